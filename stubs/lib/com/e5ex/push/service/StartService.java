// Stand-in for the push client's service com.e5ex.push.service.StartService.
// It only runs as a started service; it opens no connection and receives no push.
package com.e5ex.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StartService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
