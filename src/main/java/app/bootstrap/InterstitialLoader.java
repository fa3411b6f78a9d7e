/*
 * Loads an interstitial through the result's ad factory and shows it, swallowing every failure,
 * including a ResultSource that is not an Activity.
 */
package app.bootstrap;

import android.app.Activity;

class InterstitialLoader {
    static void showInterstitial(final ResultSource resultSource) {
        try {
            final Activity activity = (Activity) resultSource;
            AdFactory adFactory = resultSource.getResult().getAdFactory();
            AdFactory.AdLoader adLoader = adFactory.loadAd(activity, AdFactory.INTERSTITIAL);
            adLoader.setCallback(new BaseCallbacks() {
                @Override
                public void onAdClosed(AdRequest adRequest) throws Exception {
                    // On close, any request passed in is shown, unless the activity is finishing.
                    if (adRequest != null && !activity.isFinishing()) {
                        adRequest.show(activity);
                    }
                }
            });
            ((AdFactory.InterstitialAdBase) adLoader.build()).show();
        } catch (Exception ex) {
        }
    }
}
