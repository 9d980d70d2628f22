/*
 * Bills in-app charges by SMS through the WebNet SDK. initPay stores the callback and the
 * comma-separated billing point numbers, then registers a PaymentQqlistener for the Activity. Pay
 * parses "point,pt,price" and hands it to sendMessage, which pre-queries the point and, on the UI
 * thread, shows a confirmation dialog after storing an unshown progress dialog in the dialog
 * field. ShowDialogListener then shows that progress dialog and sends the SMS, while
 * CancelDialogListener reports failure. The SDK answers in SendSMSCB, which dismisses the progress
 * dialog and reports 1 (success) or 2 (failure) to the callback as a list that starts with the
 * charge index.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class PaymentQQSMS extends PaymentPayImp {
	/**
	 * Shared by all instances: set to 0 when sending starts, 1 on result 1040, and -1 when the
	 * pre-query fails or is unsuccessful.
	 */
	public static int msmState = 0;
	public static String contents = null;
	public static PreSMSReturn retPreSMS = null;
	public static String[] smsnum;
	private static int num = 1;
	private Context mContext = null;
	private String mChannelId = null;
	private String mCpId = null;
	PaymentInnerCb mCb = null;
	private String TAG = "PaymentQQSMS";
	private String chargeIndex = "";
	/**
	 * Replaced with a new list before each callback, so it holds the most recent report.
	 */
	ArrayList<String> cbParam;
	String price = "";
	// 计费过程中显示的对话框
	private Dialog dialog = null;

	/**
	 * Package-level accessors let the dialog listeners read and clear the private dialog field.
	 */
	static Dialog getDialog(PaymentQQSMS qqsms) {
		return qqsms.dialog;
	}

	static void setDialog(PaymentQQSMS qqsms, Dialog dialog) {
		qqsms.dialog = dialog;
	}

	/**
	 * pointNum is 1-based into smsnum, so initPay must have run first; with smsnum {"5","7"} and
	 * pointNum 2, point 7 is pre-queried.
	 */
	public static String getSMSContents(int pointNum) {
		num = Integer.parseInt(smsnum[pointNum - 1]);
		retPreSMS = WebNetInterface.PreSMSBillingPoint(num);
		if (retPreSMS != null) {
			String tmp = "";
			// Only '\n' characters are removed; other whitespace is kept.
			for (int i = 0; i < retPreSMS.m_contents.length(); ++i) {
				if (retPreSMS.m_contents.charAt(i) != '\n') {
					tmp += retPreSMS.m_contents.charAt(i);
				}
			}
			return tmp;
		} else {
			return "获取信息失败！";
		}
	}

	private class PaymentQqlistener implements WebNetEvent {

		@Override
		public boolean SendSMSCB(int chr, String chargeId) {
			// The progress dialog is closed before any result code is examined, including codes
			// that are ignored.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			switch (chr) {
			case 1040:// 成功
				msmState = 1;
				// Success is reported only for the charge index of the current Pay call; a 1040
				// for any other id is reported as failure with an empty price.
				if (chargeId.equals(chargeIndex)) {
					Log.i("计费" + chargeId, "计费点" + chargeIndex + "第一次发送收费成功");
					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add(price);
					cbParam.add("");
					cbParam.add(chr + "");
					mCb.InnerResult(1, cbParam);
				} else {
					Log.i("计费" + chargeId,
							"我好像没有要发送计费，这不可能发生，难道是上次游戏启动的计费请求？！！！");

					cbParam = new ArrayList<String>();
					cbParam.add(chargeIndex);
					cbParam.add("");
					cbParam.add("");
					cbParam.add(chr + "");
					mCb.InnerResult(2, cbParam);
				}
				break;
			case 1041:
				cbParam = new ArrayList<String>();
				cbParam.add(chargeIndex);
				cbParam.add(price);
				cbParam.add("");
				cbParam.add(chr + "");
				mCb.InnerResult(2, cbParam);
				break;
			// Unlike the other branches, this list has only two entries: the index and the code.
			case 1042:
				cbParam = new ArrayList<String>();
				cbParam.add(chargeIndex);
				cbParam.add(chr + "");
				mCb.InnerResult(2, cbParam);
				break;
			case 1043:
			case 1044:
				cbParam = new ArrayList<String>();
				cbParam.add(chargeIndex);
				cbParam.add("");
				cbParam.add("");
				cbParam.add(chr + "");
				mCb.InnerResult(2, cbParam);
				break;
			case 1045:
				// 初始化失败
				cbParam = new ArrayList<String>();
				cbParam.add(chargeIndex);
				cbParam.add("");
				cbParam.add("");
				cbParam.add(chr + "");
				mCb.InnerResult(2, cbParam);
				Log.i(TAG, "PAYMENT Event INIT ERROR");
				break;
			// Unrecognised codes send no callback; the method returns true in every case.
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean SyncMicBlogCB(int chr, String ext) {
			// 不用进行同步
			return false;
		}
	}

	private void sendMessage(final int chargePoint, final String chargePt) {
		// A point of zero or less is only logged, and no callback is sent.
		if (chargePoint > 0) {
			retPreSMS = WebNetInterface.PreSMSBillingPoint(chargePoint);
			if (retPreSMS == null) {
				Log.e(TAG, "");
				msmState = -1;
				mCb.InnerResult(2, new ArrayList<String>(Arrays.asList(chargeIndex, price, "", "")));
			} else {
				if (retPreSMS.m_bSuccess) {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 确认后由 ShowDialogListener 发送短信并显示 dialog
							ProgressDialog sending = new ProgressDialog(mContext);
							sending.setMessage("短信发送中...");
							sending.setCancelable(false);
							// The progress dialog is stored but not shown yet; ShowDialogListener
							// shows it when the user confirms.
							dialog = sending;
							new AlertDialog.Builder(mContext)
									.setMessage(retPreSMS.m_contents)
									.setCancelable(false)
									.setPositiveButton("确定", new ShowDialogListener(PaymentQQSMS.this, chargePoint, chargePt))
									.setNegativeButton("取消", new CancelDialogListener(PaymentQQSMS.this, chargePoint))
									.show();
						}
					});
				} else {
					msmState = -1;
					mCb.InnerResult(2, new ArrayList<String>(Arrays.asList(chargeIndex, price, "", "")));
				}
			}
		} else {
			Log.e(TAG, "charge point is not exists");
		}
	}

	@Override
	public void Final() {
	}

	@Override
	public void Pay(String payId, String payInfo, String index,
			String... ext) {
		this.chargeIndex = index;
		// index 必须是数字
		Integer.parseInt(index);
		// For example, "3,A,600" gives price "600" and calls sendMessage(3, "A").
		String[] payInfoArris = payInfo.split(",");
		price = payInfoArris[2];
		sendMessage(Integer.parseInt(payInfoArris[0]), payInfoArris[1]);
	}

	@Override
	public void doDestroy() {
		WebNetInterface.Destroy();
	}

	@Override
	public void doStart() {
	}

	@Override
	public void doStop() {
	}

	@Override
	public boolean initPay(Context context, String cpId, String smsNums,
			PaymentInnerCb cb) {
		mContext = context;
		smsnum = smsNums.split(",");
		mCpId = cpId;
		mCb = cb;
		// The context must be an Activity, because the casts throw otherwise.
		WebNetInterface.Init(((Activity) mContext), new PaymentQqlistener());
		WebNetInterface.SetCurActivity(((Activity) mContext));

		// Returns true whatever the SDK setup does.
		return true;
	}

}
