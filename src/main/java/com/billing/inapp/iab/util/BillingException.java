/*
 * Checked exception that carries a BillingResult, taking its message from that result.
 */
package com.billing.inapp.iab.util;

public class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingException(BillingResult r) {
        this(r, null);
    }

    /**
     * Every other constructor delegates here, so a null r makes r.getMessage() throw
     * NullPointerException.
     */
    public BillingException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.result = r;
    }

    public BillingResult getResult() {
        return this.result;
    }
}
