/*
 * Builds the shared Result around an AdFactory that reads the consent dialog's choice, then asks
 * for consent and shows an interstitial. Result is set before either call, since this activity
 * hands it out as a ResultSource.
 */
package app.bootstrap;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: asks for ad consent and shows the interstitial.
 */
public class MainActivity extends Activity implements ResultSource {

    private Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GdprConsentDialog consentDialog = new GdprConsentDialog(this);
        result = new Result(new AdFactory(consentDialog));
        consentDialog.requestConsent(this);
        InterstitialLoader.showInterstitial(this);
    }

    @Override
    public Result getResult() {
        return result;
    }
}
