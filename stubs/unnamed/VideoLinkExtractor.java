package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the video site's stream extractor, which is not rebuilt: it GETs the video link
 * from the stand-in server, whose answer is the title on the first line, then one stream a line:
 * "itag height audioKbit dash(0|1) url". The streams by itag reach onLinksExtracted on the main
 * thread, or null on any failure.
 */
public abstract class VideoLinkExtractor extends AsyncTask<String, Void, SparseArray<VideoStream>> {
    private String title;
    private String link;

    public VideoLinkExtractor(Context context) {
    }

    public abstract void onLinksExtracted(String videoTitle, String downloadUrl, SparseArray<VideoStream> streams);

    /** The stand-in site lists every stream in its one answer: there is no DASH manifest to parse. */
    public void setDashParsing(boolean parse) {
    }

    /** The stand-in site has no formats beyond those it lists. */
    public void setExtraFormatsIncluded(boolean include) {
    }

    @Override
    protected SparseArray<VideoStream> doInBackground(String... links) {
        link = links[0];
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new URL(link).openStream(), StandardCharsets.UTF_8))) {
            title = in.readLine();
            SparseArray<VideoStream> streams = new SparseArray<>();
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(" ");
                VideoStream.Format format = new VideoStream.Format(Integer.parseInt(f[1]),
                        Integer.parseInt(f[2]), f[3].equals("1"));
                streams.put(Integer.parseInt(f[0]), new VideoStream(format, f[4]));
            }
            return streams;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<VideoStream> streams) {
        onLinksExtracted(title, link, streams);
    }
}
