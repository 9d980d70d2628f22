/*
 * An Activity that forwards a purchase to PayPalActivity and reports the outcome through the
 * static callback mCb. onCreate copies subid, cpname, goodname, price and country from its launch
 * Intent into the partner, product, goods, price and currency extras and starts PayPalActivity for
 * a result. onActivityResult turns the returned result into a status, calls mCb.InnerResult and
 * finishes. mCb has to be assigned before this Activity is launched, since it is used without a
 * null check.
 */
package com.telrelix.PaymentSdkV2.Payments.YUNHW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.juyun.oversea.cloudpay.PayPalActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class yunPAYHW extends Activity {


    /**
     * Shared static callback; every result path calls InnerResult on it, with 1 for success and 2
     * for anything else.
     */
    public static PaymentInnerCb mCb = null;


    /** 支付请求完成时的请求码 **/
    public static final int SOHUPAY_REQUEST_CODE = 1000;
    public static String TAG = "jinli";
    /**
     * Four-entry list passed to the callback: three empty strings followed by the Activity result
     * code as text.
     */
    private ArrayList<String> cbParam;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intentResult) {
        // Only result code 1 has its result_code extra inspected: a value ending in "101" reports
        // 1, while "102" or anything else reports 2. Example: resultCode 1 with a result_code
        // ending in "101" gives InnerResult(1, ["", "", "", "1"]).
        if(resultCode == 1){
        String res_code =intentResult.getStringExtra("result_code");
        
        Log.e("YUNPAYHW", "结果码：" + res_code+"   结果内容："+intentResult.getStringExtra("result_msg") );
        if(res_code.endsWith("102")){//失败
    
			cbParam = new ArrayList<String>();
			cbParam.add("");
			cbParam.add("");
			cbParam.add("");
			cbParam.add(resultCode+"");//结果码
			mCb.InnerResult(2, cbParam);
            Log.e(TAG, "signValue is null ");
            this.finish();
           
        }else if(res_code.endsWith("101")){//真正支付成功
        	 	cbParam = new ArrayList<String>();
     			cbParam.add("");
     			cbParam.add("");
     			cbParam.add("");
     			cbParam.add(resultCode+"");//结果码
     			mCb.InnerResult(1, cbParam);
            this.finish();
        }else{
        	cbParam = new ArrayList<String>();
 			cbParam.add("");
 			cbParam.add("");
 			cbParam.add("");
 			cbParam.add(resultCode+"");//结果码
    		mCb.InnerResult(2, cbParam);
            this.finish();
        	
        }

        } else {
        	// Any other resultCode, including a cancel, reports 2 with that code as the fourth
        	// entry.
        	mCb.InnerResult(2, new ArrayList<String>(Arrays.asList("", "", "", resultCode + "")));
        	this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Any exception while reading the extras or starting the payment finishes this Activity
	// without calling mCb.
	try {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Intent intent = getIntent();
        
               
        String subid = intent.getStringExtra("subid");
        String cpname = intent.getStringExtra("cpname");
        String goodname = intent.getStringExtra("goodname");
        String price = intent.getStringExtra("price");
        String country = intent.getStringExtra("country");
        Log.e("subid", subid);
        Log.e("cpname", cpname);
        Log.e("goodname", goodname);
        Log.e("price", price);
        Log.e("country", country);
        
        
        
        final Intent paymentIntent =new Intent(this,PayPalActivity.class);
        //传入参数partner,product,goods,price,currency
        paymentIntent.putExtra("partner", subid); 
        paymentIntent.putExtra("product", cpname); 
        paymentIntent.putExtra("goods", goodname); 
        paymentIntent.putExtra("price", price); 
        paymentIntent.putExtra("currency", country); 
        // onActivityResult ignores requestCode, so any result that comes back to this Activity is
        // treated as this payment's result.
        startActivityForResult(paymentIntent,1);
	} catch (Exception e) {
		e.printStackTrace();
		this.finish();
	}
       
  
    }

}
