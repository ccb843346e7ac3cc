package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** Shim of the image library: Picasso loads the images. */
public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
