/*
 * Fills FragmentSimpleNotice with the Naver re-login texts and adds an image name and a login
 * action. The base class builds the screen and decides when these hooks are called.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * 443: asks the user to sign in again with Naver (title, contents, Naver login, close).
 */
public class FragmentChoiceNaverAutoLogin extends FragmentSimpleNotice {

    public FragmentChoiceNaverAutoLogin() {
        super("ChoiceNaverAutoLogin", "pgmpsdk_fragment_choice_naver_auto_login");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceNaverAutoLoginTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceNaverAutoLoginContents();
    }

    @Override
    protected String getLoginImageName() {
        return "pgmpsdk_naver2";
    }

    @Override
    protected void login() {
        // Hands the sign-in to the Naver login activity opened by the PgpNaver singleton.
        PgpNaver.getInstance().openNaverLoginActivity();
    }
}
