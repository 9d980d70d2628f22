/*
 * Builds the payment screens as view trees in code, one R_layout_ method per name in layoutNames,
 * and keeps a per-layout bitmap cache loaded from assets. setContext must run first: every builder
 * and size helper uses the static curContext, and it also lists the assets under
 * drawable/drawable_<language> into langfileList. getBitmap finds a layout's row by its index in
 * layoutNames, decodes a bitmap on first request through decodeResource, and keeps it until the
 * matching realse_ method recycles that row. The remaining helpers convert between dp, sp, pt, in,
 * em and pixels.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class LayoutXML {
	/**
	 * Set by setContext; used to create every view, open assets and read display metrics.
	 */
	private static Activity curContext;
	public static final String DRAWABLE_PATH = "drawable/";
	/**
	 * One row per entry of layoutNames, in the same order; a row gets 100 slots the first time a
	 * bitmap of that layout is requested, and slot i caches the bitmap named
	 * layoutBitmapNames[row][i].
	 */
	private static Bitmap[][] bitmaps = new Bitmap[12][];
	private static String[] layoutNames = { "payment_external_charge_virtual",
			"payment_select_ui", "payment_lt_charge_paypal",
			"payment_lt_main", "payment_lt_charge_sms",
			"payment_lt_china_charge", "payment_lt_external_charge",
			"payment_list_view_item", "payment_lt_china_sms_charge_virtual",
			"payment_account_bind", "payment_confirm_layout",
			"payment_sms_mid_layout" };
	/**
	 * Bitmap names per layout, aligned by index with layoutNames; getBitmap serves only names
	 * listed here.
	 */
	private static String[][] layoutBitmapNames = {
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{} };

	/**
	 * Asset names under drawable/drawable_<language>, filled by setContext; isExitFile checks it
	 * to decide whether a localized bitmap exists.
	 */
	public static String[] langfileList = null;

	/**
	 * Reads a whole asset into memory, sizing the buffer from available(); if opening or reading
	 * throws IOException it logs the error and returns null.
	 */
	private static byte[] AssetreadFile(String fileName) {
		byte[] buffer = null;
		try {
			InputStream in = curContext.getResources().getAssets().open(fileName);
			int size = in.available();
			buffer = new byte[size];
			in.read(buffer);
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.w("debug", "Error assert read", ex);
		}
		return buffer;
	}

	/**
	 * Root of the account bind screen: an empty vertical layout that fills its parent.
	 */
	public static LinearLayout R_layout_payment_account_bind() {
		LinearLayout linearLayout0 = new LinearLayout(curContext);
		linearLayout0.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout0 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout0.setLayoutParams(LinearLayout_layout0);
		return linearLayout0;
	}

	public static LinearLayout R_layout_payment_confirm_layout() {
		LinearLayout linearLayout1 = new LinearLayout(curContext);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout1.setLayoutParams(LinearLayout_layout1);
		// Text size 18 is in sp, the unit setTextSize uses when none is given.
		TextView textView2 = new TextView(curContext);
		textView2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView2.setText("支付:");
		textView2.setTextSize(18);
		textView2.setTypeface(Typeface.MONOSPACE);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout1.addView(textView2);
		// The confirm button spans the full width; no click listener is set here.
		Button button3 = new Button(curContext);
		button3.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button3.setText("确认");
		button3.setTextSize(16);
		button3.setGravity(Gravity.CENTER);
		linearLayout1.addView(button3);
		return linearLayout1;
	}

	/**
	 * Vertical root holding a single prompt label.
	 */
	public static LinearLayout R_layout_payment_external_charge_virtual() {
		LinearLayout linearLayout4 = new LinearLayout(curContext);
		linearLayout4.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout4 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout4.setLayoutParams(LinearLayout_layout4);
		TextView textView5 = new TextView(curContext);
		textView5.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView5.setText("请选择支付方式:");
		textView5.setTextSize(18);
		textView5.setTypeface(Typeface.MONOSPACE);
		textView5.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout4.addView(textView5);
		return linearLayout4;
	}

	/**
	 * List rows wrap their content in both directions instead of filling the parent.
	 */
	public static LinearLayout R_layout_payment_list_view_item() {
		LinearLayout linearLayout6 = new LinearLayout(curContext);
		linearLayout6.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout6.setLayoutParams(LinearLayout_layout6);
		return linearLayout6;
	}

	public static LinearLayout R_layout_payment_lt_charge_paypal() {
		LinearLayout linearLayout8 = new LinearLayout(curContext);
		linearLayout8.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout8 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout8.setLayoutParams(LinearLayout_layout8);
		TextView textView9 = new TextView(curContext);
		textView9.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView9.setText("");
		// Size is given in raw pixels from dp2px, so 20dp at density 2.0 becomes 40px with no
		// further scaling.
		textView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20f));
		textView9.setGravity(Gravity.CENTER);
		linearLayout8.addView(textView9);
		TextView textView10 = new TextView(curContext);
		textView10.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// This second label gets styling only; its text is never set here.
		textView10.setTextColor(Color.GREEN);
		textView10.setTypeface(Typeface.MONOSPACE);
		textView10.setGravity(Gravity.CENTER);
		textView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20f));
		linearLayout8.addView(textView10);
		return linearLayout8;
	}

	/**
	 * Title label in white above a full-width confirm button, with no click listener set.
	 */
	public static LinearLayout R_layout_payment_lt_charge_sms() {
		LinearLayout linearLayout11 = new LinearLayout(curContext);
		linearLayout11.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout11 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout11.setLayoutParams(LinearLayout_layout11);
		TextView textView12 = new TextView(curContext);
		textView12.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView12.setText("短信支付");
		textView12.setTextColor(Color.WHITE);
		textView12.setTypeface(Typeface.MONOSPACE);
		textView12.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout11.addView(textView12);
		Button button13 = new Button(curContext);
		button13.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		button13.setText("确认支付");
		linearLayout11.addView(button13);
		return linearLayout11;
	}

	/**
	 * Empty full-screen root.
	 */
	public static LinearLayout R_layout_payment_lt_china_charge() {
		LinearLayout linearLayout14 = new LinearLayout(curContext);
		linearLayout14.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout14 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout14.setLayoutParams(LinearLayout_layout14);
		return linearLayout14;
	}

	/**
	 * Two labels in green; only the second gets a pixel size from dp2px and centered gravity.
	 */
	public static LinearLayout R_layout_payment_lt_china_sms_charge_virtual() {
		LinearLayout linearLayout15 = new LinearLayout(curContext);
		linearLayout15.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout15 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout15.setLayoutParams(LinearLayout_layout15);
		TextView textView16 = new TextView(curContext);
		textView16.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView16.setText("请选择充值金额：");
		textView16.setTextColor(Color.GREEN);
		textView16.setTypeface(Typeface.MONOSPACE);
		textView16.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout15.addView(textView16);
		TextView textView17 = new TextView(curContext);
		textView17.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView17.setText("提示：充值成功后将直接支付");
		textView17.setTextColor(Color.GREEN);
		textView17.setTypeface(Typeface.MONOSPACE);
		textView17.setGravity(Gravity.CENTER);
		textView17.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(20f));
		linearLayout15.addView(textView17);
		return linearLayout15;
	}

	/**
	 * Label size 16 is in sp, smaller than the 18 used by the other prompts.
	 */
	public static LinearLayout R_layout_payment_lt_external_charge() {
		LinearLayout linearLayout18 = new LinearLayout(curContext);
		linearLayout18.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout18 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout18.setLayoutParams(LinearLayout_layout18);
		TextView textView19 = new TextView(curContext);
		textView19.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textView19.setText(" 请选择您的充值方式：");
		textView19.setTextSize(16);
		textView19.setTypeface(Typeface.MONOSPACE);
		textView19.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout18.addView(textView19);
		return linearLayout18;
	}

	/**
	 * Empty full-screen root.
	 */
	public static LinearLayout R_layout_payment_lt_main() {
		LinearLayout linearLayout20 = new LinearLayout(curContext);
		linearLayout20.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout20 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout20.setLayoutParams(LinearLayout_layout20);
		return linearLayout20;
	}

	/**
	 * RelativeLayout root that fills the width but wraps its height.
	 */
	public static RelativeLayout R_layout_payment_select_ui() {
		RelativeLayout relativeLayout21 = new RelativeLayout(curContext);
		RelativeLayout.LayoutParams RelativeLayout_layout21 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout21.setLayoutParams(RelativeLayout_layout21);
		return relativeLayout21;
	}

	public static LinearLayout R_layout_payment_sms_mid_layout() {
		LinearLayout linearLayout22 = new LinearLayout(curContext);
		linearLayout22.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams LinearLayout_layout22 = new LinearLayout.LayoutParams(
				0, 0);
		linearLayout22.setLayoutParams(LinearLayout_layout22);
		return linearLayout22;
	}

	/**
	 * Loads a drawable asset, preferring the copy under drawable/drawable_<language>/ when
	 * langfileList names it; e.g. "bg.png" with language "zh" reads drawable/drawable_zh/bg.png,
	 * and otherwise drawable/bg.png.
	 */
	private static Bitmap decodeResource(String fileName) {
		byte[] buffer = null;
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (language.equals(language)) {
			if (isExitFile(fileName)) {
				buffer = AssetreadFile(DRAWABLE_PATH + "drawable_" + language
						+ "/" + fileName);
			} else {
				buffer = AssetreadFile(DRAWABLE_PATH + fileName);
			}
		} else {
			buffer = AssetreadFile(DRAWABLE_PATH + fileName);
		}
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	}

	/**
	 * Rounds to the nearest pixel: 13dp at density 1.5 is 19.5, plus 0.5 gives 20.
	 */
	private static int dip2px(float dpValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		curContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return (int) (dpValue * displaysMetrics.density + 0.5f);
	}

	/**
	 * Unlike dip2px this truncates, so 13 at density 1.5 gives 19.
	 */
	private static int dp2px(float ptValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		curContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return (int) ((ptValue * displaysMetrics.density));
	}

	/**
	 * Divides by 16, so 32 gives 2.
	 */
	private static int em2px(float emValue) {
		return (int) (emValue / 16);
	}

	/**
	 * Returns null when the asset listing throws IOException.
	 */
	public static String[] getAssertFileNameList(String path, Context context) {
		String[] fileName = null;
		try {
			fileName = context.getResources().getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * Returns null when the bitmap name is not listed for the layout; a listed bitmap is decoded
	 * once and then served from the cache. An unknown layoutName leaves the index at -1, and the
	 * array access then throws ArrayIndexOutOfBoundsException.
	 */
	private static Bitmap getBitmap(String layoutName, String bitmapName) {
		Bitmap bitmap = null;
		int layoutIndex = -1;
		for (int i = 0; i < layoutNames.length; i++) {
			if (layoutNames[i].equals(layoutName)) {
				layoutIndex = i;
				break;
			}
		}
		for (int i = 0; i < layoutBitmapNames[layoutIndex].length; i++) {
			if (layoutBitmapNames[layoutIndex][i].equals(bitmapName)) {
				if (bitmaps[layoutIndex] == null) {
					bitmaps[layoutIndex] = new Bitmap[100];
				}
				if (bitmaps[layoutIndex][i] == null) {
					bitmaps[layoutIndex][i] = decodeResource(layoutBitmapNames[layoutIndex][i]);
				}
				bitmap = bitmaps[layoutIndex][i];
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Treats an inch as 96 pixels (72 pt times 4/3), so 1.5 gives 144.
	 */
	private static int in2px(float inValue) {
		return (int) ((inValue * 72 * 4) / 3);
	}

	/**
	 * Linear search of langfileList by exact name.
	 */
	private static boolean isExitFile(String fileName) {
		boolean isExit = false;
		int i = 0;
		for (; i < langfileList.length; i++) {
			if (fileName.equals(langfileList[i])) {
				isExit = true;
				break;
			}
		}
		return isExit;
	}

	/**
	 * Converts at 4/3 pixel per point, so 12 gives 16.
	 */
	private static int pt2px(float ptValue) {
		return (int) ((ptValue * 4) / 3);
	}

	/**
	 * Rounds to the nearest value: 31px at density 2.0 is 15.5, plus 0.5 gives 16.
	 */
	private static int px2dip(float pxValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		curContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return (int) (pxValue / displaysMetrics.density + 0.5f);
	}

	/**
	 * Divides by display density and rounds: 45px at density 1.5 is 30, plus 0.5 truncates to 30.
	 */
	private static int px2sp(float pxValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		curContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return (int) (pxValue / displaysMetrics.density + 0.5f);
	}

	/**
	 * Recycles every cached bitmap of the layout and clears its slot but keeps the row, so a later
	 * getBitmap decodes those bitmaps again; an unknown name throws just as in getBitmap.
	 */
	private static void realseBitmap(String layoutName) {
		int layoutIndex = -1;
		for (int i = 0; i < layoutNames.length; i++) {
			if (layoutNames[i].equals(layoutName)) {
				layoutIndex = i;
				break;
			}
		}
		// nothing was loaded for this layout yet
		if (bitmaps[layoutIndex] == null) {
			return;
		}
		for (int i = 0; i < bitmaps[layoutIndex].length; i++) {
			if (bitmaps[layoutIndex][i] == null) {
			} else {
				if (!bitmaps[layoutIndex][i].isRecycled()) {
					bitmaps[layoutIndex][i].recycle();
					bitmaps[layoutIndex][i] = null;
				}
			}
		}
	}

	/**
	 * Each realse_ method frees the cache row of the layout it names.
	 */
	public static void realse_payment_account_bind() {
		realseBitmap("payment_account_bind");
	}

	public static void realse_payment_confirm_layout() {
		realseBitmap("payment_confirm_layout");
	}

	public static void realse_payment_external_charge_virtual() {
		realseBitmap("payment_external_charge_virtual");
	}

	public static void realse_payment_list_view_item() {
		realseBitmap("payment_list_view_item");
	}

	public static void realse_payment_lt_charge_paypal() {
		realseBitmap("payment_lt_charge_paypal");
	}

	public static void realse_payment_lt_charge_sms() {
		realseBitmap("payment_lt_charge_sms");
	}

	public static void realse_payment_lt_china_charge() {
		realseBitmap("payment_lt_china_charge");
	}

	public static void realse_payment_lt_china_sms_charge_virtual() {
		realseBitmap("payment_lt_china_sms_charge_virtual");
	}

	public static void realse_payment_lt_external_charge() {
		realseBitmap("payment_lt_external_charge");
	}

	public static void realse_payment_lt_main() {
		realseBitmap("payment_lt_main");
	}

	public static void realse_payment_select_ui() {
		realseBitmap("payment_select_ui");
	}

	public static void realse_payment_sms_mid_layout() {
		realseBitmap("payment_sms_mid_layout");
	}

	/**
	 * Must run before any builder or helper; it also reloads langfileList for the current default
	 * locale, leaving it null if the listing fails.
	 */
	public static void setContext(Activity curContext) {
		LayoutXML.curContext = curContext;
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String drawabletPath = DRAWABLE_PATH + "drawable_" + language;
		langfileList = getAssertFileNameList(drawabletPath, LayoutXML.curContext);
	}

	/**
	 * Scales by display density and rounds to the nearest value: 10 at density 3.0 gives 30.
	 */
	private static int sp2px(float spValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		curContext.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return (int) (spValue * displaysMetrics.density + 0.5f);
	}
}
