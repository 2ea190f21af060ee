package com.billing.inapp.iab.util;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
