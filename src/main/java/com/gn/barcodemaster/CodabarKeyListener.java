package com.gn.barcodemaster;

/**
 * Lets into a typed Codabar field only digits, - $ : / . + and the start/stop letters A to D.
 */
class CodabarKeyListener extends BarcodeKeyListener {
    private static final char[] CODABAR_CHARS = "0123456789-$:/.+ABCD".toCharArray();

    CodabarKeyListener(FragmentCreateBarcode fragment) {
        super(fragment);
    }

    @Override
    protected char[] getAcceptedChars() {
        return CODABAR_CHARS;
    }
}
