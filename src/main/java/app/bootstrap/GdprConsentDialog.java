/*
 * Asks the Google consent SDK for the user's status and, for EEA or unknown locations with no
 * recorded choice, shows a non-cancelable dialog offering personalized or non-personalized ads.
 * The public nonPersonalized flag follows that choice: it is set from the SDK status when the
 * update arrives, or from the button the user presses. Tapping the privacy link opens a second
 * dialog. That dialog is built from a bundled HTML asset with app-specific placeholders filled in
 * and lists the Google provider's privacy policy link.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.R;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GdprConsentDialog {


    /**
     * Read by callers once a consent callback or button press has run; it is left unchanged
     * outside the EEA, on update failure and when the dialog is closed without a choice.
     */
    public boolean nonPersonalized = false;
    /**
     * Held as a field so the button listeners can cancel it; they read it at click time, so they
     * act on the most recently shown dialog.
     */
    private AlertDialog dialog;


    /**
     * The context argument is not used.
     */
    public GdprConsentDialog(Context context) {

    }



    public void requestConsent(final Activity activity) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String publisherId = activity.getString(R.string.PUBLISHER_ID);
        // The result arrives later in the listener, so nonPersonalized is not settled when this
        // method returns.
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                logMessage("User's consent status successfully updated: " + consentStatus);
                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    logMessage("User is from EU");
                    // Only an unknown status prompts the user, and the dialog shown here gets no
                    // cancel button; PERSONALIZED leaves the flag as it is.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showConsentDialog(activity, false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        nonPersonalized = true;
                    }
                } else {
                    logMessage("User is NOT from EU");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                logMessage("User's consent status failed to update: " + errorDescription);
            }
        });

    }

    private void logMessage(String message) {
        Log.d("GDPR", message);
    }



    public void showConsentDialog(final Activity activity, boolean isTestDevice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.consent_dialog, null);
        // Not cancelable, so back presses and outside taps do not dismiss it and only the buttons
        // close it.
        builder
                .setView(view)
                .setCancelable(false);
        // Test devices get an extra positive button that just dismisses the dialog.
        if (isTestDevice) {
            builder
                    .setPositiveButton(R.string.cancel, null);
        }
        this.dialog = builder.create();
        this.dialog.show();


        Button personalizedButton = view.findViewById(R.id.personalized_button);
        Button nonPersonalizedButton = view.findViewById(R.id.non_personalized_button);
        Button closeButton = view.findViewById(R.id.close_button);

        // Each choice button cancels the dialog, thanks the user, stores the matching status in
        // the SDK and sets the flag to match.
        personalizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showToast(activity.getString(R.string.thank_you), activity);
                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                nonPersonalized = false;
            }
        });
        nonPersonalizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showToast(activity.getString(R.string.thank_you), activity);
                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                nonPersonalized = true;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing records nothing, so the SDK status stays as it was, and a later
                // requestConsent that still gets UNKNOWN shows the dialog again.
                dialog.cancel();
            }
        });
        TextView privacyLink = view.findViewById(R.id.privacy_link);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on top of the consent dialog, which stays open underneath.
                showPrivacyDialog(activity);
            }
        });

    }

    private void showToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }



    /**
     * Returns the asset's lines joined together; on a read error it returns whatever was read
     * before the failure, possibly an empty string.
     */
    private String loadPolicyHtml(Activity activity) {
        String assetName = "policy2.html";
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity.getAssets().open(assetName)));
            String str;
            // readLine drops line terminators, so the last word of one line joins the first word
            // of the next unless markup or a space separates them.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {

        } finally {
            // Closed in finally so the reader is released even after a failed read; errors while
            // closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }

        return buf.toString();
    }


    private void showPrivacyDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these margins are not scaled for screen density.
        layoutParams.setMargins(40, 20, 40, 20);
        TextView privacyText = new TextView(activity);
        // The placeholders are replaced with string resources before the text is parsed as HTML.
        privacyText.setText(Html.fromHtml(loadPolicyHtml(activity)
                .replace("%email%", activity.getString(R.string.email))
                .replace("%developer%", activity.getString(R.string.developer))
                .replace("%app%", activity.getString(R.string.app_name))
                ));
        // Makes the anchors in the parsed HTML clickable.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(privacyText, layoutParams);
        TextView partnersText = new TextView(activity);
        partnersText.setText(R.string.partners_title);
        partnersText.setPadding(40, 40, 40, 20);
        linearLayout.addView(partnersText);
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        for (AdProvider adProvider : consentInformation.getAdProviders()) {
            // Only a provider named exactly Google is listed; every other provider is skipped.
            if (!"Google".equals(adProvider.getName())) {
                continue;
            }
            // Each listed provider becomes an anchor whose visible text is its name.
            String link = "<a href=" + adProvider.getPrivacyPolicyUrlString() + ">" + adProvider.getName() + "</a>";
            TextView text = new TextView(activity);
            text.setText(Html.fromHtml(link));
            text.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(text, layoutParams);
        }
        scrollView.addView(linearLayout);
        builder
                .setTitle(R.string.privacy)
                .setView(scrollView)
                .setPositiveButton(R.string.cancel, null);
        builder.create().show();
    }


}
