/*
 * Callback receiving a changed value typed only as a raw Enum.
 */
package app.bootstrap;

public interface EnumListener {
    void onEnumChanged(Enum adPosition);
}
