/*
 * Launches the GcloudGGLPAY activity for a purchase. initPay stores the context, both ids and the
 * result callback, and calls AppTache.onResume. Pay splits orderMeta into the item fields, puts
 * the callback in GcloudGGLPAY's static field and passes the values as Intent extras. doDestroy
 * calls AppTache's onDestroy. initPay must run before Pay.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Payments.GcloudGLPAY.GcloudGGLPAY;
import com.juyun.cloudpay.AppTache;

public class GcloudGL extends PaymentPayImp
{
	private Context							mContext	= null;
	private String							mChannelId	= null;
	private String							mCpId		= null;
	private PaymentInnerCb					mCb			= null;
	private String							TAG			= "PaymentKP";

	@Override
	public void Final()
	{

	}

	@Override
	public void Pay(String index, String orderMeta, String cpOrder, String... params)
	{
		// orderMeta needs at least three comma-separated fields, or the index reads throw. For
		// example "Gem,6,1" gives goodname Gem, price 6 and typr 1.
		String[] _params = orderMeta.split(",");

		// The activity is built by the system from the Intent, so the callback goes through a
		// static field and must be set before startActivity.
		GcloudGGLPAY.mCb = mCb;
		Intent intent = new Intent(mContext, GcloudGGLPAY.class);
		Bundle bundle = new Bundle();
		// The _key from initPay is sent as "appid", and the _appid as "appkey".
		bundle.putString("appid", mCpId);
		bundle.putString("appkey", mChannelId);
		bundle.putString("goodname", _params[0]);// 商品名称
		
		bundle.putString("price", _params[1]);// 商品价格
		bundle.putString("typr", _params[2]);// 订单类型
		intent.putExtras(bundle);
		if (mContext != null)
		{
			mContext.startActivity(intent);
		}
		else
		{
			Log.e(TAG, " Activity is null !!!");
		}
	}

	@Override
	public void doStart()
	{
		
	}

	@Override
	public void doStop()
	{

	}

	@Override
	public void doDestroy()
	{
		AppTache.getInstance().onDestroy();
	}

	@Override
	public boolean initPay(Context _context, String _key, String _appid, PaymentInnerCb _cb)
	{
		mContext = _context;
		mChannelId = _appid;
		mCpId = _key;
		mCb = _cb;
		
		AppTache.onResume(mContext);
		
		return true;
	}

}
