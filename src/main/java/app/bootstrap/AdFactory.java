package app.bootstrap;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Builds the app's ads, personalized or not as the consent dialog's choice stands at build time,
 * and keeps them from overlapping: an ad asked to show while another is on screen waits.
 */
public class AdFactory {

    /**
     * Type for which build gives an InterstitialAdBase; any other type gives a plain AdRequest.
     */
    public static final int INTERSTITIAL = 11;

    private final GdprConsentDialog consentDialog;
    private boolean adOnScreen;
    /**
     * Ads asked to show while one is on screen, oldest first. They leave only through
     * finishShowing.
     */
    private final Queue<AdRequest> waiting = new ArrayDeque<>();

    public AdFactory(GdprConsentDialog consentDialog) {
        this.consentDialog = consentDialog;
    }

    public AdLoader loadAd(Activity activity, int type) {
        return new AdLoader(activity, type);
    }

    /**
     * @return True if the ad may show now; false if it waits for the ad on screen to close
     */
    boolean startShowing(AdRequest adRequest) {
        // A refused ad is queued and shown by nobody here; it comes back as finishShowing's return
        // value.
        if (adOnScreen) {
            waiting.add(adRequest);
            return false;
        }
        adOnScreen = true;
        return true;
    }

    /**
     * @return The ad waiting to show next, or null
     */
    AdRequest finishShowing() {
        // The flag is cleared before polling, so the ad handed back can pass startShowing when it
        // is shown.
        adOnScreen = false;
        return waiting.poll();
    }

    public class AdLoader {

        private final Activity activity;
        private final int type;
        private BaseCallbacks callback;

        AdLoader(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        public void setCallback(BaseCallbacks callback) {
            this.callback = callback;
        }

        public AdRequest build() {
            // Read at build time, not at show: a consent choice made after build does not reach
            // this ad.
            boolean nonPersonalized = consentDialog.nonPersonalized;
            if (type == INTERSTITIAL) {
                return new InterstitialAdBase(AdFactory.this, nonPersonalized, callback, activity);
            }
            return new AdRequest(AdFactory.this, nonPersonalized, callback);
        }
    }

    /**
     * An ad that covers the activity it was loaded for.
     */
    public static class InterstitialAdBase extends AdRequest {

        private final Activity activity;

        InterstitialAdBase(AdFactory factory, boolean nonPersonalized, BaseCallbacks callback, Activity activity) {
            super(factory, nonPersonalized, callback);
            this.activity = activity;
        }

        public void show() {
            show(activity);
        }
    }
}
