package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.google.PgpGoogle;

/**
 * 441: asks the user to sign in again with Google (title, contents, Google login, close).
 */
public class FragmentChoiceGoogleAutoLogin extends Fragment {

    //바인딩 객체 선언
    private IntentKeyVO intentKeyVO = null;
    private TextView textChoiceGoogleAutoLoginTitle = null;
    private TextView textChoiceGoogleAutoLoginContents = null;
    private ImageButton ibtnChoiceGoogleAutoLoginLogin = null;
    private ImageButton ibtnChoiceGoogleAutoLoginClose = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_google_auto_login"), container, false);

            textChoiceGoogleAutoLoginTitle = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoLoginTitle"));
            textChoiceGoogleAutoLoginContents = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoLoginContents"));
            ibtnChoiceGoogleAutoLoginLogin = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoLoginLogin"));
            ibtnChoiceGoogleAutoLoginClose = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoLoginClose"));

            if( textChoiceGoogleAutoLoginTitle != null ) {
                textChoiceGoogleAutoLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceGoogleAutoLoginTitle());
            }
            if( textChoiceGoogleAutoLoginContents != null ) {
                textChoiceGoogleAutoLoginContents.setText(PgpLink.getLanguageString().getXml_textChoiceGoogleAutoLoginContents());
            }
            if( ibtnChoiceGoogleAutoLoginLogin != null ) {
                ibtnChoiceGoogleAutoLoginLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google2"));
                ibtnChoiceGoogleAutoLoginLogin.setOnClickListener(setOnClick);
            }
            if( ibtnChoiceGoogleAutoLoginClose != null ) {
                ibtnChoiceGoogleAutoLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnChoiceGoogleAutoLoginClose.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * PgmpSdkBaseActivity asks a new, unattached instance, so only the SDK's static state is read.
     */
    public boolean onBackPressed() {
        if( Pgmp2Sdk.getInstance().isDebug() ) {
            Log.d("PGMP2SDK", "PGMP2SDK,ChoiceGoogleAutoLogin. Fragment onBackPressed");
        }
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
        return true;
    }

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료, 로그인은 Google 로그인
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoLoginClose") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoLoginLogin") ) {
                // 이 화면을 닫고 Google 로그인 화면을 연다
                if( getActivity() != null ) {
                    getActivity().finish();
                }
                PgpGoogle.getInstance().openGooglePlusSignInActivity();
            }
        }
    };

}
