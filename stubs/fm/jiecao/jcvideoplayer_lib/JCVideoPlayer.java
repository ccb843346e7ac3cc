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
 * url, with the title above it and the thumbnail in l.
 */
public class JCVideoPlayer extends FrameLayout {
    private static JCVideoPlayer current;

    public ImageView l;
    private final VideoView video;
    private final TextView title;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        l = new ImageView(context);
        l.setScaleType(ImageView.ScaleType.CENTER_CROP);
        video = new VideoView(context);
        title = new TextView(context);
        addView(l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void a(String url, String title) {
        h();
        this.title.setText(title);
        video.setVideoPath(url);
        video.start();
        current = this;
    }

    /** Stops the player that plays now, if any. */
    public static void h() {
        if (current != null) {
            current.video.stopPlayback();
            current = null;
        }
    }
}
