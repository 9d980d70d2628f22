/*
 * Starts the LewanGame SDK and shows its init status. initPay stores the context, ids and
 * callback, then calls LewanGame.initialize with two empty strings. It gets the result through a
 * listener. Each JSON result holds "status" and "message". Status "1" means init succeeded and "0"
 * means it failed, and each shows the message as a toast. Pay does not start a payment. It
 * re-reads LewanGame.getInitedResult and toasts the message when the status is "1".
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;
import android.widget.Toast;

import cn.leqi.leyun.api.LewanGame;
import cn.leqi.leyun.listen.InitedListener;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLW extends PaymentPayImp
{
	private Context							mContext	= null;
	private String							mChannelId	= null;
	private String							mCpId		= null;
	private PaymentInnerCb					mCb			= null;
	private String							TAG			= "PaymentLW";

	@Override
	public boolean initPay(Context _context, String _key, String _appid, PaymentInnerCb _cb)
	{
		mContext = _context;
		mChannelId = _appid;
		mCpId = _key;
		mCb = _cb;

		try
		{

			LewanGame.initialize(mContext, "", "", new InitedListener()
			{

				@Override
				public void getInitedResult(String result)
				{
					// Both default to empty, so unparsable JSON matches neither branch and no
					// toast is shown. If "message" alone is missing, status keeps its value and an
					// empty toast appears.
					String status = "";
	                String message = "";
	                try {
	                	
	                    
	                    JSONObject obj = new JSONObject(result);
	                    status = obj.getString("status");
	                    message = obj.getString("message");
	                    
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                
	                if(status.equals("1"))   //初始化成功
	                {
	                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	                    // The context is handed to LewanGame only after a successful init.
	                    LewanGame.setContext(mContext);
	                }
	                else if(status.equals("0"))//初始化失败
	                {
	                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	                }
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returns true whatever the init result, even if initialize threw.
		return true;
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
	public void Pay(String index, String orderMeta, String cpOrder, String... params)
	{
		// A result that is not valid JSON, or lacks either key, ends in a caught JSONException.
		// Any status other than "1" does nothing.
		String ret = LewanGame.getInitedResult();
		try
		{
			JSONObject obj = new JSONObject(ret);
			String status = obj.getString("status");
			String message = obj.getString("message");

			if (status.equals("1")) // 初始化成功
			{
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void Final()
	{
		
	}

}
