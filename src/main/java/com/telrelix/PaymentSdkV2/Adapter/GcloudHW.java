/*
 * Launches the yunPAYHW activity for a purchase. initPay only stores the context, both ids and the
 * callback. Pay hands the callback to yunPAYHW through its static field and sends five
 * comma-separated fields from orderMeta as Intent extras. The other lifecycle methods do nothing.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Payments.YUNHW.yunPAYHW;

public class GcloudHW extends PaymentPayImp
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
		
		
		// Fields are read by position: subid, cpname, goodname, price, country. Fewer than five
		// throws ArrayIndexOutOfBoundsException. For example "s1,cp,Gem,6,CN" sets country to CN.
		String[] _params = orderMeta.split(",");
		// The callback must be in the static field before the system builds the activity from the
		// Intent.
		yunPAYHW.mCb = mCb;
		Intent intent = new Intent(mContext,yunPAYHW.class); 
		Bundle bundle = new Bundle();
		bundle.putString("subid", _params[0]);
		bundle.putString("cpname", _params[1]);
		bundle.putString("goodname",_params[2]);//商品名称
		bundle.putString("price", _params[3]);
		bundle.putString("country", _params[4]);
        intent.putExtras(bundle);
        if (mContext != null)
        {
        	mContext.startActivity(intent);
        }
		else
		{
			 Log.e(TAG," Activity is null !!!");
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

	}

	@Override
	public boolean initPay(Context _context, String _key, String _appid, PaymentInnerCb _cb)
	{
		mContext = _context;
		mChannelId = _appid;
		mCpId = _key;
		mCb = _cb;
		return true;
	}

}
