package com.billing.inapp.iab.util;

/**
 * One owned item as the store reports it, with the signature of its purchase data.
 */
public class Purchase {
    private final String sku;
    private final String signature;

    public Purchase(String sku, String signature) {
        this.sku = sku;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getSignature() {
        return signature;
    }
}
