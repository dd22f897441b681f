/*
 * Shows the logout confirmation, binding two texts and two buttons by resource name and routing
 * both buttons through one click listener keyed on view id. Yes calls Pgmp2Sdk.logoutListener and
 * finishes the activity on code 1. On another code it toasts the returned message if that message
 * is non-empty. No runs the shared back handling from FragmentSimpleNotice and then finishes.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * 4110: asks whether to log out (title, contents, yes, no). Yes logs out and closes on success,
 * otherwise shows the server's message; no does what back does.
 */
public class FragmentLogout extends Fragment {

    //바인딩 객체 선언
    private TextView textLogoutTitle = null;
    /**
     * These fields stay null when the layout lacks the id or inflation threw. A null button gets
     * no listener and so cannot act.
     */
    private TextView textLogoutContents = null;
    private ImageButton ibtnLogoutNo = null;
    private ImageButton ibtnLogoutYes = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_logout"), container, false);

            textLogoutTitle = view.findViewById(PgpLink.getResourceId("textLogoutTitle"));
            textLogoutContents = view.findViewById(PgpLink.getResourceId("textLogoutContents"));
            ibtnLogoutNo = view.findViewById(PgpLink.getResourceId("ibtnLogoutNo"));
            ibtnLogoutYes = view.findViewById(PgpLink.getResourceId("ibtnLogoutYes"));

            if( textLogoutTitle != null ) {
                textLogoutTitle.setText(PgpLink.getLanguageString().getXml_textLogoutTitle());
            }
            if( textLogoutContents != null ) {
                textLogoutContents.setText(PgpLink.getLanguageString().getXml_textLogoutContents());
            }
            if( ibtnLogoutNo != null ) {
                // The no button shows the cancel drawable and the yes button the logout drawable.
                // Both are hooked to the same listener.
                ibtnLogoutNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
                ibtnLogoutNo.setOnClickListener(setOnClick);
            }
            if( ibtnLogoutYes != null ) {
                ibtnLogoutYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_logout"));
                ibtnLogoutYes.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
            // Inflation and binding errors are printed only in debug mode, and the view returned
            // may then be null.
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Always true, because onBackToGame always returns true. The tag only names this screen in the
     * debug log.
     */
    public boolean onBackPressed() {
        return FragmentSimpleNotice.onBackToGame("Logout");
    }

    //onClick
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnLogoutNo") ) {
                // No sends the same close callback as the back key before ending the activity.
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnLogoutYes") ) {
                try {
                    // Any exception from the logout call or from reading its message is caught
                    // below and printed whatever the debug setting. The screen then stays open.
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
                    // Only code 1 closes the screen. Another code with an empty message leaves the
                    // screen as it is, with no feedback.
                    if( pgmpApiResultVO.getCode() == 1 ) {
                        if( getActivity() != null ) {
                            getActivity().finish();
                        }
                    } else if( !pgmpApiResultVO.getMessage().isEmpty() ) {
                        Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
