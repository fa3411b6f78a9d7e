package app.bootstrap;

/**
 * Thrown when locally held data for an app is missing.
 */
public class FilterException extends Exception {
}
