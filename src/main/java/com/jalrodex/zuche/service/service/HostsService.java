/*
 * A Service whose onBind returns null, so binding to it yields no IBinder.
 */
package com.jalrodex.zuche.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HostsService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
