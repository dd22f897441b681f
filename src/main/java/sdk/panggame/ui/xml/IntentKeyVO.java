/*
 * Holds one launch's options as plain mutable fields whose defaults give usable values when an
 * extra is absent: unspecified orientation, back button enabled, empty strings and a guid of 0.
 */
package sdk.panggame.ui.xml;

import android.content.pm.ActivityInfo;

/**
 * The extras of one PgmpSdkBaseActivity launch, read by FragmentConst.setIntentKeyVO (the
 * activity reads fragmentTp itself).
 * A missing extra keeps the default below.
 */
public class IntentKeyVO {

    /**
     * SCREEN_ORIENTATION_UNSPECIFIED leaves the orientation to the system unless a launch supplies
     * one.
     */
    private int orientationResId = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean useBackButton = true;
    /**
     * The string fields start as "" rather than null. FragmentConst also maps a missing extra to
     * "", so values read through that path are never null.
     */
    private String path = "";
    private String appdata = "";
    private String netdata = "";
    /**
     * 0 is also what FragmentConst stores when the bundle carries no guid.
     */
    private long guid = 0L;
    private String loginkey = "";

    public int getOrientationResId() { return orientationResId; }
    public void setOrientationResId(int orientationResId) { this.orientationResId = orientationResId; }

    public boolean isUseBackButton() { return useBackButton; }
    public void setUseBackButton(boolean useBackButton) { this.useBackButton = useBackButton; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getAppdata() { return appdata; }
    public void setAppdata(String appdata) { this.appdata = appdata; }

    public String getNetdata() { return netdata; }
    public void setNetdata(String netdata) { this.netdata = netdata; }

    public long getGuid() { return guid; }
    public void setGuid(long guid) { this.guid = guid; }

    public String getLoginkey() { return loginkey; }
    public void setLoginkey(String loginkey) { this.loginkey = loginkey; }
}
