package sdk.android.util;

import android.util.Log;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import user.ProjectConfig;

/**
 * URL 연결 확인 유틸리티.
 */
public class SubHttpURLObj {

	/**
	 * True when a POST to the url answers 200 within the connect timeout (ms). Runs
	 * SubAsyncTaskObj type 1 and waits for it.
	 */
	public boolean isConnected(String url, int timeout) {
		boolean connected = false;
		try {
			SubAsyncTaskObj task = new SubAsyncTaskObj(1, url, timeout, ProjectConfig.SDK_USER_AGENT, null);
			// get() blocks the caller until the task is done. Any exception, including
			// interruption, counts as not connected.
			task.execute().get();
			connected = task.callBackIsConnection;
		} catch (Exception e) {
			connected = false;
		}
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK, SubHttpURLObj. isConnected(" + url + ") : " + connected);
		}
		return connected;
	}
}
