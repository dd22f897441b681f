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

/**
 * 431: the game's service has ended (title, contents, close).
 */
public class FragmentCheckGameExpired extends Fragment {

    //바인딩 객체 선언
    private IntentKeyVO intentKeyVO = null;
    private TextView textCheckGameExpiredTitle = null;
    private TextView textCheckGameExpiredContents = null;
    private ImageButton ibtnCheckGameExpiredClose = null;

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
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_check_game_expired"), container, false);

            textCheckGameExpiredTitle = (TextView) view.findViewById(PgpLink.getResourceId("textCheckGameExpiredTitle"));
            textCheckGameExpiredContents = (TextView) view.findViewById(PgpLink.getResourceId("textCheckGameExpiredContents"));
            ibtnCheckGameExpiredClose = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredClose"));

            if( textCheckGameExpiredTitle != null ) {
                textCheckGameExpiredTitle.setText(PgpLink.getLanguageString().getXml_textCheckGameExpiredTitle());
            }
            if( textCheckGameExpiredContents != null ) {
                textCheckGameExpiredContents.setText(PgpLink.getLanguageString().getXml_textCheckGameExpiredContents());
            }
            if( ibtnCheckGameExpiredClose != null ) {
                ibtnCheckGameExpiredClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnCheckGameExpiredClose.setOnClickListener(setOnClick);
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
            Log.d("PGMP2SDK", "PGMP2SDK,CheckGameExpired. Fragment onBackPressed");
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

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnCheckGameExpiredClose") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            }
        }
    };

}
