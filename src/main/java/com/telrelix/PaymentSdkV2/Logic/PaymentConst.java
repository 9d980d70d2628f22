/*
 * Holds shared constants: integer ids for each payment type, two result-kind codes, config file
 * names, a data directory path, and an icon path list that is built lazily.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.os.Environment;

import java.util.ArrayList;

public class PaymentConst {
	/**
	 * The type ids run from 1 to 32 with no gaps, for example UNICOM 20, UUCUN 24 and JINLI 29.
	 */
	public static final int PAYMENT_TYPE_FORTUMO = 1;
	public static final int PAYMENT_TYPE_PAYPAL = 2;
	public static final int PAYMENT_TYPE_CHECKOUT = 3;
	public static final int PAYMENT_TYPE_SMS = 4;
	public static final int PAYMENT_TYPE_YOUMI = 5;
	public static final int PAYMENT_TYPE_TAPJOY = 6;
	public static final int PAYMENT_TYPE_LETANG = 7;
	public static final int PAYMENT_TYPE_MM = 8;
	public static final int PAYMENT_TYPE_CMG = 9;
	public static final int PAYMENT_TYPE_CT = 10;
	public static final int PAYMENT_TYPE_QQ = 11;
	public static final int PAYMENT_TYPE_QC = 12;
	public static final int PAYMENT_TYPE_JY = 13;
	public static final int PAYMRNT_TYPE_UC = 14;
	public static final int PAYMRNT_TYPE_KP = 15;
	public static final int PAYMENT_TYPE_91 = 16;
	public static final int PAYMENT_TYPE_MI = 17;
	public static final int PAYMENT_TYPE_LW = 18;
	public static final int PAYMENT_TYPE_OPPO = 19;
	public static final int PAYMENT_TYPE_UNICOM = 20;
	public static final int PAYMENT_TYPE_DX = 21;
	public static final int PAYMENT_TYPE_NEWCM = 22;
	public static final int PAYMENT_TYPE_KUYU = 23;
	public static final int PAYMENT_TYPE_UUCUN = 24;
	public static final int PAYMENT_CMG_CU = 25;
	public static final int PAYMENT_SK = 26;
	public static final int PAYMENT_UNICOMPHONE = 27;
	public static final int PAYMENT_SOHU = 28;
	public static final int PAYMENT_JINLI = 29;
	public static final int PAYMENT_GcloudHW = 30;
	public static final int PAYMENT_GcloudGL = 31;
	public static final int PAYMENT_INFOBIP = 32;
	/**
	 * These two result-kind codes form a separate set from the type ids above.
	 */
	public static final int PAY_RESULT_UNIT = 0;
	public static final int PAY_RESULT_AMOUNT = 1;

	/**
	 * There is one general payment config file name and three variants told apart by suffix.
	 */
	public static final String PAYMENT_CFG_FILE = "joy_payment.chg";
	public static final String PAYMENT_CFG_FILE_CM = "joy_payment_cm.chg";
	public static final String PAYMENT_CFG_FILE_CU = "joy_payment_cu.chg";
	public static final String PAYMENT_CFG_FILE_CT = "joy_payment_ct.chg";
	public static final String LOGO_CFG_FILE = "joy_logo.chg";
	public static final String MOREGAME_CFG_FILE = "joy_moregame.chg";

	/**
	 * The path is the system data directory plus "/data/". If getDataDirectory returns "/data",
	 * the result is "/data/data/".
	 */
	public static final String PAYMENT_DIR_DATA = Environment
			.getDataDirectory().getAbsolutePath() + "/data/";
	/**
	 * The SMS directory is the same string as PAYMENT_DIR_DATA.
	 */
	public static final String PAYMENT_SMS_DIR = PAYMENT_DIR_DATA;
	// 所有支付类型的，icon列表;
	public static ArrayList<String> Paymenticon = null;

	/**
	 * This builds the list only on the first call; later calls leave it alone. Entry 0 is the
	 * default image, and entries 1 to 9 follow type ids 1 (fortumo) to 9 (cmg), so those ids can
	 * index their own icon. Ids from 10 up have no entry, and get() on them throws
	 * IndexOutOfBoundsException.
	 */
	static void init() {
		if (Paymenticon == null) {
			Paymenticon = new ArrayList<String>();
			Paymenticon.add("paymentSdkV2_res/payment_default2.png");
			Paymenticon.add("paymentSdkV2_res/payment_fortumo.png");
			Paymenticon.add("paymentSdkV2_res/payment_paypal.png");
			Paymenticon.add("paymentSdkV2_res/payment_checkout.png");
			Paymenticon.add("paymentSdkV2_res/payment_sms.png");
			Paymenticon.add("paymentSdkV2_res/payment_youmi.png");
			Paymenticon.add("paymentSdkV2_res/payment_tapjoy.png");
			Paymenticon.add("paymentSdkV2_res/payment_letang.png");
			Paymenticon.add("paymentSdkV2_res/payment_mm.png");
			Paymenticon.add("paymentSdkV2_res/payment_cmg.png");
		}
	}
}
