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

    private static final Map<Integer, String> FRAGMENT_MAPS;

    static {
        Map<Integer, String> maps = new LinkedHashMap<Integer, String>();
        maps.put(410, "FragmentFirstAgree");
        maps.put(411, "FragmentFirstAgreeCCorp");
        maps.put(420, "FragmentBlockMember");
        maps.put(430, "FragmentCheckGame");
        maps.put(431, "FragmentCheckGameExpired");
        maps.put(440, "FragmentChoiceLogin");
        maps.put(441, "FragmentChoiceGoogleAutoLogin");
        maps.put(443, "FragmentChoiceNaverAutoLogin");
        maps.put(444, "FragmentChoiceFaceBookAutoLogin");
        maps.put(450, "FragmentCSCenter");
        maps.put(460, "FragmentDeleteMemberInfo");
        maps.put(470, "FragmentGuestLoginResult");
        maps.put(480, "FragmentGuestUpgrade");
        maps.put(490, "FragmentGuestUpgradeSuccess");
        maps.put(4100, "FragmentLoginAfterNotice");
        maps.put(4110, "FragmentLogout");
        maps.put(4120, "FragmentPangLogin");
        maps.put(4130, "FragmentPopupList");
        maps.put(4140, "FragmentResignGame");
        maps.put(4900, "FragmentSimpleApiSdkAdWebSite");
        FRAGMENT_MAPS = Collections.unmodifiableMap(maps);
    }

    /**
     * Fragment type -> fragment class name, in type order.
     */
    public static Map<Integer, String> getFragmentMaps() {
        return FRAGMENT_MAPS;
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
        vo.setOrientationResId(bundle.getInt("orientationResId", vo.getOrientationResId()));
        vo.setUseBackButton(bundle.getBoolean("useBackButton", vo.isUseBackButton()));
        vo.setPath(text(bundle.get("path")));
        vo.setAppdata(text(bundle.get("appdata")));
        vo.setNetdata(text(bundle.get("netdata")));
        vo.setLoginkey(text(bundle.get("loginkey")));

        // guid may come as a long, an int or a text
        Object guid = bundle.get("guid");
        if (guid instanceof Number) {
            vo.setGuid(((Number) guid).longValue());
        } else if (guid != null) {
            try {
                vo.setGuid(Long.parseLong(guid.toString().trim()));
            } catch (NumberFormatException e) {
                vo.setGuid(0L);
            }
        }
        return vo;
    }

    private static String text(Object value) {
        return (value == null) ? "" : value.toString();
    }
}
