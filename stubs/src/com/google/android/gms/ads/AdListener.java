/* Stand-in of the ad service's listener: a subclass overrides the events it wants. */
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad and onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
