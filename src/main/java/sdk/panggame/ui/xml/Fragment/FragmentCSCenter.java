/*
 * Shows the customer service page. onCreate reads the intent keys from the fragment arguments, and
 * onCreateView inflates the layout by resource name, sets the title and close button, configures
 * the web view and loads the page URL. Back and close both go through
 * FragmentSimpleNotice.onBackToGame with "CSCenter", and close also finishes the host activity.
 * Exceptions are caught, so a failure leaves the screen partly built, or null if inflation failed.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

/**
 * 450: the customer service page of the server (title, web view, close). The page is the
 * intent's path under the web view directory with its app/net data, loaded only when it answers.
 */
public class FragmentCSCenter extends Fragment {

    //바인딩 객체 선언
    private IntentKeyVO intentKeyVO = null;
    private TextView textCSCenterTitle = null;
    private WebView webViewCSCenter = null;
    private ImageButton ibtnCSCenterClose = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the arguments cannot be read, intentKeyVO stays null and onCreateView skips the
            // web view, leaving only the title and close button.
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_cs_center"), container, false);

            // Ids are looked up by name through PgpLink, and each view is null-checked before use,
            // so a layout missing one of them still shows.
            textCSCenterTitle = view.findViewById(PgpLink.getResourceId("textCSCenterTitle"));
            webViewCSCenter = view.findViewById(PgpLink.getResourceId("webViewCSCenter"));
            ibtnCSCenterClose = view.findViewById(PgpLink.getResourceId("ibtnCSCenterClose"));

            if( textCSCenterTitle != null ) {
                textCSCenterTitle.setText(PgpLink.getLanguageString().getXml_textCSCenterTitle());
            }
            if( ibtnCSCenterClose != null ) {
                ibtnCSCenterClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
                ibtnCSCenterClose.setOnClickListener(setOnClick);
            }

            if( webViewCSCenter != null && intentKeyVO != null ) {
                webViewCSCenter.setWebViewClient(new PgmpWebViewClient(container.getContext()));
                WebSettings webSettings = webViewCSCenter.getSettings();
                // JavaScript and DOM storage are enabled for the page, and the WebView does not
                // save passwords or form data.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(false);
                // The cache is turned off only when the SDK flag asks for it; otherwise the
                // default cache mode applies.
                if( Pgmp2Sdk.getInstance().isNotUseWebViewCaChe() ) {
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                // The path comes from the intent keys, placed under PgpLink's web view directory,
                // and the app and net data go to getWebViewUrl, which builds the full address.
                String csCenterUrl = Pgmp2Sdk.getInstance().getWebViewUrl(PgpLink.getDirNameWebView() + intentKeyVO.getPath(), intentKeyVO.getAppdata(), intentKeyVO.getNetdata());
                SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
                // The page loads only if the address answers within the SDK's API connect timeout.
                // Otherwise the web view stays blank and the miss is logged only in debug mode.
                if( subHttpURLObj.isConnected(csCenterUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()) ) {
                    webViewCSCenter.loadUrl(csCenterUrl);
                } else if( Pgmp2Sdk.getInstance().isDebug() ) {
                    Log.d("PGMP2SDK", "PGMP2SDK,CSCenter. no answer from " + csCenterUrl);
                }
            }
        } catch (Exception e) {
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public boolean onBackPressed() {
        // Returns whatever the shared back handling returns for this screen's name.
        return FragmentSimpleNotice.onBackToGame("CSCenter");
    }

    //onClick : 닫기는 BackKey 와 같은 처리 후 종료
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result of onBackPressed is not used here, and the activity finishes either way
            // while the fragment is attached.
            if( v.getId() == PgpLink.getResourceId("ibtnCSCenterClose") ) {
                onBackPressed();
                if( getActivity() != null ) {
                    getActivity().finish();
                }
            }
        }
    };

}
