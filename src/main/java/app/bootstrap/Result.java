package app.bootstrap;

/**
 * What the app's parts share: its {@link AdFactory}.
 */
public class Result {

    /**
     * One factory for all ads, so they share its on-screen flag and queue.
     */
    private final AdFactory adFactory;

    public Result(AdFactory adFactory) {
        this.adFactory = adFactory;
    }

    public AdFactory getAdFactory() {
        return adFactory;
    }
}
