package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Shim of the request library's retry policy: Volley's DefaultRetryPolicy. */
public class TimeoutRetryPolicy extends DefaultRetryPolicy {
    public TimeoutRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
