package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener, which is not rebuilt. */
public abstract class AdListener {
    /**
     * Only onAdClosed is here; the SDK's listener also has load, failure and open callbacks.
     */
    public void onAdClosed() {
    }
}
