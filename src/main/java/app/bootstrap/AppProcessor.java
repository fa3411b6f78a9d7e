/*
 * Contract for one step that turns an App into a prepared App.
 */
package app.bootstrap;

import com.android.crosspromote.model.App;

public interface AppProcessor {

    App prepare(App app) throws Exception;
}
