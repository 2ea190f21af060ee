/*
 * Static helpers that turn a string into Base64 AES ciphertext and back. The key is assembled from
 * three byte arrays held by other classes. The Dialog parent plays no part in these methods.
 */
package com.gn.barcodemaster.util;

import android.app.Dialog;

import com.app.billing.iab.util.Base64;
import com.app.billing.iab.util.Base64DecoderException;
import com.billing.inapp.iab.util.IabHelper;
import com.gn.barcodemaster.barcode.CameraManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoDialog extends Dialog {

	public static String encrypt(String sPlainText) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key is the three arrays joined in order. Their total length must be a valid AES key
		// length (16, 24 or 32 bytes), or init throws InvalidKeyException.
		SecretKeySpec sks = new SecretKeySpec(concatBytes(CameraManager.key, IabHelper.keyMiddle,
				Base64.keyEnd), "AES");
		// Only the algorithm is named, so the provider's default mode and padding apply, and
		// decrypt relies on the same defaults to read this output.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, sks);
		String result = Base64.encode(cipher.doFinal(sPlainText.getBytes()));
		return result;
	}

	/**
	 * Writes the arrays back to back into one new array. A null array throws NullPointerException,
	 * which the IOException catch does not handle.
	 */
	public static byte[] concatBytes(byte[] first, byte[] second, byte[] third) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(first);
			out.write(second);
			out.write(third);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public static String decrypt(String connection) throws Base64DecoderException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec sks = new SecretKeySpec(concatBytes(CameraManager.key, IabHelper.keyMiddle,
				Base64.keyEnd), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, sks);
		// Reverses encrypt: Base64 first, then the cipher, with the platform default charset on
		// both sides.
		byte[] decrypted = cipher.doFinal(Base64.decode(connection.getBytes()));
		return new String(decrypted);
	}


	protected CryptoDialog() {
		super(null);
	}

}
