// Stand-in for the Naver cafe plug (Glink) SDK: shows nothing; it logs each widget it is asked
// to show (Log + a readable record, shown(), that tests read).
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Glink {
	private static final List<String> shown = new ArrayList<String>();

	/** Records "widget cafe=CAFEID activity=NAME". */
	public static synchronized void showWidget(Activity activity, String cafeId) {
		String line = "widget cafe=" + cafeId + " activity=" + (activity == null ? "null" : activity.getClass().getSimpleName());
		shown.add(line);
		Log.d("NaverCafePlug", line);
	}

	/** Widgets shown so far, oldest first. */
	public static synchronized List<String> shown() {
		return new ArrayList<String>(shown);
	}

	public static synchronized void clear() {
		shown.clear();
	}
}
