/*
 * Stand-in for the listener type of the ads helper code that AdListenerAdapter's forwarding kinds call;
 * that code is not served anywhere. Only the callbacks AdListenerAdapter makes.
 */
package primaryads;

public interface BannerEvents {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int code, String message);

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();
}
