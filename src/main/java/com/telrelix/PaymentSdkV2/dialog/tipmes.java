/*
 * Shows a dialog that asks the user to pay before going on. OK starts a charge through PaymentJoy
 * with this activity as the PaymentCb, and PaymentResult then either records the purchase in
 * shared preferences and closes the dialog, or finishes the activity held in tipmes_2 and ends the
 * process. Cancel and the back key also end the process. setAct must be called before any path
 * that touches tipmes_2, and setdialog acts on the dialog built by the latest onCreate.
 */
package com.telrelix.PaymentSdkV2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;

public class tipmes extends Activity implements View.OnClickListener ,PaymentCb {

	/**
	 * Holds the dialog from the most recent onCreate so setdialog and PaymentResult can close it
	 * from outside.
	 */
	public static Dialog dialog;
	/**
	 * Callback handed to PaymentJoy; it points at the most recently created instance.
	 */
	private static PaymentCb resultCb;
	/**
	 * Activity finished on a failed payment, on the back key or on setdialog(true); set only
	 * through setAct.
	 */
	public static Activity tipmes_2;
	public static boolean isbuy=false;
	public static void setAct(Activity act1){
		tipmes_2=act1;
	}
	/**
	 * With true, closes the dialog and finishes the stored activity; with false it does nothing.
	 */
	public static void setdialog(boolean is){
		if(is){
			dialog.dismiss();
			tipmes_2.finish();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the buttons are built so the OK listener passes this instance to
		// PaymentJoy.
		resultCb = this;
		Log.e("Paymentjoy", "开始绘制提示");
		LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainlayout.setLayoutParams(lp);
		TextView textview = new TextView(this);
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		textview.setText("支付:");
		textview.setTextSize(18);
		textview.setTypeface(Typeface.MONOSPACE);
		textview.setGravity(Gravity.CENTER_VERTICAL);

		mainlayout.addView(textview);

		Button button = new Button(this);
		button.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setText("OK     ");
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The charge is started with PaymentParam(1); its outcome arrives later through
				// PaymentResult.
				PaymentJoy.getInstance(resultCb).startCharge(new PaymentParam(1));
			}
		});
		mainlayout.addView(button);
		Button button_cancel = new Button(this);
		button_cancel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button_cancel.setText("Cancel");
		button_cancel.setTextSize(16);
		button_cancel.setGravity(Gravity.CENTER_VERTICAL);
		button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				// Ends the whole process, not only this activity.
				System.exit(0);
			}

		});

		mainlayout.addView(button_cancel);
		dialog = new Dialog(this);
		dialog.setContentView(mainlayout);
		// Not cancelable, so touching outside or pressing back leaves it open; in this class only
		// result 1 in PaymentResult or setdialog(true) dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void PaymentResult(int result, String[] message) {
		// Only result 1 counts as a purchase; any other value finishes the stored activity and
		// exits the process.
		if (result == 1) {
			// Mode 0 is private; commit writes synchronously, so the flag is stored before the
			// dialog closes.
			tipmes_2.getApplication().getSharedPreferences("payInfo", 0).edit()
					.putBoolean("isBought", true).commit();
			dialog.dismiss();
		} else {
			tipmes_2.finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("tag", "2");
		// Back finishes the stored activity and exits the process; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tipmes_2.finish();
			System.exit(0);
			Log.e("tag", "0");
			return true;
		} else {
			Log.e("tag", "1");
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onClick(View v) {

	}

}
