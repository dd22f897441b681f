/*
 * Fills FragmentSimpleNotice with the Facebook re-login texts and adds an image name and a login
 * action. The base class builds the screen and decides when these hooks are called.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;

/**
 * 444: asks the user to sign in again with Facebook (title, contents, Facebook login, close).
 */
public class FragmentChoiceFaceBookAutoLogin extends FragmentSimpleNotice {

    public FragmentChoiceFaceBookAutoLogin() {
        super("ChoiceFaceBookAutoLogin", "pgmpsdk_fragment_choice_facebook_auto_login");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceFaceBookAutoLoginTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceFaceBookAutoLoginContents();
    }

    @Override
    protected String getLoginImageName() {
        return "pgmpsdk_facebook2";
    }

    @Override
    protected void login() {
        // Hands the sign-in to the Facebook login activity opened by the PgpFaceBook singleton.
        PgpFaceBook.getInstance().openFaceBookLoginActivity();
    }
}
