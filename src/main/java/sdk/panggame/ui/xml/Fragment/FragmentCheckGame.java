/*
 * Passes the maintenance title and contents from the language strings to FragmentSimpleNotice,
 * together with the name "CheckGame" and its own layout name, and the base class does the rest.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

/**
 * 430: the game is under maintenance (title, contents, close).
 */
public class FragmentCheckGame extends FragmentSimpleNotice {

    public FragmentCheckGame() {
        super("CheckGame", "pgmpsdk_fragment_check_game");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textCheckGameTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textCheckGameContents();
    }
}
