/*
 * Shows a form that turns the current guest login into a member account. onCreateView inflates the
 * layout, binds six views by resource name through PgpLink, fills the texts and hints from the
 * language strings, and hooks both buttons to one shared click listener. That listener tells the
 * buttons apart by comparing the clicked view's id with ids looked up by name at click time.
 * Confirm checks the fields locally before calling Pgmp2Sdk. Close runs the shared back handling
 * and then finishes the activity.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * 480: turns the logged-in guest account into a member account with an id and a password
 * (title, contents, id, password, confirm, close). An empty field shows a message and sends
 * nothing; otherwise upgrade_guest.jsp, and on success the login is no longer a guest and 490
 * opens.
 */
public class FragmentGuestUpgrade extends Fragment {

    //바인딩 객체 선언
    private TextView textGuestUpgradeTitle = null;
    /**
     * Each view field is set only in onCreateView and stays null if its id is not in the layout or
     * inflation threw. The click listener therefore treats a null edit field as empty input.
     */
    private TextView textGuestUpgradeContents = null;
    private EditText editGuestUpgradeId = null;
    private EditText editGuestUpgradePassword = null;
    private ImageButton ibtnGuestUpgradeConfirm = null;
    private ImageButton ibtnGuestUpgradeClose = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // Layouts, view ids and drawables are all resolved by name through PgpLink. An
            // exception anywhere in this block is caught below, so the returned view can be null
            // or only partly set up.
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_guest_upgrade"), container, false);

            textGuestUpgradeTitle = view.findViewById(PgpLink.getResourceId("textGuestUpgradeTitle"));
            textGuestUpgradeContents = view.findViewById(PgpLink.getResourceId("textGuestUpgradeContents"));
            editGuestUpgradeId = view.findViewById(PgpLink.getResourceId("editGuestUpgradeId"));
            editGuestUpgradePassword = view.findViewById(PgpLink.getResourceId("editGuestUpgradePassword"));
            ibtnGuestUpgradeConfirm = view.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeConfirm"));
            ibtnGuestUpgradeClose = view.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeClose"));

            if( textGuestUpgradeTitle != null ) {
                textGuestUpgradeTitle.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeTitle());
            }
            if( textGuestUpgradeContents != null ) {
                textGuestUpgradeContents.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeContents());
            }
            if( editGuestUpgradeId != null ) {
                editGuestUpgradeId.setHint(PgpLink.getLanguageString().getXml_editGuestUpgradeId());
            }
            if( editGuestUpgradePassword != null ) {
                editGuestUpgradePassword.setHint(PgpLink.getLanguageString().getXml_editGuestUpgradePassword());
            }
            if( ibtnGuestUpgradeConfirm != null ) {
                ibtnGuestUpgradeConfirm.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
                // Both buttons share setOnClick, which branches on the clicked view's id.
                ibtnGuestUpgradeConfirm.setOnClickListener(setOnClick);
            }
            if( ibtnGuestUpgradeClose != null ) {
                ibtnGuestUpgradeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnGuestUpgradeClose.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
            // The stack trace is printed only in debug mode. Otherwise the failure is silent.
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Always true, because onBackToGame always returns true. That method fires the check-game
     * close or the not-logged-in close callback from SDK state. The tag only names this screen in
     * the debug log.
     */
    public boolean onBackPressed() {
        return FragmentSimpleNotice.onBackToGame("GuestUpgrade");
    }

    //onClick
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeClose") ) {
                // Close sends the game the same callback the back key would, then ends the whole
                // activity, not just this fragment.
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeConfirm") ) {
                // The id is trimmed but the password is not. An id of only spaces becomes "" and
                // counts as empty, while spaces around a password are sent as typed.
                String id = (editGuestUpgradeId != null) ? editGuestUpgradeId.getText().toString().trim() : "";
                String password = (editGuestUpgradePassword != null) ? editGuestUpgradePassword.getText().toString() : "";
                // If either field is empty, only the toast is shown and no request is made. For
                // example, id "abc" with an empty password stops here.
                if( id.isEmpty() || password.isEmpty() ) {
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getLogin_input_empty_message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result is used directly on the click thread, and code 1 means the upgrade
                // succeeded.
                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().guestUpgradeAPI(id, password);
                if( pgmpApiResultVO.getCode() == 1 ) {
                    // 게스트 -> 정회원 전환 완료
                    Pgmp2Sdk.getInstance().getLoginVO().setIs_guest(0);
                    if( getActivity() != null ) {
                        getActivity().finish();
                    }
                    // 490 is the screen of FragmentGuestUpgradeSuccess. It is opened through
                    // Pgmp2Sdk after this activity has been asked to finish.
                    Pgmp2Sdk.getInstance().openSdkActivity(490);
                } else if( pgmpApiResultVO.getResponseMap() == null ) {
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getCommon_not_connect_message(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
