// Part of the IGAWorks (adbrix / LiveOps) analytics stand-in, not an IGAWorks class: the record of
// calls the stand-in received, and the hand-over of a deep link to the kept deferred-link listener.
package com.igaworks;

import android.util.Log;

import com.igaworks.interfaces.DeferredLinkListener;

import java.util.ArrayList;
import java.util.List;

public class IgawStandIn {
	private static final String TAG = "IGAWorksStandIn";
	private static final List<String> calls = new ArrayList<String>();
	static DeferredLinkListener deferredLinkListener = null;

	private IgawStandIn() {
	}

	/** Logs one call with its values and keeps it in the record. */
	public static synchronized void record(String call) {
		Log.d(TAG, call);
		calls.add(call);
	}

	/** The calls so far, oldest first, e.g. "IgawAdbrix.firstTimeExperience(tutorial)". */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** Forgets the record and the deferred-link listener. */
	public static synchronized void clear() {
		calls.clear();
		deferredLinkListener = null;
	}

	/** A deep link arrives: handed to the listener kept by IgawCommon.setDeferredLinkListener. Returns false when none is kept. */
	public static boolean deliverDeeplink(String uri) {
		DeferredLinkListener listener = deferredLinkListener;
		if (listener == null) {
			return false;
		}
		listener.onReceiveDeeplink(uri);
		return true;
	}
}
