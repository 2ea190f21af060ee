/*
 * Stand-in for the ZBar Java binding: an image to scan, either "Y800" greyscale bytes (one byte a
 * pixel, as the luminance plane of a camera frame) or "RGB4" packed ARGB ints, with an optional
 * crop rectangle {left, top, width, height}.
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] bytes;
    int[] pixels;
    int[] crop;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setCrop(int[] crop) {
        this.crop = crop;
    }

    public void setData(byte[] data) {
        bytes = data;
    }

    public void setData(int[] data) {
        pixels = data;
    }

    /** Converts packed ARGB pixels to Y800 greyscale (ITU-R 601 luma). */
    public Image convert(String toFormat) {
        Image grey = new Image(width, height, toFormat);
        grey.crop = crop;
        if (pixels == null) {
            grey.bytes = bytes;
            return grey;
        }
        grey.bytes = new byte[width * height];
        for (int i = 0; i < grey.bytes.length; i++) {
            int p = pixels[i];
            int luma = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            grey.bytes[i] = (byte) luma;
        }
        return grey;
    }

    public void destroy() {
        bytes = null;
        pixels = null;
    }
}
