// Stand-in for the IGAWorks common SDK (IgawCommon): logs each call with its values (IgawStandIn)
// and keeps the deferred-link listener.
package com.igaworks;

import android.app.Activity;
import android.content.Context;

import com.igaworks.interfaces.DeferredLinkListener;

/**
 * Only records calls; nothing reaches IGAWorks, unlike its SDK.
 */
public class IgawCommon {
	private IgawCommon() {
	}

	public static void setUserId(Context context, String userId) {
		IgawStandIn.record("IgawCommon.setUserId(" + userId + ")");
	}

	public static void startSession(Activity activity) {
		IgawStandIn.record("IgawCommon.startSession()");
	}

	public static void endSession() {
		IgawStandIn.record("IgawCommon.endSession()");
	}

	public static void protectSessionTracking(Activity activity) {
		IgawStandIn.record("IgawCommon.protectSessionTracking()");
	}

	public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
		IgawStandIn.deferredLinkListener = listener;
		IgawStandIn.record("IgawCommon.setDeferredLinkListener()");
	}
}
