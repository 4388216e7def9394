/*
 * Downloads one image with an HTTP GET on a worker thread and hands the decoded bitmap and its
 * byte count to a listener. The constructor reports TASKING, holds the listener only through a
 * soft reference and then starts the task. download checks for cancellation between steps.
 * onPostExecute or onCancelled then reports TASK_SUC or TASK_FA. A listener that is collected
 * before the task ends gets no callback from onPostExecute.
 */
package com.jalrodex.zuche.service.http;

import android.graphics.Bitmap;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.service.http.task.MyAsyncTask;
import com.jalrodex.zuche.service.http.task.MyThreadPool;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgTask extends MyAsyncTask<String, String, Object[]> {

    public final String TAG = "ZyyImgTask";

    /**
     * Status codes passed to ImgTaskListener.imgDowned: TASKING when the task starts, then
     * TASK_SUC or TASK_FA when it ends.
     */
    public static final int TASK_SUC = 0;
    public static final int TASK_FA = 1;
    public static final int TASKING = 2;

    /**
     * A soft reference, so a pending download does not by itself keep the listener alive; it is
     * set to null once a result is delivered.
     */
    private SoftReference<ImgTaskListener> soft = null;


    private final int POOL_SIZE = 5;

    /**
     * A connect timeout of 40 s and a read timeout of 5 min, both in milliseconds, copied into the
     * inherited timeOut and readOut.
     */
    private final int TIME_OUT = 40 * 1000;
    private final int READ_OUT = 5 * 60 * 1000;
    
    public ImgTask(ImgTaskListener iListener, String url) {
        timeOut = TIME_OUT;
        readOut = READ_OUT;

        // The inherited pool is replaced by a five-thread pool when it is missing or shut down, so
        // a new task is never queued on a dead executor.
        if (pool == null || pool.THREAD_POOL_EXECUTOR == null || pool.THREAD_POOL_EXECUTOR.isShutdown()) {
            pool = new MyThreadPool(POOL_SIZE);
        }

        // Without a listener nothing is reported and execute is never called, so no download
        // starts.
        if (iListener != null) {
        	iListener.imgDowned(ImgTask.TASKING);

            soft = new SoftReference<ImgTaskListener>(iListener);
            execute(url);
        }

    }

    @Override
    protected Object[] doInBackground(String... params) {
        return download(params[0]);
    }

    private Object[] download(String httpUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String host=null;
        try {
            if (MyApplication.isCmwap) {
                // Route through the CMWAP proxy and pass the original host as a header
            	httpUrl=httpUrl.substring(7);
            	host=httpUrl.substring(0,httpUrl.indexOf("/"));
            	httpUrl=httpUrl.substring(httpUrl.indexOf("/"));
            	httpUrl="http://10.0.0.172:80"+httpUrl;
            }
            URL url = new URL(httpUrl);
            UtilLog.log(TAG, "Url: " + httpUrl);
            // Cancellation is checked before opening the connection, before connecting, before
            // reading and after each 128-byte chunk. Each of these returns null, which
            // onPostExecute reports as TASK_FA.
            if (isCancelled()) {
                return null;
            }
            conn = (HttpURLConnection) url.openConnection();
            if (MyApplication.isCmwap) {
                conn.setRequestProperty("X-Online-Host",host);
            }
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(readOut);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            if (isCancelled()) {
                return null;
            }
            conn.connect();
            int responseCode = conn.getResponseCode();

            // Only HTTP 200 reads the body; any other status skips the switch and reaches the
            // final null return.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    if (isCancelled()) {
                        return null;
                    }
                    is = conn.getInputStream();
                    if (is != null) {

                        baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[128];
                        int count = 0;
                        while (true) {
                            if ((count = is.read(buf)) != -1) {
                                if (isCancelled()) {
                                    return null;
                                }
                                baos.write(buf, 0, count);
                            } else {
                                break;
                            }
                        }

                        baos.flush();

                        byte[] data = baos.toByteArray();

                        // The bitmap and the raw byte count, autoboxed to Integer, which
                        // onPostExecute casts back.
                        return new Object[]{Util.bytesToBimap(data), data.length};
                    }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the cancelled returns; errors while closing are
            // ignored.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object[] data) {
        if (soft.get() != null) {
            // A cancelled task and a null result both map to TASK_FA.
            if (isCancelled() || data == null) {
            	soft.get().imgDowned(ImgTask.TASK_FA);
                soft = null;
            } else {
                try {
                	// setDownImg runs before imgDowned(TASK_SUC); if it or either cast throws, the
                	// listener gets TASK_FA instead.
                	soft.get().setDownImg((Bitmap) data[0], (Integer) data[1]);
                    soft.get().imgDowned(ImgTask.TASK_SUC);
                } catch (Exception e) {
                	soft.get().imgDowned(ImgTask.TASK_FA);
                }
                soft = null;
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (soft.get() != null) {
        	soft.get().imgDowned(ImgTask.TASK_FA);
        }
    }
}
