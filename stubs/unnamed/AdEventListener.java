package unnamed;

/** Stand-in for the ad SDK's listener, which is not rebuilt. */
public abstract class AdEventListener {
    public void onAdClosed() {
    }
}
