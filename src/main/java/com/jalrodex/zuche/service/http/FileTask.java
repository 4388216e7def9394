/*
 * Downloads one file on a background task and reports to a Handler with progress, completion,
 * failure or cancellation messages. The constructor starts the task at once. Each chunk read is
 * passed to FileCache under the request URL, and onPostExecute turns the result string into a
 * message, deleting that cached file on failure or cancel. The same URL string keys the cached
 * file, its deletion and the reported path.
 */
package com.jalrodex.zuche.service.http;

import android.os.Handler;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.service.file.FileCache;
import com.jalrodex.zuche.service.http.task.MyAsyncTask;
import com.jalrodex.zuche.service.http.task.MyThreadPool;
import com.jalrodex.zuche.util.UtilLog;
import com.jalrodex.zuche.util.UtilMd5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileTask extends MyAsyncTask<String, String, String>{
	private final String TAG = ">>>ZyyFileTask>>>";

	/**
	 * Handler message codes: progress carries "bytesRead@contentLength", failure and cancel carry
	 * the uuid, and completion carries the local file path.
	 */
	public static final int FIEL_PRO = 12582;
	public static final int FIEL_DOWN_FAIL = 12583;
	public static final int FIEL_DOWN_OVER = 12584;
	public static final int FILE_DOWN_CANCLE = 12585;
	private final int POOL_SIZE = 1; // 线程池大小
	private final int TIME_OUT = 40000;

	private Handler handler;
	private String uuid;
	private volatile String cacheUrl;

	
	/**
	 * 
	 * @param fileUrl 文件下载链接
	 * @param handler 
	 * @param uuid 当前任务文件唯一标识
	 */
	public FileTask(Handler handler,String fileUrl,String uuid){
		timeOut=TIME_OUT;
		// Replaces the executor with a one-thread pool when it is missing or shut down, so tasks
		// run through that pool go one at a time.
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null
				|| pool.THREAD_POOL_EXECUTOR.isShutdown())
			pool = new MyThreadPool(POOL_SIZE);
		
		this.handler = handler;
		this.uuid = uuid;
		this.execute(fileUrl);
	}
	
	@Override
	protected String doInBackground(String... params) {
		return download(params[0]);
	}
	private String download(String httpUrl){
		URL url = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			String host = null;
			if(MyApplication.getInstance().isCmwap){
				httpUrl = httpUrl.substring(7);
				host = httpUrl.substring(0, httpUrl.indexOf("/"));
				httpUrl = httpUrl.substring(httpUrl.indexOf("/"));
				httpUrl = "http://10.0.0.172:80"+httpUrl;
			}
			url = new URL(httpUrl);
			// onPostExecute deletes the partial file by this same URL, which may be the rewritten
			// one.
			cacheUrl = httpUrl;
			UtilLog.log(TAG, "Url: " + httpUrl);
			if(isCancelled()) return "cancle";
			conn = (HttpURLConnection) url.openConnection();
			if(MyApplication.getInstance().isCmwap) {
 				conn.setRequestProperty("X-Online-Host",host);
			}
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(readOut);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			if(isCancelled()) return "cancle";
			conn.connect();
			int code = conn.getResponseCode();
			
			switch (code) {
			case 200:
				if(isCancelled()) return "cancle";
				is = conn.getInputStream();
				
				long length = conn.getContentLength();
				int len = 0;
				if (is != null) {
					baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						if(isCancelled()) return "cancle";
						baos.write(buf, 0, ch);
						len += ch;
						// getContentLength() returns -1 when the server sends no length, so
						// progress then reads like "512@-1".
						publishProgress(len + "@" + length);
						// A failed chunk write ends the download as a failure.
						if(!FileCache.getInstance().saveFileByDownLoad(buf,ch, httpUrl)){
							return null;
						}
					}
				} else {
					return null;
				}
				break;
			default:
				return null;
			}
		} catch (Exception e) {
			// Any exception, such as a malformed URL or a dropped connection, ends as a failure.
			return null;
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (Exception e) {
				// A close error posts a failure message here as well, while the returned value
				// still decides the message that onPostExecute sends.
				UtilLog.log("FileTask ....", "版本更新出错！");
				if(handler!=null)handler.sendMessage(handler.obtainMessage(
						FIEL_DOWN_FAIL, uuid));
			}
		}
		// Returns the URL actually requested, which is the rewritten one when isCmwap is set.
		return httpUrl;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// null means failure and "cancle" means cancelled. handler must be non-null on this path.
		if(result==null){
			FileCache.getInstance().deleteFile(cacheUrl);
			handler.sendMessage(handler.obtainMessage(
					FileTask.FIEL_DOWN_FAIL, uuid));
		}else if(result.equals("cancle")){
			FileCache.getInstance().deleteFile(cacheUrl);
			handler.sendMessage(handler.obtainMessage(
					FileTask.FILE_DOWN_CANCLE, uuid));
		}else
			handler.sendMessage(handler.obtainMessage(
					FileTask.FIEL_DOWN_OVER, FileCache.FILE_PATH_SD + UtilMd5.md5(result)));
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		String pro = values[0];
		if(handler!=null)
		handler.sendMessage(handler.obtainMessage(FIEL_PRO, pro));
	}

	@Override
	public void onCancelled() {
		try{
			cancel(true);
		}catch(Exception e){
			
		}
	}
}
