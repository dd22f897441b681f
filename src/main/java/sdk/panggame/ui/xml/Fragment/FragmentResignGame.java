/*
 * Shows a confirmation screen for resigning from the game. onCreate fetches SDK app and game info
 * and parses the fragment arguments. onCreateView inflates the layout by resource name, fills the
 * title and two body texts from the SDK language strings, sets the three button images, and wires
 * all buttons to one click listener. Close and No run the same callback logic as the back key and
 * then finish the host activity. Yes calls the SDK resign API: on code 1 it finishes the activity
 * and logs out, and otherwise it toasts the server message.
 */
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
import android.widget.Toast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

public class FragmentResignGame extends Fragment {

    //바인딩 객체 선언
    private int fragmentTp = 0;
    /**
     * Parsed from the arguments in onCreate; it stays null if parsing throws, because the
     * exception is only printed.
     */
    private IntentKeyVO intentKeyVO = null;
    private TextView textResignGameTitle = null;
    private TextView textResignGameContents = null;
    private TextView textResignGameContents2 = null;
    private ImageButton ibtnResignGameNo = null;
    private ImageButton ibtnResignGameYes = null;
    private ImageButton ibtnResignGameClose = null;


    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are fetched from the SDK singleton when the fragment is created.
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        try {
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try{
            Pgmp2Sdk.getInstance().isGameOrientationLandScape();
            // The layout and view ids are resolved by name through PgpLink at run time, so these
            // strings must match the resource names packaged with the SDK.
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_resign_game"), container, false);

            textResignGameTitle = view.findViewById(PgpLink.getResourceId("textResignGameTitle"));
            textResignGameContents = view.findViewById(PgpLink.getResourceId("textResignGameContents"));
            textResignGameContents2 = view.findViewById(PgpLink.getResourceId("textResignGameContents2"));
            ibtnResignGameNo = view.findViewById(PgpLink.getResourceId("ibtnResignGameNo"));
            ibtnResignGameYes = view.findViewById(PgpLink.getResourceId("ibtnResignGameYes"));
            ibtnResignGameClose = view.findViewById(PgpLink.getResourceId("ibtnResignGameClose"));

            // Each view is null-checked because findViewById returns null when no view has that
            // id; a missing view is skipped and the rest of the setup continues.
            if( textResignGameTitle != null ) {
                textResignGameTitle.setText(PgpLink.getLanguageString().getXml_textResignGameTitle());
            }
            if( textResignGameContents != null ) {
                textResignGameContents.setText(PgpLink.getLanguageString().getXml_textResignGameContents());
            }
            if( textResignGameContents2 != null ) {
                textResignGameContents2.setText(PgpLink.getLanguageString().getXml_textResignGameContents2());
            }

            if( ibtnResignGameNo != null ) {
                ibtnResignGameNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
            }
            if( ibtnResignGameYes != null ) {
                ibtnResignGameYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_withdrawal"));
            }
            if( ibtnResignGameClose != null ) {
                ibtnResignGameClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
            }

            // All three buttons share setOnClick, which tells them apart by comparing the clicked
            // view's id with the ids resolved by name.
            if( ibtnResignGameNo != null ) {
                ibtnResignGameNo.setOnClickListener(setOnClick);
            }
            if( ibtnResignGameYes != null ) {
                ibtnResignGameYes.setOnClickListener(setOnClick);
            }
            if( ibtnResignGameClose != null ) {
                ibtnResignGameClose.setOnClickListener(setOnClick);
            }

        }catch (Exception e){
            // Any failure during inflation or binding is swallowed and only printed in debug mode;
            // if inflation itself failed, the null view is returned.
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
     * Always returns true. In check-game mode OnCheckActivityCloseListener is called; otherwise,
     * if no user is logged in, OnNoLoginCloseListener is called; a logged-in user outside
     * check-game mode triggers nothing. Both calls need a registered callback listener, and this
     * method does not close the activity itself.
     */
    public boolean onBackPressed() {
        if( Pgmp2Sdk.getInstance().isDebug() ) {
            Log.d("PGMP2SDK", "PGMP2SDK,ResignGame. Fragment onBackPressed");
        }
        if( Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null ) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }
        }else if( !Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null ) {
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            }
        }
        return true;
    }

    //onClick
    private View.OnClickListener setOnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Close and No behave the same: the back-press callbacks run first so the game is
            // notified, then the activity is finished if the fragment is still attached.
            if( v.getId() == PgpLink.getResourceId("ibtnResignGameClose") ||
                    v.getId() == PgpLink.getResourceId("ibtnResignGameNo") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            }else if( v.getId() == PgpLink.getResourceId("ibtnResignGameYes") ) {
                try {
                    // The resign API is invoked synchronously inside the click handler; code 1
                    // means success, and any other code falls to the message branch.
                    PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().resignGameAPI();
                    if( apiResultVO.getCode() == 1 ) {
                        // On success the screen closes first and the SDK logout follows; only a
                        // failed logout (code not 1) with a non-empty message produces a toast.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                        //로그아웃
                        PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
                        if (pgmpApiResultVO.getCode() != 1) {
                            if (!pgmpApiResultVO.getMessage().isEmpty()) {
                                Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else {
                        // An empty message suppresses the toast, so a failed resign without a
                        // message leaves the screen open with no feedback.
                        if (!apiResultVO.getMessage().isEmpty()) {
                            Toast.makeText(getActivity(), apiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from either API call, including one caused by a null result, end
                    // here and are only printed, so the screen stays as it was.
                    e.printStackTrace();
                }
            }
        }
    };

}
