package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Shim of the request library's JSON request: Volley's JsonObjectRequest. */
public class JsonBodyRequest extends JsonObjectRequest {
    public JsonBodyRequest(int method, String url, JSONObject body,
                           RequestCallbacks.Success<JSONObject> success, RequestCallbacks.Failure failure) {
        super(method, url, body, success, failure);
    }
}
