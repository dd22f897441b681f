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

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * 443: asks the user to sign in again with Naver (title, contents, Naver login, close).
 */
public class FragmentChoiceNaverAutoLogin extends Fragment {

    //바인딩 객체 선언
    private IntentKeyVO intentKeyVO = null;
    private TextView textChoiceNaverAutoLoginTitle = null;
    private TextView textChoiceNaverAutoLoginContents = null;
    private ImageButton ibtnChoiceNaverAutoLoginLogin = null;
    private ImageButton ibtnChoiceNaverAutoLoginClose = null;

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
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_naver_auto_login"), container, false);

            textChoiceNaverAutoLoginTitle = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceNaverAutoLoginTitle"));
            textChoiceNaverAutoLoginContents = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceNaverAutoLoginContents"));
            ibtnChoiceNaverAutoLoginLogin = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoLoginLogin"));
            ibtnChoiceNaverAutoLoginClose = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoLoginClose"));

            if( textChoiceNaverAutoLoginTitle != null ) {
                textChoiceNaverAutoLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceNaverAutoLoginTitle());
            }
            if( textChoiceNaverAutoLoginContents != null ) {
                textChoiceNaverAutoLoginContents.setText(PgpLink.getLanguageString().getXml_textChoiceNaverAutoLoginContents());
            }
            if( ibtnChoiceNaverAutoLoginLogin != null ) {
                ibtnChoiceNaverAutoLoginLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver2"));
                ibtnChoiceNaverAutoLoginLogin.setOnClickListener(setOnClick);
            }
            if( ibtnChoiceNaverAutoLoginClose != null ) {
                ibtnChoiceNaverAutoLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnChoiceNaverAutoLoginClose.setOnClickListener(setOnClick);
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
            Log.d("PGMP2SDK", "PGMP2SDK,ChoiceNaverAutoLogin. Fragment onBackPressed");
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

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료, 로그인은 Naver 로그인
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoLoginClose") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoLoginLogin") ) {
                // 이 화면을 닫고 Naver 로그인 화면을 연다
                if( getActivity() != null ) {
                    getActivity().finish();
                }
                PgpNaver.getInstance().openNaverLoginActivity();
            }
        }
    };

}
