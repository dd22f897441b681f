package sdk.panggame.ui.xml;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen types of PgmpSdkBaseActivity (intent extra "fragmentTp") and the reading of a launch's
 * extras into an IntentKeyVO.
 */
public class FragmentConst {

    /**
     * Insertion order is kept, so the keys iterate in the listed order; every value is null.
     */
    private static final Map<Integer, String> FRAGMENT_MAPS = new LinkedHashMap<Integer, String>();

    static {
        for (int tp : new int[] { 410, 411, 420, 430, 431, 440, 441, 443, 444, 450, 460, 470, 480, 490,
                4100, 4110, 4120, 4130, 4140, 4900 }) {
            FRAGMENT_MAPS.put(tp, null);
        }
    }

    /**
     * The fragment types, in order, as the keys of a map (its values are not used).
     */
    public static Map<Integer, String> getFragmentMaps() {
        // A read-only view of the map, which is filled only once, in the static block.
        return Collections.unmodifiableMap(FRAGMENT_MAPS);
    }

    /**
     * Reads orientationResId, useBackButton, path, appdata, netdata, guid and loginkey.
     * A null bundle gives the defaults.
     */
    public static IntentKeyVO setIntentKeyVO(Bundle bundle) {
        IntentKeyVO vo = new IntentKeyVO();
        if (bundle == null) {
            return vo;
        }
        // Missing extras keep IntentKeyVO's defaults; a missing string becomes "" and a missing
        // guid becomes 0.
        vo.setOrientationResId(bundle.getInt("orientationResId", vo.getOrientationResId()));
        vo.setUseBackButton(bundle.getBoolean("useBackButton", vo.isUseBackButton()));
        vo.setPath(text(bundle.get("path")));
        vo.setAppdata(text(bundle.get("appdata")));
        vo.setNetdata(text(bundle.get("netdata")));
        vo.setLoginkey(text(bundle.get("loginkey")));
        vo.setGuid(bundle.getLong("guid", 0L));
        return vo;
    }

    /**
     * Any type becomes its toString(): an int extra 5 gives "5".
     */
    private static String text(Object value) {
        return (value == null) ? "" : value.toString();
    }
}
