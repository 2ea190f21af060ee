/*
 * Static helpers that connect two barcode libraries: ZBar decodes a bitmap in scanBitmap, and
 * ZXing renders content back into a bitmap in the encode methods. Formats arrive either as ZBar
 * integer type codes or as ZXing BarcodeFormat values, so classification, encoding and naming each
 * come in a pair. formatFromZbarType converts the ZBar codes into writer formats. The classify
 * methods return an integer content type that getContentTypeName turns into a display string.
 * getCountryName, getLanguageName and getVinInfo then read more detail out of product, book and
 * VIN content, with display text taken from resources through the passed Context.
 */
package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.gn.barcodemaster.R;
import com.gn.barcodemaster.barcode.result.ScanResult;
import com.gn.barcodemaster.field.VinLookup;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.VINParsedResult;
import com.google.zxing.client.result.VINResultParser;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class BarcodeHelper {
    // This is a list of all Zbar type codes we currently handle. It's used for initialising Zbar.
    public static final int[] zbarSymbolTypes = new int[] {
            12,
            9,
            8,
            13,
            39,
            93,
            128,
            38,
            64,
            57};

    /**
     * Returns the fixed black used for set modules by both encoders. The Context is not read, so
     * the color never comes from resources or the theme.
     */
    private static int getBlackColor(Context context) {
        return Color.BLACK;
    }

    // Get color for a character
    public static int getColorByLetter(Context context, char c) {
        Resources r = context.getResources();
        // Maps lowercase 'a' to 'z' onto the color resource of the same name. Any other character,
        // uppercase included, falls through to R.color.v.
        return c == 'a' ? r.getColor(R.color.a) :
                c == 'b' ? r.getColor(R.color.b) :
                c == 'c' ? r.getColor(R.color.c) :
                c == 'd' ? r.getColor(R.color.d) :
                c == 'e' ? r.getColor(R.color.e) :
                c == 'f' ? r.getColor(R.color.f) :
                c == 'g' ? r.getColor(R.color.g) :
                c == 'h' ? r.getColor(R.color.h) :
                c == 'i' ? r.getColor(R.color.i) :
                c == 'j' ? r.getColor(R.color.j) :
                c == 'k' ? r.getColor(R.color.k) :
                c == 'l' ? r.getColor(R.color.l) :
                c == 'm' ? r.getColor(R.color.m) :
                c == 'n' ? r.getColor(R.color.n) :
                c == 'o' ? r.getColor(R.color.o) :
                c == 'p' ? r.getColor(R.color.p) :
                c == 'q' ? r.getColor(R.color.q) :
                c == 'r' ? r.getColor(R.color.r) :
                c == 's' ? r.getColor(R.color.s) :
                c == 't' ? r.getColor(R.color.t) :
                c == 'u' ? r.getColor(R.color.u) :
                c == 'v' ? r.getColor(R.color.v) :
                c == 'w' ? r.getColor(R.color.w) :
                c == 'x' ? r.getColor(R.color.x) :
                c == 'y' ? r.getColor(R.color.y) :
                c == 'z' ? r.getColor(R.color.z) :
                r.getColor(R.color.v);
    }

    // Attempt to classify text.
    public static int classifyZbarContent(String content, int format) {
        if (format == 64 || format == 57) {
            if (content.length() > 7 && content.substring(0, 7).equalsIgnoreCase("http://")
                    || content.length() > 8 && content.substring(0, 8).equalsIgnoreCase("https://")) {
                // getContentTypeName names type 4 as web and type 5 as apps.
                return 4;
            } else if (content.length() > 17 && content.substring(0, 17).equalsIgnoreCase("market://details?")) {
                return 5;
            }
        } else if (format == 13) {
            // EAN-13 content starting with 978 or 979 becomes type 2, which getContentTypeName
            // names as a book. For example, 9790000000001 gives 2, while 5012345678900 gives 1.
            return (content.substring(0, 3).equals("978") || content.substring(0, 3).equals("979")) ?
                    2 : 1;
        } else if (format == 12 || format == 9 || format == 8) {
            // Codes 12, 9 and 8 (UPC_A, UPC_E and EAN_8 in formatFromZbarType) are always treated
            // as products.
            return 1;
        } else if (format == 39) {
            // Treat 17-character CODE39 content as a VIN if it parses as one.
            if (content.length() == 17) {
                // VINResultParser returns null when the text fails its VIN checks, so only
                // 17-character CODE_39 text that parses becomes type 6. Any other CODE_39 content
                // falls through to 9.
                if (new VINResultParser().parse(new Result(content, null, null, BarcodeFormat.CODE_39)) != null) {
                    return 6;
                }
            }
        }
        // 9 matches no case in getContentTypeName, so it is shown with the generic content name.
        return 9;
    }

    /**
     * Same decision table as classifyZbarContent, keyed by ZXing formats. DATA_MATRIX is not among
     * the 2D formats checked here, so its content skips the URL tests and returns 9.
     */
    public static int classifyZxingContent(String content, BarcodeFormat format) {
        if (format == BarcodeFormat.QR_CODE || format == BarcodeFormat.PDF_417) {
            if (content.length() > 7 && content.substring(0, 7).equalsIgnoreCase("http://")
                    || content.length() > 8 && content.substring(0, 8).equalsIgnoreCase("https://")) {
                return 4;
            } else if (content.length() > 17 && content.substring(0, 17).equalsIgnoreCase("market://details?")) {
                return 5;
            }
        } else if (format == BarcodeFormat.EAN_13) {
            return (content.substring(0, 3).equals("978") || content.substring(0, 3).equals("979")) ?
                    2 : 1;
        } else if (format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E) {
            return 1;
        } else if (format == BarcodeFormat.CODE_39) {
            // Treat 17-character CODE39 content as a VIN if it parses as one.
            if (content.length() == 17) {
                if (new VINResultParser().parse(new Result(content, null, null, BarcodeFormat.CODE_39)) != null) {
                    return 6;
                }
            }
        }
        return 9;
    }

    /**
     * Renders content for a ZBar type code by first converting it to a ZXing format. A null
     * content or a code outside formatFromZbarType's table returns null instead of throwing.
     */
    public static Bitmap encodeZbarBitmap(Context context, String content, int format, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = null;

        if (content == null) {
            return null;
        }

        BarcodeFormat barcodeFormat = formatFromZbarType(format);
        if (barcodeFormat == null) {
            return null;
        }

        // A charset hint is added only for text with a character above 255. Otherwise hints stays
        // null and the writer uses its own default charset.
        String encoding = getEncodingFor(content);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        BitMatrix result;
        try {
            // 2D codes are square, 1D codes three times wider than high.
            if (barcodeFormat == BarcodeFormat.QR_CODE || barcodeFormat == BarcodeFormat.PDF_417) {
                result = new MultiFormatWriter().encode(content, barcodeFormat, size, size, hints);
            } else {
                // For size 300, a linear code is requested at 300 by 100. The writer can return a
                // wider matrix when the code needs more modules, which is why the bitmap size
                // below is read back from the matrix.
                result = new MultiFormatWriter().encode(content, barcodeFormat, size, size / 3, hints);
            }
        } catch (IllegalArgumentException e) {
            // Unsupported format
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        // Row-major buffer: module (x, y) is stored at index y * w + x, the layout
        // Bitmap.setPixels expects with stride w.
        int[] pixels = new int[w * h];
        int color = getBlackColor(context);
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? color : Color.WHITE;
            }
        }

        // ARGB_8888 keeps the exact black and white values written into the buffer.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Encode content in the given format into a black-on-white bitmap; null when the format is unsupported.
     */
    public static Bitmap encodeZxingBitmap(Context context, String content, BarcodeFormat format, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = null;

        if (content == null) {
            return null;
        }

        // Unlike encodeZbarBitmap there is no format lookup, so any BarcodeFormat goes straight to
        // MultiFormatWriter. The IllegalArgumentException catch is what turns a format with no
        // writer into null.
        String encoding = getEncodingFor(content);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        BitMatrix result;
        try {
            // 2D codes are square, 1D codes three times wider than high.
            if (format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX|| format == BarcodeFormat.PDF_417) {
                // DATA_MATRIX is drawn square here too; encodeZbarBitmap has no ZBar code that
                // reaches it.
                result = new MultiFormatWriter().encode(content, format, size, size, hints);
            } else {
                result = new MultiFormatWriter().encode(content, format, size, size / 3, hints);
            }
        } catch (IllegalArgumentException e) {
            // Unsupported format
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int color = getBlackColor(context);
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? color : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Decodes the bitmap with ZBar and returns the first symbol that has data, tagged with its
     * ZBar type code and the current time. Returns null when nothing is found or every symbol's
     * data is empty.
     */
    public static ScanResult scanBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The ARGB ints are handed to ZBar as RGB4 and converted to Y800 greyscale before
        // scanning.
        Image barcode = new Image(w, h, "RGB4");
        barcode.setData(pixels);
        ImageScanner scanner = new ImageScanner();
        // A density of 3 makes the scanner sample every third pixel row and column.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        // Symbol 0 applies the setting to all symbologies, so everything is disabled first and
        // only zbarSymbolTypes are enabled after. Swapping the order of these steps would leave
        // every type disabled.
        scanner.setConfig(0, Config.ENABLE, 0);
        for (int zbarSymbolType : zbarSymbolTypes) {
            scanner.setConfig(zbarSymbolType, Config.ENABLE, 1);
        }
        // scanImage returns the number of symbols found, so 0 means no result.
        int result = scanner.scanImage(barcode.convert("Y800"));
        if (result != 0) {
            SymbolSet syms = scanner.getResults();
            ScanResult scanResult = new ScanResult();
            // Returns on the first symbol with non-empty data, so at most one symbol is reported
            // even when several were decoded.
            for (Symbol sym : syms) {
                String barcodeContent = sym.getData();
                if (!TextUtils.isEmpty(barcodeContent)) {
                    scanResult.setContent(barcodeContent);
                    scanResult.setType(sym.getType());
                } else {
                    continue;
                }
                scanResult.setTimestamp(System.currentTimeMillis());
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Covers exactly the ten codes in zbarSymbolTypes. Any other code yields null, including 10
     * and 14, which getZbarTypeName still names, and encodeZbarBitmap then returns null.
     */
    private static BarcodeFormat formatFromZbarType(int codeType) {
        return
                codeType == 12 ? BarcodeFormat.UPC_A :
                        codeType == 9 ? BarcodeFormat.UPC_E :
                                codeType == 8 ? BarcodeFormat.EAN_8 :
                                        codeType == 13 ? BarcodeFormat.EAN_13 :
                                                codeType == 39 ? BarcodeFormat.CODE_39 :
                                                        codeType == 93 ? BarcodeFormat.CODE_93 :
                                                                codeType == 128 ? BarcodeFormat.CODE_128 :
                                                                        codeType == 38 ? BarcodeFormat.CODABAR :
                                                                                codeType == 64 ? BarcodeFormat.QR_CODE :
                                                                                        codeType == 57 ? BarcodeFormat.PDF_417 :
                                                                                                null;
    }

    public static String getZbarTypeName(Context context, int codeType) {
        // Indexes follow the resource array order, not numeric order: 13 maps to names[2] and 8 to
        // names[3]. The array needs at least 15 entries, and an unknown code gives an empty
        // string.
        String names[] = context.getResources().getStringArray(R.array.barcode_type_list_zbar);

        return codeType == 12 ? names[0] :
                codeType == 9 ? names[1] :
                        codeType == 13 ? names[2] :
                                codeType == 8 ? names[3] :
                                        codeType == 10 ? names[4] :
                                                codeType == 14 ? names[5] :
                                                        codeType == 39 ? names[6] :
                                                                codeType == 93 ? names[7] :
                                                                        codeType == 128 ? names[8] :
                                                                                codeType == 25 ? names[9] :
                                                                                        codeType == 34 ? names[10] :
                                                                                                codeType == 35 ? names[11] :
                                                                                                        codeType == 38 ? names[12] :
                                                                                                                codeType == 64 ? names[13] :
                                                                                                                        codeType == 57 ? names[14] :
                                                                                                                                "";
    }

    public static String getZxingFormatName(Context context, BarcodeFormat codeFormat) {
        // Twelve formats map onto barcode_type_list_zxing. DATA_MATRIX, which encodeZxingBitmap
        // can render, and every other format give an empty string.
        String names[] = context.getResources().getStringArray(R.array.barcode_type_list_zxing);

        return codeFormat == BarcodeFormat.UPC_A ? names[0] :
                codeFormat == BarcodeFormat.UPC_E ? names[1] :
                        codeFormat == BarcodeFormat.EAN_13 ? names[2] :
                                codeFormat == BarcodeFormat.EAN_8 ? names[3] :
                                        codeFormat == BarcodeFormat.CODE_39 ? names[4] :
                                                codeFormat == BarcodeFormat.CODE_93 ? names[5] :
                                                        codeFormat == BarcodeFormat.CODE_128 ? names[6] :
                                                                codeFormat == BarcodeFormat.ITF ? names[7] :
                                                                        codeFormat == BarcodeFormat.RSS_14 ? names[8] :
                                                                                codeFormat == BarcodeFormat.CODABAR ? names[9] :
                                                                                        codeFormat == BarcodeFormat.QR_CODE ? names[10] :
                                                                                                codeFormat == BarcodeFormat.PDF_417 ? names[11] :
                                                                                                        "";
    }

    public static String getCountryName(Context ctx, String start) {
        // Parses the first three characters as a number, and Integer.valueOf throws if they are
        // not digits. For example, "0012345678905" gives 1, which is below 140 and yields the
        // North America string. A prefix in a gap between ranges, such as 500, returns null.
        int code = Integer.valueOf(start.substring(0, 3));

        return code < 140 ? ctx.getString(R.string.country_north_america) :
                code >= 300 && code <= 379 ? ctx.getString(R.string.country_france) :
                        code >= 400 && code <= 440 ? ctx.getString(R.string.country_germany) :
                                code >= 450 && code <= 459 || code >= 490 && code <= 499 ? ctx.getString(R.string.country_japan) :
                                        code == 471 ? ctx.getString(R.string.country_taiwan) :
                                                code == 489 ? ctx.getString(R.string.country_hk) :
                                                        code == 560 ? ctx.getString(R.string.country_portugal) :
                                                                code == 628 ? ctx.getString(R.string.country_saudi_arabia) :
                                                                        code >= 690 && code <= 695 ? ctx.getString(R.string.country_china) :
                                                                                code >= 730 && code <= 739 ? ctx.getString(R.string.country_swden) :
                                                                                        code >= 760 && code <= 769 ? ctx.getString(R.string.country_switzerland) :
                                                                                                code >= 789 && code <= 790 ? ctx.getString(R.string.country_brazil) :
                                                                                                        code >= 800 && code <= 839 ? ctx.getString(R.string.country_italy) :
                                                                                                                code >= 840 && code <= 849 ? ctx.getString(R.string.country_spain) :
                                                                                                                        code == 880 ? ctx.getString(R.string.country_korea) :
                                                                                                                                code == 888 ? ctx.getString(R.string.country_singapore) :
                                                                                                                                        code == 890 ? ctx.getString(R.string.country_india) :
                                                                                                                                                code >= 900 && code <= 919 ? ctx.getString(R.string.country_austria) :
                                                                                                                                                        code >= 930 && code <= 939 ? ctx.getString(R.string.country_australia) :
                                                                                                                                                                code >= 940 && code <= 949 ? ctx.getString(R.string.country_new_zealand) :
                                                                                                                                                                        null;
    }

    /**
     * Returns at the first char above 255. "café" stays within Latin-1 and gets null, while text
     * with one CJK character gets UTF-8.
     */
    private static String getEncodingFor(CharSequence string) {
        // Only request UTF-8 when the text has characters beyond Latin-1
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    public static String getContentTypeName(Context ctx, int type) {
        // Starts from the generic content name, which any unmatched type such as 9 keeps. Types 3
        // and -1 have names here, but neither classifier returns them.
        String name = ctx.getString(R.string.barcode_content_type_content);

        switch (type) {
            case 1:
                name = ctx.getString(R.string.barcode_content_type_product);
                break;
            case 2:
                name = ctx.getString(R.string.barcode_content_type_book);
                break;
            case 3:
                name = ctx.getString(R.string.barcode_content_type_publication);
                break;
            case 4:
                name = ctx.getString(R.string.barcode_content_type_web);
                break;
            case 5:
                name = ctx.getString(R.string.barcode_content_type_apps);
                break;
            case 6:
                name = ctx.getString(R.string.barcode_content_type_vin);
                break;
            case -1:
                name = ctx.getString(R.string.barcode_content_type_error);
                break;
        }
        return name;
    }

    public static String getLanguageName(Context ctx, String isbn) {
        // Reads characters 4 to 6, the three digits after the 978 or 979 prefix. For 9782123456803
        // that is 212, which falls in 200 to 299 and gives French. A code in a gap, such as 600 or
        // 900, returns null.
        int code = Integer.valueOf(isbn.substring(3, 6));

        return code < 200 ? ctx.getString(R.string.language_english) :
                code >= 200 && code <= 299 ? ctx.getString(R.string.language_french) :
                        code >= 300 && code <= 399 ? ctx.getString(R.string.language_german) :
                                code >= 400 && code <= 499 ? ctx.getString(R.string.language_japanese) :
                                        code >= 500 && code <= 599 ? ctx.getString(R.string.language_german) :
                                                code == 602 ? ctx.getString(R.string.language_indonesia) :
                                                        code == 603 ? ctx.getString(R.string.language_saudi_arabia) :
                                                                code >= 700 && code <= 799 ? ctx.getString(R.string.language_china) :
                                                                        code >= 810 && code <= 819 ||
                                                                                code >= 930 && code <= 939 ? ctx.getString(R.string.language_india) :
                                                                                code >= 840 && code <= 849 ? ctx.getString(R.string.language_spain) :
                                                                                        code >= 880 && code <= 889 ? ctx.getString(R.string.language_italy) :
                                                                                                null;
    }

    /**
     * Returns an empty map when VinLookup gives no result, so callers must check for keys rather
     * than expect all four. The model year is converted to a string by concatenation.
     */
    public static Map getVinInfo(Context context, String vinCode) {
        Map<String, String> vinInfo = new HashMap<String, String>();

        VinLookup vin = new VinLookup();
        VINParsedResult vinResult = vin.lookup(context, new Result(vinCode, null, null, BarcodeFormat.CODE_39));
        if (vinResult != null) {
            vinInfo.put("vin_manu", vinResult.getWorldManufacturerID());
            vinInfo.put("vin_descrip", vinResult.getVehicleDescriptorSection());
            vinInfo.put("vin_country", vinResult.getCountryCode());
            vinInfo.put("vin_year", vinResult.getModelYear() + "");
        }

        return vinInfo;
    }
}
