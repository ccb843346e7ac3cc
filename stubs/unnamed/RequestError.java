package unnamed;

import com.android.volley.VolleyError;

/** Shim of the request library's error: a Volley error. */
public class RequestError extends VolleyError {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
