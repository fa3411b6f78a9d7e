/*
 * Callback receiving an ad size together with the container's width and height.
 */
package app.bootstrap;

public interface DimensionListener {
    void onLayout(AdContainer.Size adSize, int containerWidth, int containerHeight);
}
