/*
 * Hosts a web page in a WebView for the simple-API ad site screen and links it back to the SDK.
 * onCreate reads the cache flag and the arguments from the SDK. When game init data exists,
 * onCreateView sets up the WebView: software layer, the SDK web client, a custom chrome client, a
 * JavaScript bridge object, JavaScript and DOM storage on, zoom off, and optionally no cache. It
 * then loads the argument path once a reachability check on that URL passes. The page calls back
 * through JavaScriptMethods, whose work is re-posted through mHandler to close the screen, report
 * login or logout results, or copy text. MyWebChromeClient turns page-opened windows into child
 * WebViews and shows JavaScript alerts and confirms as native dialogs.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import fororojar.util.Utils;

import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

public class FragmentSimpleApiSdkAdWebSite extends Fragment {

    //바인딩 객체 선언
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    private WebView webViewSimpleApiSdkAdWebSite = null;

    private Context curCtx = null;
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    /**
     * Optional URL that takes precedence over the argument path; it is cleared after each load.
     */
    private String curWebUrl = null;

    /**
     * A Handler built with no argument binds to the constructing thread's looper. JavaScript
     * bridge methods are invoked off that thread, so they post their work here before touching the
     * activity or the SDK.
     */
    private Handler mHandler = new Handler();

    /**
     * Drives the zoom settings; onCreate resets it to false, so zoom support and built-in zoom
     * controls are off for this screen.
     */
    private boolean isInputForm;

    /**
     * Defaults to true but is overwritten in onCreate from the SDK; when true, the WebView uses
     * LOAD_NO_CACHE.
     */
    private boolean isNotUseWebViewCaChe = true;

    private boolean isFullScreen = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        isInputForm = false;
        try {
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }

        isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
        isFullScreen = Pgmp2Sdk.getInstance().isSimpleApiSdkAdWebSiteFullScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is dereferenced outside the try block, so it must be non-null; its context is
        // reused for every PgmpWebViewClient, including those of pop-up windows.
        curCtx = container.getContext();
        View view = null;
        try{
            Pgmp2Sdk.getInstance().isGameOrientationLandScape();
            view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_simpleapi_ad_website"), container, false);

            webViewSimpleApiSdkAdWebSite = view.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"));
            // Without init data the WebView is left unconfigured and nothing is loaded, but the
            // inflated view is still returned.
            if( initGameVO != null ) {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                    // Software layer rendering is requested only on Honeycomb and later, where
                    // setLayerType exists.
                    webViewSimpleApiSdkAdWebSite.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                webViewSimpleApiSdkAdWebSite.setWebViewClient(new PgmpWebViewClient(curCtx));
                webViewSimpleApiSdkAdWebSite.setWebChromeClient(new MyWebChromeClient());
                // Page script reaches JavaScriptMethods under the name given here, so renaming it
                // breaks every bridge call the page makes.
                webViewSimpleApiSdkAdWebSite.addJavascriptInterface(new JavaScriptMethods(), "smilemeka_android_bridge");

                //환경설정
                WebSettings setting = webViewSimpleApiSdkAdWebSite.getSettings();
                setting.setJavaScriptEnabled(true);
                setting.setDomStorageEnabled(true);
                // With multiple windows and automatic window opening both enabled, a page's
                // window.open reaches MyWebChromeClient.onCreateWindow instead of replacing the
                // current page.
                setting.setSupportMultipleWindows(true);
                setting.setJavaScriptCanOpenWindowsAutomatically(true);
                setting.setSavePassword(false);
                setting.setSaveFormData(false);

                //줌
                setting.setSupportZoom(isInputForm);
                setting.setBuiltInZoomControls(isInputForm);
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                    setting.setDisplayZoomControls(false);
                }

                if( isNotUseWebViewCaChe == true ) {
                    setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                // If argument parsing failed in onCreate, intentKeyVO is null here; the call
                // throws, and the catch below leaves the WebView blank.
                String url = intentKeyVO.getPath();

                SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
                // The page loads only when SubHttpURLObj reports the URL reachable within the
                // SDK's API connect timeout. This check runs inline in onCreateView, and a failed
                // check leaves the WebView empty.
                if( subHttpURLObj.isConnected(url, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()) ) {
                    // A non-empty curWebUrl wins over the argument path. It is cleared after
                    // either load, so a later onCreateView falls back to the path.
                    if (curWebUrl != null && !curWebUrl.isEmpty()) {
                        webViewSimpleApiSdkAdWebSite.loadUrl(curWebUrl);
                    } else {
                        webViewSimpleApiSdkAdWebSite.loadUrl(url);
                    }
                    curWebUrl = null;
                }
            }

        }catch (Exception e){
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Always returns true. OnCheckActivityCloseListener fires in check-game mode; otherwise
     * OnNoLoginCloseListener fires when no user is logged in; a logged-in user outside check-game
     * mode triggers nothing. The activity is not finished here.
     */
    public boolean onBackPressed() {
        if( Pgmp2Sdk.getInstance().isDebug() ) {
            Log.d("PGMP2SDK", "PGMP2SDK,SimpleApiSdkAdWebSite. Fragment onBackPressed");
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
        }
    };

    /**
     * JavascriptInterface
     */
    final class JavaScriptMethods {
        public JavaScriptMethods() {
        }

        @JavascriptInterface
        public void webViewClose(final String encdata) {
            // When encdata is present, it is URL-decoded and parsed as an API response. If the
            // result has a response map and a code below 1, for example 0, a not-connected toast
            // is shown and the activity is finished. The final check then finishes the activity
            // whether or not data was sent, unless decoding or parsing threw first.
            mHandler.post(new Runnable() {
                public void run() {
                    try{
                        if( encdata != null && !encdata.isEmpty() ) {
                            String decodeData = Utils.urlDecode(encdata);
                            PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(decodeData);
                            if( apiResultVO != null && apiResultVO.getResponseMap() != null && apiResultVO.getCode() < 1 ){
                                try{
                                    String msg = "" + PgpLink.getLanguageString().getCommon_not_connect_message();
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if( getActivity() != null ) {
                            getActivity().finish();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void webViewResponse(final String type, final String encdata, final String finish) {
            // type selects the action, and finish closes the screen only when it equals "true".
            // Nothing happens unless encdata decodes to a response with a response map and code 1.
            // A null type or finish throws inside the runnable and is only printed.
            mHandler.post(new Runnable() {
                public void run() {
                    try{
                        if( encdata != null && !encdata.isEmpty() ) {
                            String decodeData = Utils.urlDecode(encdata);
                            PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(decodeData);
                            if( apiResultVO != null && apiResultVO.getResponseMap() != null && apiResultVO.getCode() == 1 ){
                                if( type.equals("webview_response_logout") ){
                                    // Logout clears the stored game user first; only when finish
                                    // is "true" is OnLogoutListener called (if registered) and the
                                    // activity closed.
                                    Pgmp2Sdk.getInstance().clearGameUser();
                                    if( finish.equals("true") ) {
                                        //로그아웃 콜백
                                        if( PgpLink.getCallBackListener() != null ) {
                                            PgpLink.getCallBackListener().OnLogoutListener();
                                            if( Pgmp2Sdk.getInstance().isDebug() ) {
                                                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(FragmentSimpleApiSdkAdWebSite)");
                                            }
                                        }
                                    }
                                    if( finish.equals("true") && getActivity() != null ) {
                                        getActivity().finish();
                                    }
                                }else if( type.equals("webview_response_login") ){
                                    // For login, the activity is finished before the result is
                                    // stored through setLoginCompleteVO. The returned open type
                                    // then picks a follow-up screen: 4130 openPopupListActivity,
                                    // 4100 openLoginAftrNotice, 460 openDeleteMemberActivity, 420
                                    // openBlockMemberActivity. Any other value opens nothing.
                                    if( finish.equals("true") && getActivity() != null ) {
                                        getActivity().finish();
                                    }
                                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(apiResultVO);
                                    if( pgmpApiResultVO.getOpenType() == 4130 ) {
                                        Pgmp2Sdk.getInstance().openPopupListActivity();
                                    }else if( pgmpApiResultVO.getOpenType() == 4100 ) {
                                        Pgmp2Sdk.getInstance().openLoginAftrNotice();
                                    }else if( pgmpApiResultVO.getOpenType() == 460 ) {
                                        Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                                    }else if( pgmpApiResultVO.getOpenType() == 420 ) {
                                        Pgmp2Sdk.getInstance().openBlockMemberActivity();
                                    }

                                }else if( type.equals("webview_response_null") ){
                                    // This type only closes the screen, and only when finish is
                                    // "true"; any other type is ignored.
                                    if( finish.equals("true") && getActivity() != null ) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void webViewClipBoard(final String clipdata) {
            mHandler.post(new Runnable() {
                public void run() {
                    // Null or empty clip data is ignored; otherwise the SDK copies the text from
                    // the posted runnable.
                    if( clipdata != null && !clipdata.isEmpty() ) {
                        Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
                    }
                }
            });
        }
    }

    /**
     * Shared by the main WebView and every pop-up it creates, because each new pop-up is given
     * this same instance, so nested pop-ups take the same path.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Each pop-up gets a new WebView with JavaScript, DOM storage, and file and content
            // access enabled, plus a fresh PgmpWebViewClient. It is added as a child view of the
            // main WebView.
            WebView newWebView = new WebView(getActivity());
            newWebView.getSettings().setJavaScriptEnabled(true);
            newWebView.getSettings().setDomStorageEnabled(true);
            newWebView.getSettings().setJavaScriptEnabled(true);
            newWebView.getSettings().setAllowFileAccess(true);
            newWebView.getSettings().setAllowContentAccess(true);
            newWebView.setWebChromeClient(this);
            newWebView.setWebViewClient(new PgmpWebViewClient(curCtx));
            webViewSimpleApiSdkAdWebSite.addView(newWebView);

            // Setting the new WebView on the transport carried by resultMsg and sending the
            // message is what makes WebView load the pop-up's content into it; returning true
            // reports that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;

        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // Closing a window normally finishes the whole activity. Below Lollipop, if the
            // closing window is on the Google OAuth sign-in page, the close is ignored and the
            // screen stays open.
            if( window != null && window.getUrl() != null && window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                return;
            }

            if( getActivity() != null ) {
                getActivity().finish();
            }
        }

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            // Alerts become a non-cancelable dialog titled with the SDK's company name. The page's
            // script stays blocked until OK calls result.confirm(), and returning true tells
            // WebView the alert was handled here.
            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
                    .setCancelable(false)
                    .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .create()
                    .show();
            return true;
        };

        @Override
        public boolean onJsConfirm(final WebView view, String url, String message, final JsResult result) {
            // Confirms work the same way: OK reports true through confirm() and Cancel reports
            // false through cancel(). Because the dialog is not cancelable, one of the two buttons
            // must resolve the JsResult.
            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
                    .setCancelable(false)
                    .setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,  new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();
            return true;
        };
    }

}
