/*
 * Plays the video whose page URL, title and thumbnail MainActivity left in the static fields. It
 * shows the thumbnail at once and resolves the page URL to stream URLs with VideoLinkExtractor. A
 * blocking spinner stays up until the extractor calls back. Only a plain 720p stream is handed to
 * the player. Back presses go through an interstitial whose close finishes the activity. A native
 * ad is loaded into the layout, and all playback is released on pause.
 */
package hot.favourite.romance.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;

import unnamed.LifecycleHelper;
import unnamed.VideoLinkExtractor;
import unnamed.VideoStream;

public class PlayVideoDemo extends AppCompatActivity {

    /**
     * Static handoff from MainActivity. The values stay set across launches until the next tap
     * overwrites them.
     */
    public static String videoUrl = "";
    public static String thumbUrl = "";
    public static String videoTitle = "";

    JCVideoPlayer videoPlayer;
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    private LifecycleHelper lifecycleHelper = new LifecycleHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_play_video);

        videoPlayer = findViewById(R.id.videoplayer);
        // Starts extraction before the thumbnail load. Both use fields already set by
        // MainActivity.
        playVideo(videoUrl);

        Picasso.with(PlayVideoDemo.this).load(thumbUrl).into(videoPlayer.thumbImageView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onResume() {

        super.onResume();
        if (!interstitialAd.isLoaded()) {
            loadAdRequest();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Either path ends the activity: through the ad listener's finish when the ad is closed,
        // or directly.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            finish();
        }
    }
    private void playVideo(String videoUrl) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Playing Video ...");
        progressDialog.setMessage("Video in progress ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so it stays up until onLinksExtracted dismisses it in
        // either branch.
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            VideoLinkExtractor ytEx = new VideoLinkExtractor(this) {

                @Override
                public void onLinksExtracted(String videoTitle, String downloadUrl, SparseArray<VideoStream> streams) {
                    // A null streams map is treated as failure. The spinner is dismissed and an
                    // error toast is shown.
                    if (streams == null) {
                        progressDialog.dismiss();
                        Toast.makeText(PlayVideoDemo.this, "Error in Playing !", Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();

                        HashMap <String,String> listMap = new HashMap <String,String> ();
                        boolean played = false;
                        for (int i = 0; i < streams.size(); i++) {
                            // A SparseArray is walked by index, and keyAt(i) gives the key to look
                            // up each stream.
                            VideoStream stream = streams.get(streams.keyAt(i));

                            // A height of -1 marks an audio-only stream, which is labelled by
                            // bitrate below. Video streams under 360 rows are skipped. Example:
                            // 240 is skipped, and 480 becomes "480p".
                            if (stream.getFormat().getHeight() != -1
                                    && stream.getFormat().getHeight() < 360) {
                                continue;
                            }

                            String label;
                            if (stream.getFormat().getHeight() == -1) {
                                label = "Audio " + stream.getFormat().getAudioBitrate() + " kbit/s";
                            } else {
                                label = stream.getFormat().getHeight() + "p";
                            }

                            if (stream.getFormat().isDash()) {
                                label += " dash";
                            }

                            // Only a label exactly equal to "720p" starts playback, so 720p dash
                            // streams and every other height are ignored. If no non-dash 720p
                            // stream exists, the error is shown below.
                            boolean isP720 = label.matches("720p");
                            if (isP720) {
                                // Uses the qualified static title because the callback parameter
                                // videoTitle shadows it. If several streams match, each call
                                // replaces the previous setup, so the last one wins.
                                videoPlayer.setUp(stream.getUrl(), PlayVideoDemo.videoTitle);
                                played = true;
                            }
                        }
                        if (!played) {
                            Toast.makeText(PlayVideoDemo.this, "Error in Playing !", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            ytEx.setDashParsing(false);
            ytEx.setExtraFormatsIncluded(true);
            ytEx.execute(videoUrl);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Stops every player instance when the activity leaves the foreground.
            JCVideoPlayer.releaseAllVideos();
        }
        catch(Exception e){

        }
    }
}
