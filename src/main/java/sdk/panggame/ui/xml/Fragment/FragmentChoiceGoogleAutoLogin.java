/*
 * Fills FragmentSimpleNotice with the Google re-login texts and adds an image name and a login
 * action. The base class builds the screen and decides when these hooks are called.
 */
package sdk.panggame.ui.xml.Fragment;

import sdk.panggame.ui.android.language.LanguageStringVO;

import user.sdk.thirdparty.sns.google.PgpGoogle;

/**
 * 441: asks the user to sign in again with Google (title, contents, Google login, close).
 */
public class FragmentChoiceGoogleAutoLogin extends FragmentSimpleNotice {

    public FragmentChoiceGoogleAutoLogin() {
        super("ChoiceGoogleAutoLogin", "pgmpsdk_fragment_choice_google_auto_login");
    }

    @Override
    protected String getTitle(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceGoogleAutoLoginTitle();
    }

    @Override
    protected String getContents(LanguageStringVO languageStringVO) {
        return languageStringVO.getXml_textChoiceGoogleAutoLoginContents();
    }

    @Override
    protected String getLoginImageName() {
        return "pgmpsdk_google2";
    }

    @Override
    protected void login() {
        // Hands the sign-in to the Google sign-in activity opened by the PgpGoogle singleton.
        PgpGoogle.getInstance().openGooglePlusSignInActivity();
    }
}
