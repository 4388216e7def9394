/*
 * Stand-in for Baidu's location SDK: reports a fixed position instead of locating the device.
 * The position comes from baidu-location.properties on the class path (lat, lng);
 * the system property baidu.location ("lat,lng") overrides lat and lng. start() and
 * requestLocation() each post a fix to every registered listener on the main thread, as the
 * SDK calls back, and while started the fix is repeated every scan span (when the option's span
 * is at least 1000 ms, as the SDK does); a fix still queued when stop() is called is dropped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class LocationClient {

	private static final String SETTINGS_FILE = "baidu-location.properties";
	private static final String OVERRIDE_PROPERTY = "baidu.location";
	private static final float RADIUS = 30f;
	private static Properties settings = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;
	private int scanSpan = 0;
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	/** 请求一次定位；未 start 时不回调 */
	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	private static BDLocation currentLocation() {
		Properties p = settings();
		double lat = Double.parseDouble(p.getProperty("lat", "32.0415"));
		double lng = Double.parseDouble(p.getProperty("lng", "118.7840"));
		String override = System.getProperty(OVERRIDE_PROPERTY);
		if (override != null && override.contains(",")) {
			String[] parts = override.split(",");
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		}
		return new BDLocation(lat, lng, RADIUS);
	}

	private static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			InputStream in = LocationClient.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
			if (in != null) {
				try {
					settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return settings;
	}
}
