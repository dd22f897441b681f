// Stand-in for the IGAWorks LiveOps push API (IgawLiveOps): logs each call with its values (IgawStandIn).
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;

import com.igaworks.IgawStandIn;

public class IgawLiveOps {
	private IgawLiveOps() {
	}

	/**
	 * Only records the call; the LiveOps SDK itself starts its push service here.
	 */
	public static void initialize(Context context) {
		IgawStandIn.record("IgawLiveOps.initialize()");
	}

	public static void resume(Context context) {
		IgawStandIn.record("IgawLiveOps.resume()");
	}

	public static void enableService(Activity activity, boolean enable) {
		IgawStandIn.record("IgawLiveOps.enableService(" + enable + ")");
	}

	public static void setTargetingData(Activity activity, String key, boolean value) {
		IgawStandIn.record("IgawLiveOps.setTargetingData(" + key + ", " + value + ")");
	}

	public static void setNotificationIconStyle(Activity activity, String smallIcon, String largeIcon, int backgroundColor) {
		IgawStandIn.record("IgawLiveOps.setNotificationIconStyle(" + smallIcon + ", " + largeIcon + ", " + backgroundColor + ")");
	}
}
