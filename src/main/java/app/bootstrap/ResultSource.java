package app.bootstrap;

/**
 * Gives the app's result, which holds what the app's parts share.
 */
public interface ResultSource {
    /**
     * MainActivity gives the result it builds in onCreate, so there is none before that runs.
     */
    Result getResult();
}
