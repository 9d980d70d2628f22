/*
 * Holds one process-wide key, which Verify decodes from base64 as an X.509 RSA public key on every
 * call rather than once.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The game's base64 public key from the Market, against which purchase data is checked.
 */
public class CheckoutKey {
	private static final String TAG = "CheckoutKey";
	private static CheckoutKey mInstance = null;
	private String mKey = "";

	public static CheckoutKey GetInstance() {
		if (mInstance == null) {
			mInstance = new CheckoutKey();
		}
		return mInstance;
	}

	public void SetKey(String _key) {
		mKey = _key;
	}

	public String GetKey() {
		return mKey;
	}

	/**
	 * True only when _signature is a SHA1withRSA signature of _signedData by the key's owner.
	 */
	public boolean Verify(String _signedData, String _signature) {
		// Null data is refused, but empty data with a signature is still checked.
		if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(_signature) || _signedData == null) {
			Log.e(TAG, "no key or no signature");
			return false;
		}
		try {
			PublicKey _publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mKey, Base64.DEFAULT)));
			Signature _sig = Signature.getInstance("SHA1withRSA");
			_sig.initVerify(_publicKey);
			_sig.update(_signedData.getBytes("UTF-8"));
			// A signature or key that is not valid base64 throws, and the catch turns that, like
			// any key or algorithm error, into false.
			return _sig.verify(Base64.decode(_signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "verify failed : " + e);
			return false;
		}
	}
}
