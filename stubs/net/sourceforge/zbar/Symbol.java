/*
 * Stand-in for the ZBar Java binding: one decoded symbol with its ZBar type code, its text and its
 * bounds {x, y, width, height} in image coordinates.
 */
package net.sourceforge.zbar;

public class Symbol {
    private final int type;
    private final String data;
    private final int[] bounds;

    Symbol(int type, String data, int[] bounds) {
        this.type = type;
        this.data = data;
        this.bounds = bounds;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public int[] getBounds() {
        return bounds;
    }
}
