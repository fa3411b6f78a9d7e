package app.bootstrap;

/**
 * Holds an ad on screen.
 */
public class AdContainer {

    /**
     * The size of an ad.
     */
    public static class Size {
    }
}
