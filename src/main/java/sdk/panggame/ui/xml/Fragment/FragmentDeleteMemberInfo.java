/*
 * Passes the pending-resign title and contents from the language strings to FragmentSimpleNotice,
 * together with the name "DeleteMemberInfo" and its own layout name, and the base class does the
 * rest.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

/**
 * 460: the account's resign is pending (title, contents, close).
 */
public class FragmentDeleteMemberInfo extends FragmentSimpleNotice {

    public FragmentDeleteMemberInfo() {
        super("DeleteMemberInfo", "pgmpsdk_fragment_delete_member_info");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textDeleteMemberInfoTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textDeleteMemberInfoContents();
    }
}
