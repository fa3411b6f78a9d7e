package app.bootstrap;

/**
 * Told of an ad's events; each does nothing until a caller overrides it.
 */
public class BaseCallbacks {

    /**
     * @param adRequest The ad that waited to show next, or null
     */
    public void onAdClosed(AdRequest adRequest) throws Exception {
    }
}
