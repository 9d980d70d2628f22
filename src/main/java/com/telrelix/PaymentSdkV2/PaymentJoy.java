/*
 * Loads a settings file from the app's assets, choosing it by the SIM operator type, and builds
 * the adapter named by its type number. initPayment must run before startCharge: until an adapter
 * and the point's line exist, startCharge only logs. Results come back from the adapter into
 * InnerResult and go to the callback given last to getInstance.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.GcloudGL;
import com.telrelix.PaymentSdkV2.Adapter.GcloudHW;
import com.telrelix.PaymentSdkV2.Adapter.PaymentLW;
import com.telrelix.PaymentSdkV2.Adapter.PaymentMM;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.Adapter.PaymentQQSMS;
import com.telrelix.PaymentSdkV2.Adapter.PaymentSK;
import com.telrelix.PaymentSdkV2.Adapter.PaymentUUCUN;
import com.telrelix.PaymentSdkV2.Adapter.PaymentUnicom;
import com.telrelix.PaymentSdkV2.Adapter.Paymentjinli;
import com.telrelix.PaymentSdkV2.Logic.PaymentConst;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Payments.Sms.Mix.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The SDK's facade. initPayment reads the game's settings (type, key, appid and one
 * "index=name;payInfo;paycode;price" line per charge point) and inits the channel of that type;
 * startCharge charges a point through it and the channel's answer reaches the game's PaymentCb.
 */
public class PaymentJoy implements PaymentInnerCb {
	private static PaymentJoy mInstance = null;
	/**
	 * Static, so getprice returns the price of the latest startCharge, set before its result
	 * arrives.
	 */
	private static String mPrice = "";
	private PaymentCb mCb = null;
	private PaymentPayImp mPayImp = null;
	private Properties mCfg = new Properties();
	private String TAG = "PaymentJoy";

	public static PaymentJoy getInstance(PaymentCb _cb) {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		// Each call replaces the callback, so only the latest caller hears results.
		mInstance.mCb = _cb;
		return mInstance;
	}

	public static String getprice() {
		return mPrice;
	}

	public void initPayment(Activity _context) {
		String _file = PaymentConst.PAYMENT_CFG_FILE;
		// Any type other than 0, 1 or 2 keeps PAYMENT_CFG_FILE.
		switch (Utils.getSPType(_context)) {
		case 0:
			_file = PaymentConst.PAYMENT_CFG_FILE_CM;
			break;
		case 1:
			_file = PaymentConst.PAYMENT_CFG_FILE_CU;
			break;
		case 2:
			_file = PaymentConst.PAYMENT_CFG_FILE_CT;
			break;
		}

		// A fresh Properties drops points from an earlier load; if reading fails, mCfg stays empty
		// but mPayImp keeps its former adapter.
		mCfg = new Properties();
		try {
			InputStream _in = _context.getAssets().open(_file);
			mCfg.load(new InputStreamReader(_in, "UTF-8"));
			_in.close();
		} catch (Exception e) {
			Log.e(TAG, "can not read " + _file);
			return;
		}

		// A missing type reads as "0" and spaces are trimmed, but text that is not a number throws
		// NumberFormatException out of initPayment; an unknown type sets mPayImp to null, so every
		// charge is refused until a good init.
		mPayImp = createPayImp(Integer.parseInt(mCfg.getProperty("type", "0").trim()));
		if (mPayImp == null) {
			Log.e(TAG, "no payment for type " + mCfg.getProperty("type"));
			return;
		}
		// A key or appid absent from the file is passed as null.
		mPayImp.initPay(_context, mCfg.getProperty("key"), mCfg.getProperty("appid"), this);
	}

	private PaymentPayImp createPayImp(int _type) {
		switch (_type) {
		case PaymentConst.PAYMENT_TYPE_MM:
			return new PaymentMM();
		case PaymentConst.PAYMENT_TYPE_QQ:
			return new PaymentQQSMS();
		case PaymentConst.PAYMENT_TYPE_LW:
			return new PaymentLW();
		case PaymentConst.PAYMENT_TYPE_UNICOM:
			return new PaymentUnicom();
		case PaymentConst.PAYMENT_TYPE_UUCUN:
			return new PaymentUUCUN();
		case PaymentConst.PAYMENT_SK:
			return new PaymentSK();
		case PaymentConst.PAYMENT_JINLI:
			return new Paymentjinli();
		case PaymentConst.PAYMENT_GcloudHW:
			return new GcloudHW();
		case PaymentConst.PAYMENT_GcloudGL:
			return new GcloudGL();
		default:
			return null;
		}
	}

	public void startCharge(PaymentParam _param) {
		String _index = "" + _param.getIndex();
		// The point is found by its decimal index, so PaymentParam(1) reads the line "1=...".
		String _point = mCfg.getProperty(_index);
		if (mPayImp == null || _point == null) {
			Log.e(TAG, "charge point " + _index + " is not set");
			return;
		}
		// name;payInfo;paycode;price
		String[] _fields = _point.split(";", -1);
		mPrice = _fields[3];
		// The index goes as text so a result can name the point.
		mPayImp.Pay(_fields[0], _fields[1], _index, _fields[2], _fields[3]);
	}

	public void InnerResult(int result, ArrayList<String> message) {
		Log.i(TAG, "InnerResult : " + result);
		if (mCb != null) {
			// The list is copied in the adapter's order; with no callback set the result is only
			// logged.
			mCb.PaymentResult(result, message.toArray(new String[message.size()]));
		}
	}

	/**
	 * mPayImp is kept, so a later startCharge still reaches the destroyed adapter; in the tests
	 * such charges fail or report nothing.
	 */
	public void doDestroy() {
		if (mPayImp != null) {
			mPayImp.doDestroy();
		}
	}
}
