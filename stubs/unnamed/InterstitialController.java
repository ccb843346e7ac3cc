package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial, which is not rebuilt: loadAd marks it loaded, and show
 * clears that and closes the "ad" at once, so the app's after-ad paths run.
 */
public class InterstitialController {
    private AdEventListener listener;
    private boolean loaded;

    public InterstitialController(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestParams params) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
