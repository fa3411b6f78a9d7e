package app.bootstrap;

/**
 * Empty implementation of {@link AppParser}
 */
public class NoOpProvider implements AppParser {
}
