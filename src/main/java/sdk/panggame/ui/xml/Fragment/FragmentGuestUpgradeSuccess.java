/*
 * Declares the notice shown after a guest upgrade, giving only its view-name prefix, layout and
 * two strings. FragmentSimpleNotice builds the view and handles close and back.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

/**
 * 490: the guest account became a member account (title, contents, close).
 */
public class FragmentGuestUpgradeSuccess extends FragmentSimpleNotice {

    /**
     * The name makes the base class look up views such as textGuestUpgradeSuccessTitle and
     * ibtnGuestUpgradeSuccessClose.
     */
    public FragmentGuestUpgradeSuccess() {
        super("GuestUpgradeSuccess", "pgmpsdk_fragment_guest_upgrade_success");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textGuestUpgradeSuccessTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textGuestUpgradeSuccessContents();
    }
}
