/*
 * Stand-in for the ZBar Java binding (a native library with no served Java package): the
 * configuration names that the app sets on its ImageScanner.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
