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

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;

/**
 * 444: asks the user to sign in again with Facebook (title, contents, Facebook login, close).
 */
public class FragmentChoiceFaceBookAutoLogin extends Fragment {

    //바인딩 객체 선언
    private IntentKeyVO intentKeyVO = null;
    private TextView textChoiceFaceBookAutoLoginTitle = null;
    private TextView textChoiceFaceBookAutoLoginContents = null;
    private ImageButton ibtnChoiceFaceBookAutoLoginLogin = null;
    private ImageButton ibtnChoiceFaceBookAutoLoginClose = null;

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
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_facebook_auto_login"), container, false);

            textChoiceFaceBookAutoLoginTitle = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceFaceBookAutoLoginTitle"));
            textChoiceFaceBookAutoLoginContents = (TextView) view.findViewById(PgpLink.getResourceId("textChoiceFaceBookAutoLoginContents"));
            ibtnChoiceFaceBookAutoLoginLogin = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceFaceBookAutoLoginLogin"));
            ibtnChoiceFaceBookAutoLoginClose = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnChoiceFaceBookAutoLoginClose"));

            if( textChoiceFaceBookAutoLoginTitle != null ) {
                textChoiceFaceBookAutoLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceFaceBookAutoLoginTitle());
            }
            if( textChoiceFaceBookAutoLoginContents != null ) {
                textChoiceFaceBookAutoLoginContents.setText(PgpLink.getLanguageString().getXml_textChoiceFaceBookAutoLoginContents());
            }
            if( ibtnChoiceFaceBookAutoLoginLogin != null ) {
                ibtnChoiceFaceBookAutoLoginLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_facebook2"));
                ibtnChoiceFaceBookAutoLoginLogin.setOnClickListener(setOnClick);
            }
            if( ibtnChoiceFaceBookAutoLoginClose != null ) {
                ibtnChoiceFaceBookAutoLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnChoiceFaceBookAutoLoginClose.setOnClickListener(setOnClick);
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
            Log.d("PGMP2SDK", "PGMP2SDK,ChoiceFaceBookAutoLogin. Fragment onBackPressed");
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

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료, 로그인은 Facebook 로그인
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnChoiceFaceBookAutoLoginClose") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnChoiceFaceBookAutoLoginLogin") ) {
                // 이 화면을 닫고 Facebook 로그인 화면을 연다
                if( getActivity() != null ) {
                    getActivity().finish();
                }
                PgpFaceBook.getInstance().openFaceBookLoginActivity();
            }
        }
    };

}
