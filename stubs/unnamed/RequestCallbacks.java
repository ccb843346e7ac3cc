package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Shim of the request library's callbacks: Volley's listeners under the names the app calls. */
public class RequestCallbacks {
    public interface Success<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface Failure extends Response.ErrorListener {
        void onFailure(RequestError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onFailure(new RequestError(error));
        }
    }
}
