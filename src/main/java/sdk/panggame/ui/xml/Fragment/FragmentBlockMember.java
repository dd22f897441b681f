/*
 * Passes the blocked-account title and contents from the language strings to FragmentSimpleNotice,
 * together with the name "BlockMember" and its own layout name, and the base class does the rest.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

/**
 * 420: tells a blocked account that it cannot play (title, contents, close).
 */
public class FragmentBlockMember extends FragmentSimpleNotice {

    public FragmentBlockMember() {
        super("BlockMember", "pgmpsdk_fragment_block_member");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textBlockMemberTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textBlockMemberContents();
    }
}
