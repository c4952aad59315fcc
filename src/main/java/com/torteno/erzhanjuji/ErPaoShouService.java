/*
 * A service that can be started but never bound, since onBind always returns null.
 */
package com.torteno.erzhanjuji;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// 后台服务，由 ErPaoShouActivity.onCreate 开启
public class ErPaoShouService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
