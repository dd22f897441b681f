/*
 * Passes the service-ended title and contents from the language strings to FragmentSimpleNotice,
 * together with the name "CheckGameExpired" and its own layout name, and the base class does the
 * rest.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

/**
 * 431: the game's service has ended (title, contents, close).
 */
public class FragmentCheckGameExpired extends FragmentSimpleNotice {

    public FragmentCheckGameExpired() {
        super("CheckGameExpired", "pgmpsdk_fragment_check_game_expired");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textCheckGameExpiredTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textCheckGameExpiredContents();
    }
}
