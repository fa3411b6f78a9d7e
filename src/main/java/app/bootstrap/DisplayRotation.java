/*
 * Four rotation values: normal, then 90, 180 and 270 degrees.
 */
package app.bootstrap;

public enum DisplayRotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
