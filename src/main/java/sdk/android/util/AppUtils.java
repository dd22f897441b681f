/*
 * Static helpers for the SDK's Android side. They show non-cancelable alert dialogs whose button
 * texts come from PgpLink's language strings, falling back to platform or fixed English texts.
 * They also look up resource ids by name, return display sizes, fixed platform theme ids and
 * OS-version checks, and split long log text. Every dialog entry point goes through showAlert,
 * which moves to the activity's UI thread when given an Activity. The class keeps no state beyond
 * one constant, so the methods can be called in any order.
 */
package sdk.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.language.LanguageStringVO;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * 앱 공통 유틸리티 : 알림창, 화면 크기, 리소스 조회, 테마, OS 버전.
 */
public class AppUtils {

	/**
	 * Characters per log call in showVeryLongLog, kept under the roughly 4000-character cut. A
	 * 7000-character message goes out as pieces of 3000, 3000 and 1000.
	 */
	private static final int LONG_LOG_CHUNK = 3000;

	//**********************************************************************************************//
	// 알림창
	//**********************************************************************************************//

	/** Two-button dialog: OK runs yes, Cancel runs no. Not cancelable. */
	public static void alertDecision(Context ctx, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		// The language VO is checked once per dialog. When it is null, both buttons take the
		// platform's own OK and Cancel texts, so the two labels always come from the same source.
		LanguageStringVO lang = PgpLink.getLanguageString();
		// The neutral text is null, so showAlert adds only the positive and negative buttons.
		showAlert(ctx, message,
				(lang != null) ? lang.getCommon_dialog_ok_text() : ctx.getString(android.R.string.ok), yes,
				(lang != null) ? lang.getCommon_dialog_cancel_text() : ctx.getString(android.R.string.cancel), no,
				null, null);
	}

	/** Three-button dialog for an unconsumed purchase: OK runs first, Cancel runs second, Consume runs third. */
	public static void alert3Decision(Context ctx, String message, DialogInterface.OnClickListener first, DialogInterface.OnClickListener second, DialogInterface.OnClickListener third) {
		// The platform has no "consume" string, so without a VO the third button falls back to the
		// fixed English text.
		LanguageStringVO lang = PgpLink.getLanguageString();
		// The third text and listener become the neutral button in showAlert.
		showAlert(ctx, message,
				(lang != null) ? lang.getCommon_dialog_ok_text() : ctx.getString(android.R.string.ok), first,
				(lang != null) ? lang.getCommon_dialog_cancel_text() : ctx.getString(android.R.string.cancel), second,
				(lang != null) ? lang.getCommon_dialog_consume_text() : "Consume", third);
	}

	/** Three-button dialog with the given texts: first is the positive, second the negative, third the neutral button. */
	public static void alert3Decision(Context ctx, String message, String firstText, DialogInterface.OnClickListener first, String secondText, DialogInterface.OnClickListener second, String thirdText, DialogInterface.OnClickListener third) {
		// Unlike the overload above, there is no language lookup. A null thirdText leaves out the
		// neutral button, so this overload also gives a two-button dialog with custom texts.
		showAlert(ctx, message, firstText, first, secondText, second, thirdText, third);
	}

