// Stand-in for the Facebook app events SDK: sends nothing anywhere; it logs each event and
// purchase it is given (Log + a readable record, events(), that tests read).
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
	private static final List<String> events = new ArrayList<String>();

	public static AppEventsLogger newLogger(Context context) {
		// The context goes unused and nothing is sent to Facebook, unlike the SDK.
		return new AppEventsLogger();
	}

	/** Records "name key=value". */
	public void logEvent(String eventName, String paramKey, String paramValue) {
		record(eventName + " " + paramKey + "=" + paramValue);
	}

	/** Records "purchase AMOUNT CURRENCY content_id=ID", e.g. "purchase 1200.0 KRW content_id=gem_10". */
	public void logPurchase(BigDecimal amount, Currency currency, String contentId) {
		record("purchase " + amount + " " + currency.getCurrencyCode() + " content_id=" + contentId);
	}

	private static synchronized void record(String line) {
		events.add(line);
		Log.d("FacebookAppEvents", line);
	}

	/** What was logged so far, oldest first. */
	public static synchronized List<String> events() {
		return new ArrayList<String>(events);
	}

	public static synchronized void clear() {
		events.clear();
	}
}
