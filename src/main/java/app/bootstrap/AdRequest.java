/*
 * The ad shown here is a stand-in: no ad network can be had, so an ad is a dialog that fills the
 * screen, with a word saying that it is an ad, personalized or not, and a close button.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.R;

/**
 * An ad built by {@link AdFactory}.
 */
public class AdRequest {

    private final AdFactory factory;
    private final boolean nonPersonalized;
    private final BaseCallbacks callback;

    AdRequest(AdFactory factory, boolean nonPersonalized, BaseCallbacks callback) {
        this.factory = factory;
        this.nonPersonalized = nonPersonalized;
        this.callback = callback;
    }

    /**
     * Shows the ad in the activity. While another ad is on screen this one waits; when that one
     * closes, its callback gets this one.
     */
    public void show(Activity activity) {
        // A refused ad makes no dialog; it waits in the factory's queue and goes to the closing
        // ad's callback.
        if (!factory.startShowing(this)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.ad_dialog);
        // Back cannot dismiss it. Only the close button does, and that is the one path that clears
        // the factory's on-screen flag.
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.ad_text);
        text.setText(nonPersonalized ? R.string.ad_non_personalized : R.string.ad_personalized);
        dialog.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is cleared before the callback runs, so the callback can show the
                // returned ad at once.
                AdRequest next = factory.finishShowing();
                if (callback != null) {
                    try {
                        callback.onAdClosed(next);
                    } catch (Exception e) {
                        Log.w("AdRequest", "onAdClosed failed", e);
                    }
                }
            }
        });
        dialog.show();
    }
}