	/**
	 * Shared builder for every dialog here. The work is wrapped in a Runnable so it can be posted
	 * to an Activity's UI thread. For any other Context it runs at once on the calling thread. An
	 * exception inside is swallowed, so the caller never sees a failure and then no listener ever
	 * runs.
	 */
	private static void showAlert(final Context ctx, final String message, final String positiveText, final DialogInterface.OnClickListener positive,
			final String negativeText, final DialogInterface.OnClickListener negative, final String neutralText, final DialogInterface.OnClickListener neutral) {
		// Without a context nothing is shown and no listener is ever called.
		if (ctx == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				try {
					// Checked when the Runnable runs, not when it is posted, because the activity
					// can start finishing in between. Android can throw a window token error when
					// a dialog is shown on a finishing activity.
					if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx, getThemeDialogAlert());
					// Back presses and outside taps don't dismiss the dialog, so it closes only
					// through one of its buttons.
					builder.setCancelable(false);
					// The title is the SDK's company name. A null or empty name leaves the dialog
					// without a title.
					String title = Pgmp2Sdk.getInstance().getCompanyName();
					if (title != null && !title.isEmpty()) {
						builder.setTitle(title);
					}
					builder.setMessage(message);
					builder.setPositiveButton(positiveText, positive);
					builder.setNegativeButton(negativeText, negative);
					// The two-button dialogs rely on this check: they pass a null neutral text, so
					// no third button appears.
					if (neutralText != null) {
						builder.setNeutralButton(neutralText, neutral);
					}
					builder.create().show();
				} catch (Exception e) {
					// Failures are dropped. They are logged under the PGMP2SDK tag only while the
					// SDK's debug flag is on.
					if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, AppUtils. alert : " + e);
				}
			}
		};
		// runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
		// posts it. Called from a worker thread, this method therefore returns before the dialog
		// appears.
		if (ctx instanceof Activity) {
			((Activity) ctx).runOnUiThread(show);
		} else {
			show.run();
		}
	}

	//**********************************************************************************************//
	// 화면 크기
	//**********************************************************************************************//

	/** Display width in pixels; 0 without a context. */
	public static int getDisplayWidth(Context ctx) {
		// The result is in physical pixels, not dp. The resources are only touched when a context
		// exists.
		DisplayMetrics dm = (ctx != null) ? ctx.getResources().getDisplayMetrics() : null;
		return (dm != null) ? dm.widthPixels : 0;
	}

	/** Display height in pixels; 0 without a context. */
	public static int getDisplayHeight(Context ctx) {
		DisplayMetrics dm = (ctx != null) ? ctx.getResources().getDisplayMetrics() : null;
		return (dm != null) ? dm.heightPixels : 0;
	}

	//**********************************************************************************************//
	// 리소스 : 이름으로 찾기, 없으면 0 ("" for strings)
	//**********************************************************************************************//

	private static int getIdentifier(String name, String type, Context ctx, String packageName) {
		// Guard for every lookup below. Any missing or empty input gives 0, the same value Android
		// returns for "no such resource", so callers need to test only for 0.
		if (name == null || name.isEmpty() || ctx == null || packageName == null || packageName.isEmpty()) {
			return 0;
		}
		try {
			// Searches by name and type in the given package. For example, ("pgmpsdk_quickmenu",
			// "drawable", pkg) gives that drawable's id, or 0 when it is absent.
			return ctx.getResources().getIdentifier(name, type, packageName);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Each getResId* wrapper only fixes the resource type passed to getIdentifier; this one looks
	 * up view ids.
	 */
	public static int getResId(String name, Context ctx, String packageName) {
		return getIdentifier(name, "id", ctx, packageName);
	}

	public static int getResIdToColor(String name, Context ctx, String packageName) {
		return getIdentifier(name, "color", ctx, packageName);
	}

	public static int getResIdToDimen(String name, Context ctx, String packageName) {
		return getIdentifier(name, "dimen", ctx, packageName);
	}

	public static int getResIdToDrawable(String name, Context ctx, String packageName) {
		return getIdentifier(name, "drawable", ctx, packageName);
	}

	public static int getResIdToLayout(String name, Context ctx, String packageName) {
		return getIdentifier(name, "layout", ctx, packageName);
	}

	public static int getResIdToRaw(String name, Context ctx, String packageName) {
		return getIdentifier(name, "raw", ctx, packageName);
	}

	/** The text of the named string resource; "" when there is none. */
	public static String getResNameToString(String name, Context ctx, String packageName) {
		int id = getIdentifier(name, "string", ctx, packageName);
		// A nonzero id means getIdentifier passed its null checks, so ctx is non-null here. Not
		// found or bad input gives "" rather than null.
		return (id != 0) ? ctx.getString(id) : "";
	}

	//**********************************************************************************************//
	// 테마
	//**********************************************************************************************//

	public static int getThemeDialogAlert() {
		// Every AlertDialog.Builder in showAlert uses this theme, so changing it restyles all
		// dialogs here.
		return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
	}

	/**
	 * Platform theme ids are returned as they are; callers apply them to their own windows.
	 */
	public static int getThemeFullScreen() {
		return android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen;
	}

	public static int getThemePanel() {
		return android.R.style.Theme_Panel;
	}

	//**********************************************************************************************//
	// OS 버전
	//**********************************************************************************************//

	/** True from Android 6.0 (API 23, runtime permissions). */
	public static boolean isOverVersion_23() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/** True from Android 8.0 (API 26). */
	public static boolean isOverVersion_26() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/** Logs title + message in pieces, since one log line is cut at about 4000 characters. */
	public static void showVeryLongLog(String tag, String title, String message) {
		// A null message is logged as the text "null" instead of throwing.
		String text = (message == null) ? "null" : message;
		// The start == 0 term makes an empty message still log once, with the title alone.
		// Otherwise start steps 0, 3000, 6000 and so on. For example, a length of 6500 logs the
		// ranges [0,3000), [3000,6000) and [6000,6500).
		for (int start = 0; start < text.length() || start == 0; start += LONG_LOG_CHUNK) {
			// Math.min keeps the last substring's end inside the text. The title is repeated on
			// every piece so each log line can be matched to its message.
			Log.d(tag, title + text.substring(start, Math.min(text.length(), start + LONG_LOG_CHUNK)));
		}
	}
}
