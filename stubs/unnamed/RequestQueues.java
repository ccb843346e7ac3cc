package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Shim of the request library's queue holder: one Volley queue for the app. */
public class RequestQueues {
    private static RequestQueue queue;

    public static synchronized RequestQueue forContext(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }
}
