/*
 * Static helpers that read device and environment details for the payment code: network
 * connectivity, SIM state and operator, IMEI, an id from a bundled properties asset, a stored user
 * id and a save directory. The SD-card flag is computed once, when the class loads. inMainland
 * builds on getSPType's operator code. The other methods are independent lookups that each fetch
 * their own system service or resource from the given Context.
 */
package com.telrelix.PaymentSdkV2.Payments.Sms.Mix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Utils {
	/**
	 * Set once by the static block from the external storage state, so a card mounted or removed
	 * later is not reflected here.
	 */
	public static boolean is_exists_sdCard = false;
	public static final String JOY_SHARE_PERFERENCE = "joy_share";
	static{
		is_exists_sdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	/**
	 * Any exception, for example from a missing permission, is logged and gives false; true needs
	 * an active network that reports isConnected and is also in the CONNECTED state.
	 */
	public static boolean IsNetworkAvailable(Context context){
		boolean result = false;
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(null != connectivity)
			{
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if(null != info && info.isConnected())
				{
					if(info.getState() == NetworkInfo.State.CONNECTED)
					{
						result = true;
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.v("error", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取appId
	 * @return appId
	 */
	public static String getAppId(Context context){
		// Returns the gameId property of the cha.pro asset; it stays empty if the asset can't be
		// read, and becomes null if the asset loads but has no such key.
		String str="";
		try {
			InputStream io = context.getAssets().open("cha.pro");
			Properties prop = new Properties();
			try {
				prop.load(io);
			} finally {
				io.close();
			}
			str=prop.getProperty("gameId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 获取IMEI
	 * @param context
	 * @return IMEI
	 */
	public static String getIMEI(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// A null device id is turned into an empty string, so callers always get a non-null value.
		if(imei == null)
			imei = "";
		return imei;
	}
	/**
	 * 获取SPType
	 * @param context
	 * @return -1 默认   0移动     1联通     2电信
	 */
	public static int getSPType(Context context)
	{
		int result = -1;
		
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		System.out.println(telManager.getSimOperatorName());
		System.out.println(telManager.getSimOperatorName());
		System.out.println(telManager.getSimOperatorName());
		System.out.println(telManager.getNetworkOperatorName());
		System.out.println(telManager.getNetworkOperatorName());
		System.out.println(telManager.getNetworkOperatorName());
		
		// The SIM operator code (MCC plus MNC) is matched against four fixed codes, two of which
		// both give 0; any other or empty code keeps -1. Example: "46001" gives 1.
		String operator = telManager.getSimOperator();
		if(operator != null && operator != "")
		{
			if(operator.equals("46000") || operator.equals("46002"))
			{
				result = 0;
			}
			else if(operator.equals("46001"))
			{
				result = 1;
			}
			else if(operator.equals("46003"))
			{
				result = 2;
			}
		}
		return result;
	}
	/**
	 * 获取sd卡存储位置
	 * @param context
	 * @param path
	 * @param sd
	 * @return
	 */
	public static String getSaveDir(Context context, String path, boolean sd)
	{
		String result = null;
		try
		{
			if(path == null)
				path = "";
			path = path.trim();
			// Adds a trailing slash unless the path is empty or already ends with one, so
			// "sdcard/game" becomes "sdcard/game/".
			if(!path.equals("") && path.lastIndexOf("/") != path.length() -1)
				path += "/";
			
			// When sd is false the path argument is ignored and the app's private files directory
			// under the data directory is used instead.
			if(sd)
				result = path;
			else
				result = Environment.getDataDirectory()+"/data/"+context.getApplicationContext().getPackageName()+"/files/";
			
			File file = new File(result);
			// Any exception while building or creating the directory makes the method return null
			// instead of a path.
			if(!file.exists())
				file.mkdirs();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	/**
	 * 获取用户id
	 * @param context
	 * @return 用户id
	 */
	public static String getUid(Context context) {
		String str="";
		// Reads userId from the properties file at JoyConstants.DEVICE_KEY_PATH when JoyConstants
		// reports an SD card; if that fails or gives nothing, the joy_share preferences are used,
		// and the result is empty if neither has a value.
		if(JoyConstants.is_exists_sdCard){
			try {
				File file = new File(JoyConstants.DEVICE_KEY_PATH);
				FileInputStream io = new FileInputStream(file);
				Properties prop = new Properties();
				try {
					prop.load(io);
				} finally {
					io.close();
				}
				str=prop.getProperty("userId", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(str.equals("")){
			SharedPreferences sp = context.getSharedPreferences(JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE);
			str=sp.getString("userId", "");
		}
		return str;
	}
	/**
	 * 判断手机卡状态
	 * @param context
	 * @return
	 */
	public static boolean hasSIMCard(Context context){   
        boolean result = false;   
           
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         
        // Locked SIMs and the unknown state count as present; every state not listed, including
        // absent, gives false.
        switch(telManager.getSimState()){   
        case TelephonyManager.SIM_STATE_UNKNOWN:
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
        case TelephonyManager.SIM_STATE_READY:
                result = true;
                break;
        default:
                break;
        }   
        
        return result;   
	}
	
	public static boolean inMainland(Context context)
	{
		try
		{
			// Only operator codes 0, 1 and 2 from getSPType give true; the default -1 or any
			// exception gives false.
			switch(getSPType(context))
			{
			case 0:
			case 1:
			case 2:
				return true;
			default:
				return false;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	//读取手机SIM卡内容并保存返回
	public static String readSIMCard(Context context)
	{
		//读取状态
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer result = new StringBuffer();
		
		// Builds an "@"-separated string: state label, serial number, SIM operator code, SIM
		// operator name, SIM country, network operator code, network operator name and network
		// type, each replaced by a fixed message when unavailable. A state not listed appends
		// nothing, so the string then starts with "@".
		switch (tel.getSimState())
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			result.append("无卡");
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			result.append("未知状态");
			break;
		case  TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			result.append("需要NetworkPIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			result.append("需要PIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			result.append("需要PUK解锁");
			break;
		case TelephonyManager.SIM_STATE_READY:
			result.append("良好");
			break;
		}
		
		//获取SIM序列号，唯一
		String value = "";
		if((value = tel.getSimSerialNumber()) != null)
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得SIM卡号");
		}
		    
		//获取供货商代码
		if(!(value = tel.getSimOperator()).equals(""))
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得供货商代码");
		}
			
		//获取供货商
		if(!(value = tel.getSimOperatorName()).equals(""))
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得供货商");
		}    
			
		//获取国籍
		if(!(value = tel.getSimCountryIso()).equals(""))
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得国籍");
		}
    		
		//获取网络运营商
		if(!(value = tel.getNetworkOperator()).equals(""))
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得网络运营商");
		}
		
		//获取网络运营商名称
		if(!(value = tel.getNetworkOperatorName()).equals(""))
		{
			result.append("@"+value);
		}
		else
		{
			result.append("@无法取得网络运营商名称");
		}
    		
		//获取网络类型
		if(tel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN)
		{
			result.append("@无法取得网络类型");
		}
		else
		{
			result.append("@"+tel.getNetworkType());
		}
			
		return result.toString();
	}
}
