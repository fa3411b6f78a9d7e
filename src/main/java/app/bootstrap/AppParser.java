package app.bootstrap;

/**
 * Reads apps from a source; see {@link NoOpProvider}.
 */
public interface AppParser {
}
