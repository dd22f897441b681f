package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.language.LanguageObj;
import sdk.panggame.ui.android.language.LanguageStringVO;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * A screen of title, contents and close (420, 430, 431, 460, 490), or of title, contents, a
 * login button and close (441, 443, 444). The name "CheckGame" gives the views
 * textCheckGameTitle, textCheckGameContents, ibtnCheckGameLogin and ibtnCheckGameClose. Close
 * does what back does, then finishes; login finishes, then starts the provider's login.
 */
public abstract class FragmentSimpleNotice extends Fragment {

    /**
     * Part of every view id ("text" + name + "Title", "ibtn" + name + "Close" and so on) and the
     * name in back-key logs.
     */
    private final String name;
    private final String layoutName;

    protected FragmentSimpleNotice(String name, String layoutName) {
        this.name = name;
        this.layoutName = layoutName;
    }

    protected abstract String getTitle(LanguageStringVO languageStringVO);

    protected abstract String getContents(LanguageStringVO languageStringVO);

    /**
     * The login button's image; only the screens with a login button use it.
     */
    protected String getLoginImageName() {
        // Null by default; a subclass whose layout has the login button overrides this and
        // login().
        return null;
    }

    /**
     * Runs after the activity's finish(); does nothing unless overridden.
     */
    protected void login() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Null only when inflating fails; a later failure returns the view set up so far.
        try {
            view = inflater.inflate(PgpLink.getResourceIdToLayout(layoutName), container, false);

            // For name "CheckGame" this looks up textCheckGameTitle; an id missing from the layout
            // leaves that view null, and it is skipped.
            TextView textTitle = view.findViewById(PgpLink.getResourceId("text" + name + "Title"));
            TextView textContents = view.findViewById(PgpLink.getResourceId("text" + name + "Contents"));
            ImageButton ibtnLogin = view.findViewById(PgpLink.getResourceId("ibtn" + name + "Login"));
            ImageButton ibtnClose = view.findViewById(PgpLink.getResourceId("ibtn" + name + "Close"));

            // 점검 중(430, 431)에는 init 이 성공하지 않아 PgpLink 의 문구가 아직 없다.
            LanguageStringVO languageStringVO = PgpLink.getLanguageString();
            if( languageStringVO == null ) {
                // Built here so the title and contents are never read from a null string set.
                languageStringVO = new LanguageObj().setting(0);
            }
            if( textTitle != null ) {
                textTitle.setText(getTitle(languageStringVO));
            }
            if( textContents != null ) {
                textContents.setText(getContents(languageStringVO));
            }
            if( ibtnLogin != null ) {
                ibtnLogin.setImageResource(PgpLink.getResourceIdToDrawable(getLoginImageName()));
                ibtnLogin.setOnClickListener(setOnClick);
            }
            if( ibtnClose != null ) {
                ibtnClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnClose.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * PgmpSdkBaseActivity asks the shown instance; only the SDK's static state is read.
     */
    public boolean onBackPressed() {
        return onBackToGame(name);
    }

    /**
     * The back key of a screen before or beside the login: the check-game close first, then the
     * not-logged-in close. Shared with the other SDK screens that close the same way.
     */
    static boolean onBackToGame(String name) {
        if( Pgmp2Sdk.getInstance().isDebug() ) {
            Log.d("PGMP2SDK", "PGMP2SDK," + name + ". Fragment onBackPressed");
        }
        // Check-game wins over not-logged-in, and at most one callback fires; with no listener
        // none fires.
        if( Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null ) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }
        } else if( !Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null ) {
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            }
        }
        // Always true, whichever branch ran.
        return true;
    }

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료, 로그인은 이 화면을 닫고 로그인 화면을 연다
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtn" + name + "Close") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtn" + name + "Login") ) {
                // finish() comes first, so login() runs while this activity is already finishing.
                if( getActivity() != null ) {
                    getActivity().finish();
                }
                login();
            }
        }
    };
}
