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
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * 470: a new guest account was made and logged in (title, contents, confirm). Confirm or back
 * closes it and goes on with the login: the popup list, which falls through to the notice when
 * there are no popups.
 */
public class FragmentGuestLoginResult extends Fragment {

    //바인딩 객체 선언
    private TextView textGuestLoginResultTitle = null;
    private TextView textGuestLoginResultContents = null;
    private ImageButton ibtnGuestLoginResultConfirm = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_guest_login_result"), container, false);

            textGuestLoginResultTitle = view.findViewById(PgpLink.getResourceId("textGuestLoginResultTitle"));
            textGuestLoginResultContents = view.findViewById(PgpLink.getResourceId("textGuestLoginResultContents"));
            ibtnGuestLoginResultConfirm = view.findViewById(PgpLink.getResourceId("ibtnGuestLoginResultConfirm"));

            if( textGuestLoginResultTitle != null ) {
                textGuestLoginResultTitle.setText(PgpLink.getLanguageString().getXml_textGuestLoginResultTitle());
            }
            if( textGuestLoginResultContents != null ) {
                textGuestLoginResultContents.setText(PgpLink.getLanguageString().getXml_textGuestLoginResultContents());
            }
            if( ibtnGuestLoginResultConfirm != null ) {
                ibtnGuestLoginResultConfirm.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
                ibtnGuestLoginResultConfirm.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * The host finishes itself when this returns true; the login goes on from the SDK's state.
     */
    public boolean onBackPressed() {
        if( Pgmp2Sdk.getInstance().isDebug() ) {
            Log.d("PGMP2SDK", "PGMP2SDK,GuestLoginResult. Fragment onBackPressed");
        }
        // The login goes on before returning, and the result is always true, so the host finishes
        // after it.
        goOnLogin();
        return true;
    }

    /**
     * Check game first, then a lost login; otherwise the popup list (or the notice) follows.
     */
    private void goOnLogin() {
        // Check game wins even over a logged-in user, but only when a listener is set. Without a
        // listener it falls through, and a logged-in user gets the popup list.
        if( Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null ) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(GuestLoginResult)");
            }
        } else if( !Pgmp2Sdk.getInstance().isLogined() ) {
            // With no listener, a lost login does nothing further.
            if( PgpLink.getCallBackListener() != null ) {
                PgpLink.getCallBackListener().OnNoLoginCloseListener();
                if( Pgmp2Sdk.getInstance().isDebug() ) {
                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(GuestLoginResult)");
                }
            }
        } else {
            Pgmp2Sdk.getInstance().openPopupListActivity();
        }
    }

    //onClick : 확인은 BackKey 와 같이 로그인 후속 처리
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnGuestLoginResultConfirm") ) {
                // Confirm finishes the host before the login goes on, while back goes on first and
                // lets the host finish afterwards.
                if( getActivity() != null ) {
                    getActivity().finish();
                }
                goOnLogin();
            }
        }
    };

}
