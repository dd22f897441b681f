// Stand-in for the outside fororojar.util library (DateUtils): a working replacement written from
// the SDK's call sites.
package fororojar.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** Today's date and time (device time zone) in the given SimpleDateFormat pattern, e.g. "yyyyMMdd". */
	public static String getDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
