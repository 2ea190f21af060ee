/*
 * Stand-in for the ZBar Java binding's scanner. ZBar itself is native; this one hands the decoding
 * to zxing, limited to the enabled ZBar symbol types, inside the image's crop rectangle.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decodes a barcode by converting the image to greyscale and passing its crop rectangle to zxing,
 * restricted to the types that setConfig has enabled; each scanImage call replaces the set that
 * getResults returns. Native ZBar can report several symbols from one image, but this stub finds
 * at most one per scan. It also ignores every setting except ENABLE, so the X and Y density values
 * change nothing here.
 */
public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(8, BarcodeFormat.EAN_8);
        FORMATS.put(9, BarcodeFormat.UPC_E);
        FORMATS.put(12, BarcodeFormat.UPC_A);
        FORMATS.put(13, BarcodeFormat.EAN_13);
        FORMATS.put(25, BarcodeFormat.ITF);
        FORMATS.put(34, BarcodeFormat.RSS_14);
        FORMATS.put(35, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(38, BarcodeFormat.CODABAR);
        FORMATS.put(39, BarcodeFormat.CODE_39);
        FORMATS.put(57, BarcodeFormat.PDF_417);
        FORMATS.put(64, BarcodeFormat.QR_CODE);
        FORMATS.put(93, BarcodeFormat.CODE_93);
        FORMATS.put(128, BarcodeFormat.CODE_128);
    }

    private final Set<Integer> enabled = new HashSet<>(FORMATS.keySet());
    private SymbolSet results = new SymbolSet();

    /** Symbol 0 applies the setting to every type. Only ENABLE changes how this scanner works. */
    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        Set<Integer> types = symbol == 0 ? FORMATS.keySet() : Set.of(symbol);
        if (value != 0) {
            enabled.addAll(types);
        } else {
            enabled.removeAll(types);
        }
    }

    /** Returns the number of symbols found, 0 for none. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        Image grey = image.convert("Y800");
        int[] crop = grey.crop != null ? grey.crop : new int[] {0, 0, grey.width, grey.height};
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int type : enabled) {
            formats.add(FORMATS.get(type));
        }
        if (grey.bytes == null || formats.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(grey.bytes, grey.width,
                    grey.height, crop[0], crop[1], crop[2], crop[3], false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(typeOf(result.getBarcodeFormat()), result.getText(),
                    bounds(result.getResultPoints(), crop)));
        } catch (ReaderException | IllegalArgumentException e) {
            return 0;
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == format) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /** The box around the result points, moved from crop to image coordinates. */
    private static int[] bounds(ResultPoint[] points, int[] crop) {
        if (points == null || points.length == 0) {
            return new int[] {crop[0], crop[1], crop[2], crop[3]};
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (ResultPoint point : points) {
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        return new int[] {crop[0] + (int) minX, crop[1] + (int) minY,
                Math.max(1, (int) (maxX - minX)), Math.max(1, (int) (maxY - minY))};
    }
}
