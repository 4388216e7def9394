/*
 * Carries the server session between HTTP requests. getCookie reads Set-Cookie response headers
 * and stores the JSESSIONID and rememberMe values in the "CookieManager" shared preferences, and
 * setCookie reads them back to build the Cookie header of a later request. getCookie must have
 * stored a value from some response before setCookie sends anything, and stored values stay until
 * a later response overwrites them.
 */
package com.jalrodex.zuche.service.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalrodex.zuche.util.UtilLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 管理cookie sessionId 请求带上cookie和sessionId,访问需要验证的接口
 */
public class CookieManager {

	/**
	 * 向一个链接添加Cookie
	 * 
	 * @param conn
	 */
	public static void setCookie(HttpURLConnection conn, Context context) {
		StringBuffer cookie = new StringBuffer();
		String sessionId = getSessionId(context);
		String rememberMe = getRememberMe(context);
		// Gives "JSESSIONID=a;rememberMe=b" when both are stored, either pair alone when only one
		// is, and an empty header value when neither is.
		if (sessionId != null) {
			cookie.append("JSESSIONID=").append(getSessionId(context));
			if (rememberMe != null)
				cookie.append(";rememberMe=").append(rememberMe);
		} else if (rememberMe != null) {
			cookie.append("rememberMe=").append(rememberMe);
		}
		conn.setRequestProperty("cookie", cookie.toString());
		// Logs only whether each value exists, not the values themselves.
		UtilLog.log("CookieManager", "setCookie: sessionId=" + (sessionId != null) + " rememberMe=" + (rememberMe != null));
	}

	/**
	 * 获取Cookie JSESSIONID rememberMe
	 * 
	 * @param conn
	 */
	public static void getCookie(HttpURLConnection conn, Context context) {
		Map<String, List<String>> headerFields = conn.getHeaderFields();
		if(headerFields==null||headerFields.size()<=0) return ;
		
		Log.e(">>>>>getCookie>>>>>",	headerFields.keySet().toString());
		String key = "set-cookie";
		List<String> cookies = null;
		// 头名称大小写不定，逐个比较
		ArrayList<Map.Entry<String, List<String>>> list = new ArrayList<Map.Entry<String, List<String>>>(headerFields.entrySet());
		for(int i=0;i<list.size();i++){
			Map.Entry<String, List<String>> entry = list.get(i);
			if(entry!=null&&entry.getKey()!=null&&entry.getKey().toLowerCase().equals(key)){
				cookies = entry.getValue();
				break;
			}
		}
		
		if(cookies==null||cookies.size()<=0) return ;
		String head;
		String[] key_value;
		String sessionId;
		
		
		int size = cookies.size();
		for(int i=0;i<size;i++){
			head = cookies.get(i);
			// A line that contains JSESSIONID is taken as the session even if it also mentions
			// rememberMe. The text before the first ';' is split at the first '=' only, so
			// "JSESSIONID=ab=c; Path=/" stores "ab=c".
			if (head.indexOf("JSESSIONID") != -1) {
				key_value = head.split(";")[0].split("=", 2);
				sessionId = key_value[1];
				setSessionId(sessionId,context);
				UtilLog.log("CookieManager", "getCookie-session received");
			} else if (head.indexOf("rememberMe") != -1) {
				key_value = head.split(";")[0].split("=", 2);
				String rememberMe = key_value[1];
				setRememberMe(rememberMe,context);
				UtilLog.log("CookieManager", "getCookie-rememberMe received");
			}
		}
	}

	private static void setSessionId(String sessionId, Context context) {
		SharedPreferences userShare = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the next getSessionId call sees the value as soon as
		// this returns.
		userShare.edit().putString("sessionId", sessionId).commit();
	}

	public static String getSessionId(Context context) {
		return context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE).getString("sessionId",
				null);
	}

	private static void setRememberMe(String sessionId, Context context) {
		SharedPreferences userShare = context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE);
		userShare.edit().putString("rememberMe", sessionId).commit();
	}

	public static String getRememberMe(Context context) {
		return context.getSharedPreferences("CookieManager", Context.MODE_PRIVATE).getString("rememberMe",
				null);
	}
}
