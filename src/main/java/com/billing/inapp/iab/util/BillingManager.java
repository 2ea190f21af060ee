/*
 * Runs in-app billing and keeps a local premium flag. setup builds the helper and starts setup
 * with a SetupListener, which then queries the inventory through inventoryListener.
 * InventoryListener and PurchaseListener check purchases with verifyPurchase, write or remove the
 * encrypted "scan_time" preference, and notify the optional PremiumListener. isLocalPremium reads
 * that preference back without contacting billing. The helper field is shared with all listeners:
 * dispose sets it to null and each callback treats null as "stop". setup must create the helper
 * before handleActivityResult or launchPurchase is called, because both dereference it.
 */
package com.billing.inapp.iab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gn.barcodemaster.util.CryptoDialog;

public class BillingManager {
    Context context;

    /**
     * Null before setup succeeds and again after dispose; the listener classes read it directly to
     * detect disposal.
     */
    IabHelper helper;
    QueryInventoryListener inventoryListener;
    private PurchaseFinishedListener purchaseListener;

    /**
     * Optional and may stay null; every callback checks it before use.
     */
    PremiumListener listener;

    public BillingManager(Context _context) {
        super();
        this.inventoryListener = new InventoryListener(this);

        this.purchaseListener = new PurchaseListener(this);

        this.context = _context;
    }

    /**
     * Any exception yields the fallback "000", which never equals "android_id", so a missing or
     * unreadable preference makes isLocalPremium return false.
     */
    private String decrypt(String encrypted) {
        String decrypted = "000";
        try {
            decrypted = CryptoDialog.decrypt(encrypted);
        } catch (Exception ignored) {
        }
        return decrypted;
    }

    /**
     * Encrypts the literal text "android_id" and returns "111" if encryption throws. This is the
     * value saveLocal stores.
     */
    private String getAndroidId() {
        String encrypted = "111";
        try {
            encrypted = CryptoDialog.encrypt("android_id");
        } catch (Exception ignored) {
        }
        return encrypted;
    }

    /**
     * A missing key gives "", which is passed on to decrypt.
     */
    private String loadScanTime() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String encryptedTime = mPrefs.getString("scan_time", "");
        return this.decrypt(encryptedTime);
    }

    public boolean handleActivityResult(
            int requestCode, int resultCode, Intent data) {
        return this.helper.handleActivityResult(requestCode, resultCode, data);
    }

    public void setListener(PremiumListener listener) {
        this.listener = listener;
    }

    /**
     * commit writes synchronously, so an isLocalPremium call right after this sees the new value.
     */
    final void saveLocal() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("scan_time", this.getAndroidId()).commit();
        Log.d("BarcodeMasterBilling", "save local");
    }

    final void clearLocal() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.remove("scan_time").commit();
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this.context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("BarcodeMasterBilling", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * True only when the stored value decrypts back to "android_id": after saveLocal and before
     * clearLocal, provided encrypt and decrypt round-trip.
     */
    public boolean isLocalPremium() {
        boolean result = this.loadScanTime().equals("android_id");
        if (result) {
            Log.d("BarcodeMasterBilling", "local success");
        } else {
            Log.d("BarcodeMasterBilling", "local failed");
        }
        return result;
   }

    /**
     * Decrypts the purchase signature and compares it with the same constant that launchPurchase
     * encrypts as its payload. A mismatch or any decryption exception gives false.
     */
    boolean verifyPurchase(Purchase info) {
        String signature = info.getSignature();
        try {
            String decoded = CryptoDialog.decrypt(signature);
            if (decoded.equals("89MOzgQhXjMxIxVlhsO")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Nulling helper makes pending listener callbacks return early. A second call does nothing.
     */
    public void dispose() {
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
    }

    /**
     * If the key cannot be decrypted, this returns without creating a helper, and the rest of the
     * flow never starts.
     */
    public void setup() {
        String base64EncodedPublicKey;
        try {
            base64EncodedPublicKey = CryptoDialog.decrypt("B3i2WEtsyPbRU3oPhWXiJ6+Mmqv1W05xfNjOotocLlhxOpRjoArB6fdAAZV6nq2KNJQQ4sa3pjJgKtJh9cJ4UvxR57O7hD+FlS6gKEHOPWtQpnIC3yuJ9MS2wVGNNhLphLF1Iz7DB94EMjPWzuChFGKaUps2tdvXItZlxVUe4qa4k2EBK1pYlww9pRwJR8vyc0w3YSIa1wGxh/pEKa4XM9e3iq3og8obsuWSniIFqspyTgtRC9b3rNEatH7XUT/sJKJ3UYqHldu9EIt3wSjbmCEkMDZ9daNqSPanf+busrXQFjea5BfwcTlpZkxzzIU0I9LzfSgIisisCb+2pWGejmjbZ9TyzyZPAclOaHw9uQmkVbLSiTF7hLlbVuZfqjEmv3chLRyLEfbiU5+kcN9vO3UGb1kQiJIkZf5rYy689pMhnFpbkYkB3S/dAz7d2IdL+B1W02ezg54tOWrYo+1i4V1vVpHu3grBh6O4Lk6rIZV7f6gatEBri09kdZyLNuUfZRV8/R3lVMvAlEEB0W2u1w==");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        this.helper = new IabHelper(this.context, base64EncodedPublicKey);

        // enable debug logging
        this.helper.enableDebugLogging(true);

        // Start setup; the specified listener is notified once setup completes.
        this.helper.startSetup(new SetupListener(this));
    }

    /**
     * If encryption throws, the payload stays empty. The SKU string must match the one
     * InventoryListener and PurchaseListener look for.
     */
    public void launchPurchase(Activity activity) {
        String payload = "";
        try {
            payload = CryptoDialog.encrypt("89MOzgQhXjMxIxVlhsO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.helper.launchPurchaseFlow(activity, "barcode_master_pro", 10001,
                this.purchaseListener, payload);
    }
}
