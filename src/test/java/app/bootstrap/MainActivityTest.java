/*
 * Starts MainActivity under Robolectric and checks what comes up: the consent dialog plus one
 * interstitial. A second interstitial waits until the first closes, and a non-personalized choice
 * changes the next ad's text. A source that is not an Activity shows no ad. Ads are found as shown
 * dialogs that hold the ad_text view.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import cn.pedant.SweetAlert.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static List<Dialog> adsOnScreen() {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps dismissed dialogs, so isShowing drops ads that were closed, and
            // the ad_text check leaves out the consent dialog.
            if (dialog.isShowing() && dialog.findViewById(R.id.ad_text) != null) {
                ads.add(dialog);
            }
        }
        return ads;
    }

    private String adText(Dialog ad) {
        return ((TextView) ad.findViewById(R.id.ad_text)).getText().toString();
    }

    @Test
    public void startShowsConsentAndInterstitialWhichCloses() {
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        List<Dialog> ads = adsOnScreen();
        assertEquals(1, ads.size());
        // No choice is stored at start, so nonPersonalized is false when the ad is built, and the
        // personalized text shows.
        assertEquals(activity.getString(R.string.ad_personalized), adText(ads.get(0)));

        ads.get(0).findViewById(R.id.ad_close).performClick();
        assertFalse(ads.get(0).isShowing());
        assertTrue(adsOnScreen().isEmpty());
    }

    @Test
    public void secondInterstitialWaitsForTheFirstToClose() {
        Dialog first = adsOnScreen().get(0);
        InterstitialLoader.showInterstitial(activity);
        // The first ad still holds the screen, so startShowing queues the second and only one ad
        // dialog shows.
        assertEquals(1, adsOnScreen().size());

        // Closing hands the queued ad to the close callback, and the test expects it to come up as
        // a different dialog.
        first.findViewById(R.id.ad_close).performClick();
        List<Dialog> ads = adsOnScreen();
        assertEquals(1, ads.size());
        assertNotSame(first, ads.get(0));
    }

    @Test
    public void nonPersonalizedChoiceReachesTheNextInterstitial() {
        adsOnScreen().get(0).findViewById(R.id.ad_close).performClick();
        // The consent dialog is still open, and this choice sets the flag that AdLoader.build
        // reads for the next ad.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.non_personalized_button).performClick();

        InterstitialLoader.showInterstitial(activity);
        assertEquals(activity.getString(R.string.ad_non_personalized), adText(adsOnScreen().get(0)));
    }

    @Test
    public void sourceThatIsNoActivityShowsNothing() {
        adsOnScreen().get(0).findViewById(R.id.ad_close).performClick();
        // Built on the application context; the source below is not an Activity, and no ad dialog
        // may come from it.
        final Result result = new Result(new AdFactory(new GdprConsentDialog(RuntimeEnvironment.getApplication())));
        InterstitialLoader.showInterstitial(new ResultSource() {
            @Override
            public Result getResult() {
                return result;
            }
        });
        assertTrue(adsOnScreen().isEmpty());
    }
}
