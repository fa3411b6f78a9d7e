/*
 * Callbacks reporting whether loading an App finished or failed.
 */
package app.bootstrap;

import com.android.crosspromote.model.App;

public interface AppStatusListener {
    void onLoaded(App app);

    void onFailed(App app);
}
