/*
 * Bills payments through the SkyPay SDK. initPay stores the callback, context and channel id,
 * obtains the SkyPayServer singleton and initialises it with a PayHandler, succeeding only when
 * init returns 0. Pay runs on the UI thread: it splits the price argument into seven comma fields,
 * builds a signed order string, adds the pay method, system id and channel id, and starts the SDK
 * payment activity. The SDK posts the outcome to PayHandler as a key=value&… string, which becomes
 * result 1 or 2 on the callback with mIndex first; a non-zero start code reports failure at once.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PaymentSK extends PaymentPayImp {
	/**
	 * The charge index of the payment in progress, written by Pay and read by PayHandler; a second
	 * Pay before the result arrives overwrites it.
	 */
	private String mIndex;
	/* 支付页面status:支付状态码 */
	public static final String STRING_PAY_STATUS = "pay_status";
	/* 支付页面status:支付价格 */
	public static final String STRING_PAY_PRICE = "pay_price";

	/* 支付页面status:支付服务状态码 */
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	/* 支付页面status:错误码 */
	public static final String STRING_ERROR_CODE = "error_code";
	/* 消息结构体:返回码 */
	public static final String STRING_MSG_CODE = "msg_code";
	/* 订单信息的token字段 */
	public static final String ORDER_INFO_TOKEN = "token";
	/* 订单信息的portalId字段 */
	public static final String ORDER_INFO_PORTAL_ID = "portalId";
	/* 订单信息的order_desc字段 */
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	/* 订单信息的productName字段 */
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	/* 订单信息的payMethod字段 */
	public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	/* 订单信息的systemId字段 */
	public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	/* 订单信息的cardTypeIndex字段 */
	public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";

	/* 订单信息的channelId字段 */
	public static final String ORDER_INFO_CHANNEL_ID = "channelId";

	/* 订单信息的skyId字段 */
	public static final String ORDER_INFO_SKY_ID = "skyId";

	private PaymentInnerCb mCb = null;
	private Context mContext = null;
	/**
	 * When not null, it is appended to every order as channelId.
	 */
	public String channelid;
	private String appId;
	private String appKey;
	private static final String TAG = "PaymentSK";
	private String[] reserves;
	public boolean isInt = false;
	/* 支付服务对象 */
	private SkyPayServer mSkyPayServer = null;
	/* 提示信息 */
	private TextView mHinTextView = null;
	/* 支付结果消息处理类 */
	private PayHandler mPayHandler = null;
	private Button mPayButton = null;
	/* 支付订单 */
	private String mOrderInfo = null;

	@Override
	public void Final() {
	}

	/**
	 * 处理支付服务回调的结果
	 */
	private class PayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1000 is handled; other messages are ignored.
			if (msg.what == 1000) {
				String strPayReturn = (String) msg.obj;
				Map<String, String> infoMap = new HashMap<String, String>();
				// Splitting on either separator gives alternating keys and values, e.g.
				// "msg_code=100&pay_status=102&pay_price=600" becomes msg_code→100,
				// pay_status→102, pay_price→600.
				String[] strMsArray = strPayReturn.split("&|=");
				for (int i = 0; i < strMsArray.length; i += 2) {
					infoMap.put(strMsArray[i], strMsArray[i + 1]);
				}

				// 结果处理
				if (Integer.parseInt(infoMap.get(STRING_MSG_CODE)) == 100) {
					if (infoMap.get(STRING_PAY_STATUS) != null) {
						// 非支付接口的返回
						int payStatus = Integer.parseInt(infoMap
								.get(STRING_PAY_STATUS));
						int payPrice = Integer.parseInt(infoMap
								.get(STRING_PAY_PRICE));
						int errCode = 0;
						if (infoMap.get(STRING_ERROR_CODE) != null) {
							errCode = Integer.parseInt(infoMap
									.get(STRING_ERROR_CODE));
						}
						// Success needs status 102 and a positive price, so 102 with a price of 0
						// sends no callback, and neither do statuses other than 101 and 102.
						if (payStatus == 102 && payPrice > 0) {
							ArrayList<String> cbParam = new ArrayList<String>();
							cbParam.add(mIndex);
							cbParam.add("");
							cbParam.add("");
							cbParam.add("");
							mCb.InnerResult(1, cbParam);
							Log.e(TAG, "计费成功！");
						} else if (payStatus == 101) {
							ArrayList<String> cbParam = new ArrayList<String>();
							cbParam.add(mIndex);
							cbParam.add("");
							cbParam.add("");
							cbParam.add("");
							mCb.InnerResult(2, cbParam);
							Log.e(TAG, "计费失败！");
						}
					} else if (infoMap.get(STRING_CHARGE_STATUS) != null) {
						// 第三方支付返回
						int charServiceStatus = Integer.parseInt(infoMap
								.get(STRING_CHARGE_STATUS));
						int payPrice = Integer.parseInt(infoMap
								.get(STRING_PAY_PRICE));
					}
				} else {
					int errCode = 0;
					if (infoMap.get(STRING_ERROR_CODE) != null) {
						errCode = Integer.parseInt(infoMap.get(STRING_ERROR_CODE));
					}
					// 返回失败或取消

					ArrayList<String> cbParam = new ArrayList<String>();
					// Failure reports carry only the index, followed by three empty strings.
					cbParam.add(mIndex);
					cbParam.add("");
					cbParam.add("");
					cbParam.add("");
					mCb.InnerResult(2, cbParam);
					Log.e(TAG, "计费失败！");
				}
			}
		}
	}

	/**
	 * The price argument carries the comma fields merchant key, merchant id, app id, app name, app
	 * version, price points and pay type. For example, "k,m,a,Game,1.0,600,1" signs price 600 with
	 * pay type 1. Fewer than seven fields throws on the UI thread.
	 */
	@Override
	public void Pay(String payId, final String price, final String chargeIndex,
			String... ext) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 判断上层传递的index是否为空
				if (chargeIndex == null) {
					Log.e(TAG, "上层参数Index传递错误！");
				} else {
					String[] priceValue = price.split(","); // 首先用,将所有的支付参数分开
					mIndex = chargeIndex;
					String appKey = priceValue[0];// 商户密钥
					String appId = priceValue[1];// 商户号
					if (appId != null && appKey != null) {
						PaymentSK.this.appId = priceValue[2];// 应用ID
						// 以开机时长作为订单号
						String orderId = String.valueOf(
								SystemClock.elapsedRealtime());
						Log.e(TAG, "orderId ==> " + orderId);
						String appName = priceValue[3];
						String appVersion = priceValue[4];
						String points = priceValue[5];
						String payType = priceValue[6];

						SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
						skyPaySignerInfo.setMerchantPasswd(appKey);
						skyPaySignerInfo.setMerchantId(appId);
						skyPaySignerInfo.setAppId(PaymentSK.this.appId);
						skyPaySignerInfo.setNotifyAddress("");
						skyPaySignerInfo.setAppName(appName);
						skyPaySignerInfo.setAppVersion(appVersion);
						skyPaySignerInfo.setPayType(payType);
						skyPaySignerInfo.setPrice(points);
						skyPaySignerInfo.setOrderId(orderId);
						skyPaySignerInfo.setReserved1("1", false);
						skyPaySignerInfo.setReserved2("2", false);
						skyPaySignerInfo.setReserved3("1|=2/3", true);
						// 生成订单信息
						String signOrderInfo = mSkyPayServer
								.getSignOrderString(skyPaySignerInfo);
						Log.i("skymobipay", "signOrderInfo:" + signOrderInfo);
						// For example, a signed string "S" gives "payMethod=sms&systemId=300024&S"
						// before the channel id is added.
						mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + "sms" + "&"
								+ ORDER_INFO_SYSTEM_ID + "=" + "300024" + "&"
								+ signOrderInfo;

						if ("3rd".equals("sms")) {
							mOrderInfo += "&" + ORDER_INFO_PRODUCT_NAME + "=金豆"
									+ "&" + ORDER_INFO_ORDER_DESC + "="
									+ "第三方支付描述";
						}
						if (channelid != null) {
							mOrderInfo += "&" + ORDER_INFO_CHANNEL_ID + "="
									+ channelid;
						}
						Log.i("skymobipay", "mOrderInfo:" + mOrderInfo);

						// 调用支付接口
						int payRet = mSkyPayServer.startActivityAndPay(
								((Activity) mContext), mOrderInfo);
						Log.i("skymobipay", "payRet:" + payRet);
						// 0 means the outcome will arrive later through PayHandler; the other
						// codes are only logged here.
						if (0 == payRet) {
							// 0 表示调用成功，结果在 PayHandler 中处理
							Log.e(TAG, "接口斯凯付费调用成功");
						} else if (2 == payRet) {
							Log.e(TAG, "未初始化（init接口未调用或调用失败");
						} else if (-1 == payRet) {
							Log.e(TAG, "传入参数有误");
						} else if (1 == payRet) {
							Log.e(TAG, "服务正处于付费状态");
						}
						// Any non-zero start code, including ones not logged above, reports
						// failure immediately.
						if (0 != payRet) {
							mCb.InnerResult(2, new ArrayList<String>(Arrays.asList(mIndex, "", "", "")));
						}

						try {
							Log.e(TAG, "开始计费！");
						} catch (Throwable t) {
							// 接口内部错误
							Log.e(TAG, "接口内部错误！");
							t.printStackTrace();
						}
					} else {
						Log.e(TAG, "商户号或商户密钥未填写！付费终止！");
					}
				}
			}
		});
	}

	@Override
	public void doDestroy() {
		// Only the callback reference is dropped; the SkyPayServer instance and handler are kept.
		this.mCb = null;
	}

	@Override
	public void doStart() {
	}

	@Override
	public void doStop() {

	}

	/**
	 * The second String parameter is stored as the channel id. The appId stored here is replaced
	 * by the third price field on each Pay call.
	 */
	@Override
	public boolean initPay(Context context, String appId, String channelId,
			PaymentInnerCb cb) {
		boolean returnMode = true;
		// Missing arguments return false without touching the SDK.
		if (context == null || cb == null || channelId == null) {
			Log.e(TAG, "上层参数appContent，result，appKey传递错误！");
			returnMode = false;
		} else {
			this.mCb = cb;
			this.mContext = context;
			this.channelid = channelId;
			this.appId = appId;
			try {
				// The no-argument Handler binds to the Looper of the calling thread, so initPay
				// must run on a thread that has one, such as the main thread.
				mPayHandler = new PayHandler();
				// 获取支付服务对象
				mSkyPayServer = SkyPayServer.getInstance();
				// 初始化
				int initRet = mSkyPayServer.init(mPayHandler);
				// Only 0 counts as success; 1 and -1 are logged, and other codes return false
				// silently.
				returnMode = 0 == initRet;
				// 成功返回0
				if (0 == initRet) {
					Log.e(TAG, "斯凯付费实例初始化成功！");
				} else if (1 == initRet) {
					Log.e(TAG, "初始化失败！服务正处于付费状态！");
				} else if (-1 == initRet) {
					Log.e(TAG, "初始化失败！传入参数为空！");
				}
			} catch (Throwable t) {
				// 接口初始化内部错误
				Log.e(TAG, "接口初始化错误！");
				t.printStackTrace();
				// Any Throwable from the SDK, including errors, makes initialisation fail.
				returnMode = false;
			}
		}
		return returnMode;
	}

}
