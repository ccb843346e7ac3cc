package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the video player library, which is not rebuilt: the framework's VideoView plays the
 * url, with the title above it and the thumbnail in thumbImageView.
 */
public class JCVideoPlayer extends FrameLayout {
    private static JCVideoPlayer current;

    public ImageView thumbImageView;
    private final VideoView video;
    private final TextView title;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        video = new VideoView(context);
        title = new TextView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUp(String url, String title) {
        releaseAllVideos();
        this.title.setText(title);
        video.setVideoPath(url);
        // Plays at once; the library's setUp only prepares, and playback starts on the user's tap.
        video.start();
        current = this;
    }

    /** Stops the player that plays now, if any. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.video.stopPlayback();
            current = null;
        }
    }
}
