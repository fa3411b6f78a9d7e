/*
 * Joins the app database and the icon file cache. save writes both stores, and isCached needs both
 * to hold the app. prepare fills an App from the file cache first and then from the database.
 */
package app.bootstrap;

import com.android.crosspromote.model.App;

/**
 * Provides local operations on App dataset
 *
 */
public class CachedAppProcessor implements AppProcessor {

    private AppDatabase appStore;
    private AppIconCache imageCache;

    public CachedAppProcessor(AppDatabase appStore, AppIconCache imageCache) {
        this.appStore = appStore;
        this.imageCache = imageCache;
    }

    /**
     * Load cached app data into App object
     */
    @Override
    public App prepare(App app) throws Exception {
        // Runs first, so a missing icon file throws before the database is read; the file names
        // use the app id and icon id.
        app = imageCache.prepare(app);
        app = appStore.loadApp(app);
        return app;
    }


    public boolean isCached(App app) {
        if (appStore.hasApp(app) && imageCache.hasCachedFiles(app)) {
            return true;
        }

        return false;
    }

    public boolean hasImages(App app) {
        return imageCache.hasImagesFor(app);
    }

    public void save(App app) throws Exception {
        appStore.saveApp(app);
        imageCache.save(app);
    }
}
