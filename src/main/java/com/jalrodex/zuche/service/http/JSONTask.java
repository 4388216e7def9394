/*
 * Sends one HTTP request on a worker thread: a GET when no PostEntry is given, and a multipart
 * POST otherwise. A 200 body is parsed as a JSON object into a Response, which is delivered
 * through the Handler. Extra headers and the cookie switch are read inside doInBackground, so
 * addHeader and setNeedCookie must be called before the task runs. Any failure or non-200 status
 * is caught and recorded in exceptionMsg, and onPostExecute picks the message code from
 * cancellation, exceptionMsg or response.code.
 */
package com.jalrodex.zuche.service.http;

import android.os.Handler;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.entry.PostEntry;
import com.jalrodex.zuche.model.entry.PostFile;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.http.task.MyAsyncTask;
import com.jalrodex.zuche.service.http.task.MyThreadPool;
import com.jalrodex.zuche.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSONTask extends MyAsyncTask<String, Void, Response> {

    private final String TAG = "JSONTask: ";

    private Handler handler;
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Kept as a field so onCancelled can disconnect the request in flight; it is null until
     * doInBackground opens it.
     */
    private HttpURLConnection conn = null;
	/**
	 * Returned as arg1 of every handler message; the value 10000 also stops the response body from
	 * being logged.
	 */
	private int requestType = 0;
	private PostEntry post = null;
	private String uuid = null;
	private boolean isNeedCookie=true;

	public JSONTask(Handler handler, PostEntry post,int requestType,String uuid) {
		// The inherited pool is rebuilt with three threads when it is missing or shut down.
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null
				|| pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new MyThreadPool(3);
		}
		this.handler = handler;
		this.post = post;
		this.requestType = requestType;
		this.uuid = uuid;
	}

	@Override
	protected Response doInBackground(String... params) {
		String httpUrl = params[0];
		// Starts as an empty Response so every failure path still returns an object that carries
		// exceptionMsg.
		Response reponse = new Response();
		InputStream is = null;
		try {
			String host=null;
			if (MyApplication.getInstance().isCmwap) {
				httpUrl = httpUrl.substring(7);
				host = httpUrl.substring(0, httpUrl.indexOf("/"));
				httpUrl = httpUrl.substring(httpUrl.indexOf("/"));
				httpUrl="http://10.0.0.172:80"+httpUrl;
			}
			URL url = new URL(httpUrl);
			UtilLog.log(TAG, "Url: " + httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (MyApplication.getInstance().isCmwap) {
				conn.setRequestProperty("X-Online-Host", host);
			}
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(readOut);
			conn.setUseCaches(false);
			if (post != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setInstanceFollowRedirects(true); // 设置连接为自动重定向
				// This boundary must match the one post() writes between parts.
				conn.setRequestProperty("Content-Type","multipart/form-data;boundary=*****");
			} else {
				conn.setRequestMethod("GET");
			}
			// Extra headers are applied after the method-specific ones, so a key such as
			// Content-Type set through addHeader replaces the default.
			if (headers.size() > 0) {
				ArrayList<Map.Entry<String, String>> properties = new ArrayList<Map.Entry<String, String>>(
						headers.entrySet());
				int size = properties.size();
				for (int i = 0; i < size; ++i) {
					Map.Entry<String, String> entry = properties.get(i);
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Headers and cookies are set before post() because the request headers can no longer
			// change once the output stream is opened.
			if (isNeedCookie) {
				CookieManager.setCookie(conn,MyApplication.getInstance().getApplicationContext());
			}
			if (post != null) {
				post(conn, post);
			}
			conn.connect();
			int responseCode = conn.getResponseCode();
			
			// Runs after getResponseCode, so the response headers are already available.
			if (isNeedCookie) {
				CookieManager.getCookie(conn,MyApplication.getInstance().getApplicationContext());
			}
			UtilLog.log(TAG, "responseCode: " + responseCode);
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				is = conn.getInputStream();
				String data = asString(is);
				reponse = new Response(new JSONObject(data));
				break;
			// A non-200 status becomes an IOException; for example, 404 ends up as exceptionMsg
			// "IOException: Connection response status not OK:404".
			default:
				throw new IOException("Connection response status not OK:"
						+ responseCode);
			}
		} catch (InterruptedIOException ine) {
			UtilLog.log(TAG, "InterruptedIOException: " + ine.getMessage());
			reponse.exceptionMsg = "InterruptedIOException: " + ine.getMessage();
		} catch (IOException io) {
			UtilLog.log(TAG, "IOException: "+io.getLocalizedMessage()+"--"+io.getMessage());
			reponse.exceptionMsg = "IOException: " + io.getMessage();
		} catch (Exception e) {
			UtilLog.log(TAG, "Exception: " + e.getMessage());
			reponse.exceptionMsg = "Exception: " + e.getMessage();
		} catch (Error e) {
			UtilLog.log(TAG, "Error: " + e.getMessage());
			reponse.exceptionMsg = "Error: " + e.getMessage();
		} finally {
			// Closes the stream and disconnects on every path.
			clearNet(is, conn);
		}

		return reponse;
	}

	@Override
	protected void onPostExecute(Response response) {

		// uuid is set before any branch, so every message carries it, including those for cancel
		// and failure.
		response.uuid = uuid;
		if (isCancelled()) {
			UtilLog.log(TAG, "isCancelled == true");
			// A cancelled request is sent with what = -200, a failed one with -100. arg1 is always
			// requestType. On success, what is response.code.
			handler.sendMessage(handler.obtainMessage(
					PAction.NETWORK_CANCLE, requestType, 0, response));
		} else {
			if (response.exceptionMsg != null) {
				handler.sendMessage(handler.obtainMessage(
						-100, requestType, 0,
						response));
			} else {
				UtilLog.log(TAG, "status: "+response.code);
				handler.sendMessage(handler.obtainMessage(response.code,
						requestType, 0, response));
			}
		}
	}

	/**
	 * 获取http流内容
	 * 
	 * @param is
	 *            the response stream
	 * @return the content decoded as UTF-8
	 * @throws IOException
	 *             if reading fails or the task was cancelled
	 */
	public String asString(InputStream is) throws IOException {
		// Starts with a 50120-byte capacity and reads in 256-byte chunks.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(50120);
		byte[] buf = new byte[256];
		int count = 0;
		while (true) {
			if ((count = is.read(buf)) != -1) {
				// Cancellation becomes an IOException, so doInBackground records it in
				// exceptionMsg, and onPostExecute still sends NETWORK_CANCLE because it checks
				// isCancelled first.
				if (isCancelled()) {
					throw new IOException("Connection response status not OK:");
				}
				baos.write(buf, 0, count);
			} else {
				break;
			}
		}
		baos.flush();
		if (isCancelled()) {
			throw new IOException("Connection response status not OK:");
		}
		String result = baos.toString("UTF-8");
		baos.close();
		if (requestType != 10000) {
			UtilLog.log(TAG, "response: "+result);
		}
		return result;
	}

	/**
	 * Writes each non-null key/value as a named part, then each PostFile's bytes and file contents
	 * as unnamed parts, and then the closing boundary. For key a with value 1, the part is
	 * --*****, then a Content-Disposition line with name="a", a blank line, and then 1, each line
	 * ending in CRLF.
	 */
	public static void post(HttpURLConnection conn, PostEntry info)
			throws IOException {
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

		for (Map.Entry<String, String> mEntry : info.getKey_values().entrySet()) {
			if (mEntry.getValue() != null) {
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ (mEntry.getKey()) + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.write((mEntry.getValue()).getBytes("utf-8"));
				dos.writeBytes(lineEnd);
			}
		}

		ArrayList<PostFile> postFiles = info.getFiles();
		for (int i = 0; i < postFiles.size(); i++) {

			PostFile postFile = postFiles.get(i);
			// A PostFile that has both data and filePath adds two parts.
			if (postFile.data != null) {
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data;" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.write(postFile.data, 0, postFile.data.length);
				dos.writeBytes(lineEnd);
			}

			if (postFile.filePath != null) {
				File file = new File(postFile.filePath);
				// A missing file aborts with an IOException after earlier parts have been written,
				// so the whole request fails.
				if (!file.exists()) {
					throw new IOException("Upload file is not exists");
				}
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data;" + lineEnd);
				dos.writeBytes("Content-Type: application/octet-stream; charset=utf-8"
						+ lineEnd);
				dos.writeBytes(lineEnd);
				
				InputStream is = new FileInputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						dos.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
				dos.writeBytes(lineEnd);
			}
		}
		// The closing boundary ends in two hyphens; closing dos also closes the connection's
		// output stream.
		dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
		dos.flush();
		dos.close();
	}

	/**
	 * Errors while closing are swallowed, so cleanup never replaces the request's own result.
	 */
	public static void clearNet(InputStream is, HttpURLConnection conn) {
		try {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 添加属性
	 */
	public void addHeader(String key, String value) {
		// A repeated key replaces the earlier value.
		headers.put(key, value);
	}
	/**
	 * 设置是否需要cookie
	 */
	public void setNeedCookie(boolean isNeedCookie) {
		// When this is false, neither CookieManager.setCookie nor CookieManager.getCookie is
		// called.
		this.isNeedCookie=isNeedCookie;
	}
	
	@Override
	public void onCancelled(){
		// Disconnecting can unblock a read in progress; if conn is still null, the resulting
		// exception is ignored.
		try {
			this.cancel(true);
			conn.disconnect();
		} catch (Exception e) {
		}
	}

}
