/*
 * Shows an id-and-password login form. onCreateView binds five views by resource name and sets the
 * title, hints and button images from PgpLink, and one click listener handles both buttons by view
 * id. Login checks the fields locally and packs them into a JSON body. It passes that body, with
 * the endpoint name, to Pgmp2Sdk.loginAPI. This fragment itself only finishes the activity when
 * the result has code 1. Close runs the shared back handling of FragmentSimpleNotice before
 * finishing.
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

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * 4120: Pang account login (id, password, login, close). An empty field shows a message and sends
 * nothing; otherwise login.jsp through Pgmp2Sdk.loginAPI, which records the login and opens the
 * answer's screen, or reports the error.
 */
public class FragmentPangLogin extends Fragment {

    //바인딩 객체 선언
    private TextView textPangLoginTitle = null;
    /**
     * These fields stay null if the layout lacks the id or inflation threw. The click listener
     * reads a null edit field as empty input.
     */
    private EditText editPangLoginId = null;
    private EditText editPangLoginPassword = null;
    private ImageButton ibtnPangLoginLogin = null;
    private ImageButton ibtnPangLoginClose = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // An exception while inflating or binding is caught below and printed only in debug
            // mode, so the returned view can be null or partly set up.
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_pang_login"), container, false);

            textPangLoginTitle = view.findViewById(PgpLink.getResourceId("textPangLoginTitle"));
            editPangLoginId = view.findViewById(PgpLink.getResourceId("editPangLoginId"));
            editPangLoginPassword = view.findViewById(PgpLink.getResourceId("editPangLoginPassword"));
            ibtnPangLoginLogin = view.findViewById(PgpLink.getResourceId("ibtnPangLoginLogin"));
            ibtnPangLoginClose = view.findViewById(PgpLink.getResourceId("ibtnPangLoginClose"));

            if( textPangLoginTitle != null ) {
                textPangLoginTitle.setText(PgpLink.getLanguageString().getXml_textPangLoginTitle());
            }
            if( editPangLoginId != null ) {
                editPangLoginId.setHint(PgpLink.getLanguageString().getXml_editPangLoginId());
            }
            if( editPangLoginPassword != null ) {
                editPangLoginPassword.setHint(PgpLink.getLanguageString().getXml_editPangLoginPassword());
            }
            if( ibtnPangLoginLogin != null ) {
                ibtnPangLoginLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_login"));
                // Login and close share setOnClick, which branches on the clicked view's id.
                ibtnPangLoginLogin.setOnClickListener(setOnClick);
            }
            if( ibtnPangLoginClose != null ) {
                ibtnPangLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnPangLoginClose.setOnClickListener(setOnClick);
            }
        } catch (Exception e) {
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
        return FragmentSimpleNotice.onBackToGame("PangLogin");
    }

    //onClick
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v.getId() == PgpLink.getResourceId("ibtnPangLoginClose") ) {
                // Close sends the game the same callback the back key would, then ends the
                // activity.
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            } else if( v.getId() == PgpLink.getResourceId("ibtnPangLoginLogin") ) {
                // The id is trimmed and the password is not. Input "  ab " becomes "ab", and an id
                // of only spaces becomes "" and is rejected below.
                String id = (editPangLoginId != null) ? editPangLoginId.getText().toString().trim() : "";
                String password = (editPangLoginPassword != null) ? editPangLoginPassword.getText().toString() : "";
                // An empty id or password stops here with a toast, so loginAPI is never called
                // with a blank field.
                if( id.isEmpty() || password.isEmpty() ) {
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getLogin_input_empty_message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The body carries the trimmed id and the untrimmed password under the keys id
                    // and password.
                    JSONObject netData = new JSONObject();
                    netData.put("id", id);
                    netData.put("password", password);
                    // 성공이면 loginAPI 가 로그인을 기록하고 다음 화면을 연다. 실패면 apiErrorResult 가 알린다.
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().loginAPI("login.jsp", netData);
                    // A null result is tolerated. Any code but 1 leaves the form open for another
                    // try.
                    if( pgmpApiResultVO != null && pgmpApiResultVO.getCode() == 1 ) {
                        if( getActivity() != null ) {
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from building the body or from the call are printed regardless of
                    // debug mode and leave the screen open.
                    e.printStackTrace();
                }
            }
        }
    };

}
