package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK, which is not rebuilt: initialising it does nothing. */
public class AdSdk {
    public static void init(Context context, String appId, boolean enabled) {
    }
}
