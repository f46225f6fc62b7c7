/* Stand-in of the ad service's listener: a subclass overrides the events it wants. */
package unnamed;

public abstract class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
