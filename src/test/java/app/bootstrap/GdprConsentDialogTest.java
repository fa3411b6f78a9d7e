/*
 * Drives the consent dialog under Robolectric through each choice button and the close button. It
 * checks that a stored choice keeps the dialog from coming back, and checks the contents of the
 * privacy dialog. request() clears earlier dialogs and then runs queued main-thread work, because
 * the consent status arrives through a posted callback and not at once.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GdprConsentDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GdprConsentDialog consent = new GdprConsentDialog(activity);

    private AlertDialog request() {
        return request(consent);
    }

    private AlertDialog request(GdprConsentDialog consent) {
        // Resetting first means the latest dialog read below can only be one that this request
        // opened.
        ShadowAlertDialog.reset();
        consent.requestConsent(activity);
        // requestConsentInfoUpdate posts its result to the main looper, so no dialog is open until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null stands for no dialog shown, which the tests use to see that a stored choice kept
        // the dialog away.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalizedChoiceIsStoredAndEndsTheDialog() {
        // The flag starts as true, so the later assertion proves that the personalized button sets
        // it to false.
        consent.nonPersonalized = true;
        AlertDialog dialog = request();
        click(dialog, R.id.personalized_button);
        assertFalse(dialog.isShowing());
        assertFalse(consent.nonPersonalized);
        assertEquals(activity.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        assertNull(request());
    }

    @Test
    public void nonPersonalizedChoiceIsStoredAndReadBack() {
        click(request(), R.id.non_personalized_button);
        assertTrue(consent.nonPersonalized);

        // A new instance over the same activity reads the stored NON_PERSONALIZED status, so its
        // flag is true with no click and no dialog.
        GdprConsentDialog next = new GdprConsentDialog(activity);
        assertNull(request(next));
        assertTrue(next.nonPersonalized);
    }

    @Test
    public void closeLeavesTheStatusSoTheDialogReturns() {
        AlertDialog dialog = request();
        click(dialog, R.id.close_button);
        assertFalse(dialog.isShowing());
        assertFalse(consent.nonPersonalized);
        // Close stores nothing, so the status stays UNKNOWN and the next request shows the dialog
        // again.
        assertNotNull(request());
    }

    @Test
    public void privacyLinkShowsFilledPolicyAndGoogleLink() {
        click(request(), R.id.privacy_link);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // The indexes below expect the privacy dialog's first child to hold, in order, the policy
        // text, the partners title and the provider link.
        ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(privacy).getView()).getChildAt(0);

        String policy = ((TextView) rows.getChildAt(0)).getText().toString();
        // No % left in the text means every format placeholder in the policy string was filled.
        assertFalse(policy.contains("%"));
        assertTrue(policy.contains(activity.getString(R.string.app_name)));
        assertTrue(policy.contains(activity.getString(R.string.email)));
        assertTrue(policy.contains(activity.getString(R.string.developer)));
        assertEquals(activity.getString(R.string.partners_title), ((TextView) rows.getChildAt(1)).getText().toString());
        Spanned link = (Spanned) ((TextView) rows.getChildAt(2)).getText();
        assertEquals("Google", link.toString());
        URLSpan[] urls = link.getSpans(0, link.length(), URLSpan.class);
        // The link shows the provider's name, and its URLSpan carries the provider's policy URL
        // from getAdProviders.
        assertEquals("https://policies.google.com/privacy", urls[0].getURL());
    }
}
