package sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * SharedPreferences 저장 유틸리티.
 * Each key is its own preferences file. write(key, value) / read(key) keep one value in it (stored
 * under the key itself); write(key, subKey, value) / readAll(key) keep several entries;
 * removeAll(key) clears the file.
 */
public class SharedPreferencesUtils {

	private static SharedPreferencesUtils instance;

	/**
	 * Lazily created. synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized SharedPreferencesUtils getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtils();
		}
		return instance;
	}

	/**
	 * The key is the preferences file name, opened MODE_PRIVATE. A null or empty key or null
	 * context gives null, and every caller treats that as failure.
	 */
	private SharedPreferences prefs(String key, Context ctx) {
		if (key == null || key.isEmpty() || ctx == null) {
			return null;
		}
		return ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	/** Saves one value in the key's file; false when nothing was saved. */
	public boolean write(String key, String value, Context ctx) {
		// The single value is the entry whose name equals the file name, so read(key) finds what
		// this wrote.
		return write(key, key, value, ctx);
	}

	/** The key's single value, or null when none is saved. */
	public String read(String key, Context ctx) {
		try {
			SharedPreferences sp = prefs(key, ctx);
			if (sp != null) {
				// Read through getAll() rather than getString, so a non-string value under the key
				// comes back via toString instead of throwing ClassCastException.
				Object value = sp.getAll().get(key);
				return (value != null) ? value.toString() : null;
			}
		} catch (Exception e) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, SharedPreferencesUtils. read(" + key + ") " + e);
		}
		return null;
	}

	/** Saves one entry (subKey -> value) in the key's file; false when nothing was saved. */
	public boolean write(String key, String subKey, String value, Context ctx) {
		try {
			SharedPreferences sp = prefs(key, ctx);
			// A null subKey is refused. A null value goes through putString, which removes the
			// entry.
			if (sp != null && subKey != null) {
				// commit() writes synchronously and reports success, so this blocks the calling
				// thread on disk.
				return sp.edit().putString(subKey, value).commit();
			}
		} catch (Exception e) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, SharedPreferencesUtils. write(" + key + ") " + e);
		}
		return false;
	}

	/** Every entry of the key's file (empty when none). */
	public Map<String, ?> readAll(String key, Context ctx) {
		try {
			SharedPreferences sp = prefs(key, ctx);
			if (sp != null) {
				// Returned as a copy, because the map from getAll() must not be modified.
				return new HashMap<String, Object>(sp.getAll());
			}
		} catch (Exception e) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, SharedPreferencesUtils. readAll(" + key + ") " + e);
		}
		return new HashMap<String, Object>();
	}

	/** Clears the key's file; false when it could not be cleared. */
	public boolean removeAll(String key, Context ctx) {
		try {
			SharedPreferences sp = prefs(key, ctx);
			if (sp != null) {
				return sp.edit().clear().commit();
			}
		} catch (Exception e) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, SharedPreferencesUtils. removeAll(" + key + ") " + e);
		}
		return false;
	}
}
