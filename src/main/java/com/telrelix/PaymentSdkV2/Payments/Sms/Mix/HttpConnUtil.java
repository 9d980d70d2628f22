/*
 * Fetches a URL with an HTTP GET and returns the whole response body as a byte array, or null when
 * it cannot. getConnectionResponse opens the connection and has setConnReqProperty apply fixed
 * headers and a connect timeout. It then hands the connection to getConnResponseCore, which
 * connects, reads the body and closes the stream, and the caller disconnects in its finally block.
 * I/O errors are printed and become a null result, while a SecurityException is rethrown to the
 * caller.
 */
package com.telrelix.PaymentSdkV2.Payments.Sms.Mix;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnUtil {
	// 对HttpURLConnection的Response进行处理
	private static  byte[] getConnResponseCore(HttpURLConnection conn)
	{
		if(null == conn)
		{
			return null;
		}
		byte[]bytes = null;
		InputStream is =null;
		try
		{
			conn.connect();
			int code = conn.getResponseCode();
			System.out.println("response code = " + code);
			
			String cnType = conn.getHeaderField("Content-Type");
			// A WML content type counts as no usable body, so null is returned before the input
			// stream is ever opened.
			if(cnType != null && cnType.indexOf("text/vnd.wap.wml") != -1)
			{
				return null;
			}
			is = conn.getInputStream();
			int length = conn.getContentLength();
			// A known positive Content-Length sizes the buffer exactly, and readFully blocks until
			// it is full; an unknown length (-1) or 0 falls to the loop below, which reads one
			// byte at a time until end of stream.
			if(0 < length)
			{
				bytes = new byte[length];
				new DataInputStream(is).readFully(bytes);
			}
			else
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				for(int ch; (ch = is.read()) != -1;)
				{
					bos.write(ch);
				}
				bos.flush();
				bytes = bos.toByteArray();
				bos.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bytes = null;
		}
		finally
		{
			if(null != is)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return bytes;
	}
	
	//客户端发送httpGet请求
	public static byte[] getConnectionResponse(String strUrl) throws SecurityException
	{
		byte[]bytes = null;
		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			setConnReqProperty(conn);
			
			bytes = getConnResponseCore(conn);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			throw e;
		}
		finally
		{
			if(null != conn)
			{
				conn.disconnect();
			}
		}
		return bytes;
	}
	
	/**
	 * Must run before getConnResponseCore calls connect, because request headers and the timeout
	 * can only be set on a connection that is not yet connected.
	 */
	private static final void setConnReqProperty(HttpURLConnection conn) throws IOException
	{
		//RequestProperty是请求头,常见的请求的数据类型,语言,默认用户代理
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("User-Agent", "LT_MINI_BROWSER");
		conn.setRequestProperty("Content-Language", "zh-cn");
		conn.setRequestProperty("Accept", "text/plain");
		conn.setRequestProperty("Connection", "close");
		//设置连接超时为10秒
		conn.setConnectTimeout(10 * 1000);
	}
}
