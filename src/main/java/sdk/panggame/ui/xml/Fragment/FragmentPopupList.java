/*
 * Shows the popups attached to the login data one at a time, each in a new WebView placed inside
 * the layout's WebView container. onCreateView configures the container, filters the login popup
 * list against per-app, per-user preferences that record popups hidden for today, then calls
 * openPopupList for index 0. The close button saves the "hide today" choice for the current popup,
 * then either destroys its WebView and advances popupListIndex, or, after the last one, finishes
 * the host activity and runs the post-login notice or widget step chosen by game options.
 * popupList, popupListIndex and maxPopupListIndex are the shared state, and openPopupList needs
 * both the list and the container set up first.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import fororojar.util.DataMap;
import fororojar.util.DateUtils;
import fororojar.util.SimpleJSONUtils;
import fororojar.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * Runs inside a host activity that is finished whenever the sequence ends, has nothing to show or
 * fails while switching popups; onBackPressed is a plain public method, so the host has to call it
 * itself.
 */
public class FragmentPopupList extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    /**
     * Container from the layout: each popup's WebView is added as its child at index 0, and
     * windows opened by page scripts are added here as well.
     */
    private WebView webViewPopupList = null;
    private CheckBox chkBoxPopupListTodayInvisible = null;
    private ImageButton ibtnPopupListClose = null;
    private Context curCtx = null;
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;
    /**
     * Last valid index of popupList, set to size - 1 once the filtered list is non-empty, e.g.
     * three popups give 2; it stays 0 when nothing is shown.
     */
    private int maxPopupListIndex = 0;
    /**
     * Index of the popup on screen; only the close handler moves it, one step per close.
     */
    private int popupListIndex = 0;
    /**
     * Bound to the thread that constructs the fragment, so Runnables posted from the JavaScript
     * bridge run there rather than on WebView's binder thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until onCreateView finds popups in the login data; afterwards holds only items with a
     * non-empty seq that are not hidden for today.
     */
    private List<DataMap> popupList = null;
    /**
     * Read from the SDK in onCreate; when true the container and every popup WebView load with
     * LOAD_NO_CACHE.
     */
    private boolean isNotUseWebViewCaChe = true;
    /**
     * Single listener for the close button and the checkbox, told apart by resource id.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnPopupListClose")) {
                if (maxPopupListIndex >= 0) {
                    // Saves "hide today" for the popup being closed before the index moves, so the
                    // checkbox applies to this popup and not the next.
                    setTodayInvisible(popupList.get(popupListIndex));
                    // Closing the last popup ends the sequence, e.g. index 2 with
                    // maxPopupListIndex 2; otherwise the next popup is opened.
                    if (popupListIndex >= maxPopupListIndex) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        // Missing init data or game options count as 0 for both flags.
                        int callback_login_listener = (initGameVO != null && initGameVO.getGameOptionMap() != null) ? initGameVO.getGameOptionMap().getInt("android_callback_login_listener") : 0;
                        int auto_open_notice = (initGameVO != null && initGameVO.getGameOptionMap() != null) ? initGameVO.getGameOptionMap().getInt("android_auto_open_notice") : 0;
                        // Listener flag 1 with notice flag 1 opens the post-login notice; listener
                        // flag 1 with notice flag 0 only shows the PgpNaver widget when its own
                        // flag is 1; any other listener value always opens the notice.
                        if (callback_login_listener == 1) {
                            if (auto_open_notice == 1) {
                                Pgmp2Sdk.getInstance().openLoginAftrNotice();
                            } else {
                                boolean show_naver_cafe_widget = (initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1);
                                if (show_naver_cafe_widget == true) {
                                    PgpNaver.getInstance().showNaverCafePlugWidget();
                                }
                            }
                        }else{
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        }

                    } else {
                        try {
                            // a popup whose page did not answer added no view
                            if (webViewPopupList.getChildCount() > 0) {
                                // The shown WebView is removed and then destroyed so its page
                                // stops before the next popup's WebView takes index 0.
                                WebView shownWebView = (WebView) webViewPopupList.getChildAt(0);
                                webViewPopupList.removeViewAt(0);
                                shownWebView.destroy();
                            }

                            // The index moves before openPopupList reads it; if the next item has
                            // no url or its page is unreachable, no view is added but the close
                            // button still works, so the user can step past it.
                            ++popupListIndex;
                            openPopupList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else if (v.getId() == PgpLink.getResourceId("chkBoxPopupListTodayInvisible")) {
                // checkbox state is read when the popup is closed
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads SDK state once; when no user is logged in the host activity is finished, although
        // the rest of the method still runs.
        super.onCreate(savedInstanceState);
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        try {
            // Failures reading the arguments are only printed and leave intentKeyVO null.
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception E) {
            E.printStackTrace();
        }
        if (Pgmp2Sdk.getInstance().isLogined() == false) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Runs before the try block, so a null container throws out of onCreateView instead of
        // being swallowed.
        curCtx = container.getContext();
        try {
            // Landscape games get the landscape layout; every other orientation gets the portrait
            // one.
            v = inflater.inflate(PgpLink.getResourceIdToLayout((Pgmp2Sdk.getInstance().isGameOrientationLandScape()) ? "pgmpsdk_fragment_popup_list" : "pgmpsdk_fragment_portrait_popup_list"), container, false);


            webViewPopupList = v.findViewById(PgpLink.getResourceId("webViewPopupList"));
            chkBoxPopupListTodayInvisible = v.findViewById(PgpLink.getResourceId("chkBoxPopupListTodayInvisible"));
            ibtnPopupListClose = v.findViewById(PgpLink.getResourceId("ibtnPopupListClose"));

            // Each view is null-checked, so a layout without the checkbox or the close button
            // still inflates.
            if (chkBoxPopupListTodayInvisible != null) {
                chkBoxPopupListTodayInvisible.setText(PgpLink.getLanguageString().getXml_chkBoxPopupListTodayInvisible());
            }
            if (ibtnPopupListClose != null) {
                ibtnPopupListClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close2"));
            }
            if (chkBoxPopupListTodayInvisible != null) {
                chkBoxPopupListTodayInvisible.setOnClickListener(setOnClick);
            }
            if (ibtnPopupListClose != null) {
                ibtnPopupListClose.setOnClickListener(setOnClick);
            }
            // Without init data the container is left unconfigured, no popup opens and the
            // activity is not finished here.
            if (initGameVO != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webViewPopupList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                webViewPopupList.setWebViewClient(new PgmpWebViewClient(curCtx));
                webViewPopupList.setWebChromeClient(new MyWebChromeClient());
                // Exposes JavaScriptMethods to page scripts under the name pgmpsdk_bridge; each
                // popup WebView gets its own instance of the same bridge.
                webViewPopupList.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");


                boolean android_use_popuplist_webview_scroll = false;
                android_use_popuplist_webview_scroll = (initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("android_use_popuplist_webview_scroll") == 1) ? true : false;

                // When scrolling is off, returning true for ACTION_MOVE consumes drags so the page
                // cannot scroll, while down and up events still reach it as taps.
                if (android_use_popuplist_webview_scroll == false) {
                    webViewPopupList.setVerticalScrollBarEnabled(false);
                    webViewPopupList.setHorizontalScrollBarEnabled(false);
                    webViewPopupList.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean returnStatus = false;
                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                returnStatus = true;
                            }
                            return returnStatus;
                        }
                    });
                }

                webViewPopupList.getSettings().setJavaScriptEnabled(true);
                webViewPopupList.getSettings().setDomStorageEnabled(true);
                // Together with the next line, this routes window.open from the page to
                // MyWebChromeClient.onCreateWindow.
                webViewPopupList.getSettings().setSupportMultipleWindows(true);
                webViewPopupList.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webViewPopupList.getSettings().setSavePassword(false);
                webViewPopupList.getSettings().setSaveFormData(false);
                webViewPopupList.getSettings().setSupportZoom(false);
                webViewPopupList.getSettings().setBuiltInZoomControls(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webViewPopupList.getSettings().setDisplayZoomControls(false);
                }
                if (isNotUseWebViewCaChe) {
                    webViewPopupList.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                if (Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap() != null && Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size() > 0) {
                    popupList = new ArrayList<DataMap>();
                    SharedPreferencesUtils sharedPrefUtil = SharedPreferencesUtils.getInstance();
                    // The key names a preference store per app number and user guid; in it each
                    // entry maps a popup seq to the yyyyMMdd date it was hidden.
                    String sharedKey = "" + appInfoVO.getAppno() + "_" + Pgmp2Sdk.getInstance().getLoginVO().getGuid() + "_popup_expired";
                    Map<String, ?> preferences = sharedPrefUtil.readAll(sharedKey, getActivity());
                    // The store is read and then wiped, and only entries dated today are written
                    // back below, so older hides expire. E.g. stored {7: an earlier day, 9: today}
                    // leaves only 9 stored; popup 7 is shown and popup 9 is skipped.
                    sharedPrefUtil.removeAll(sharedKey, getActivity());
                    String today = DateUtils.getDateFormat("yyyyMMdd");
                    // popups hidden for today are skipped and their entries kept; stale entries are dropped
                    for (int k = 0; k < Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size(); k++) {
                        DataMap popupListItem = Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().get(k);
                        // Null or empty items and items without a seq are dropped, so they are
                        // never shown and never recorded.
                        if (popupListItem != null && popupListItem.size() > 0) {
                            String seq = popupListItem.getString("seq");
                            if (seq != null && !seq.isEmpty()) {
                                if (preferences != null && preferences.get(seq) != null) {
                                    if (preferences.get(seq).toString().equals(today)) {
                                        sharedPrefUtil.write(sharedKey, seq, preferences.get(seq).toString(), getActivity());
                                    } else {
                                        popupList.add(popupListItem);
                                    }
                                } else {
                                    popupList.add(popupListItem);
                                }
                            }
                        }
                    }
                }


                if (popupList != null && popupList.size() > 0) {
                    // Display starts at index 0, the field's initial value.
                    maxPopupListIndex = popupList.size() - 1;
                    openPopupList();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    // With nothing to show, the same flag decision as the close handler's
                    // last-popup case runs right away.
                    int callback_login_listener = (initGameVO != null && initGameVO.getGameOptionMap() != null) ? initGameVO.getGameOptionMap().getInt("android_callback_login_listener") : 0;
                    int auto_open_notice = (initGameVO != null && initGameVO.getGameOptionMap() != null) ? initGameVO.getGameOptionMap().getInt("android_auto_open_notice") : 0;
                    if (callback_login_listener == 1) {
                        if (auto_open_notice == 1) {
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        } else {
                            boolean show_naver_cafe_widget = (initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1);
                            if (show_naver_cafe_widget == true) {
                                PgpNaver.getInstance().showNaverCafePlugWidget();
                            }
                        }
                    }else{
                        Pgmp2Sdk.getInstance().openLoginAftrNotice();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed only in debug mode, and the partly built view is still returned.
            if (Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }
        return v;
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

    public boolean onBackPressed() {
        // Always returns true and never closes anything itself; it only notifies the callback
        // listener, with the check-game case taking precedence over the not-logged-in case, and
        // does nothing when neither applies or no listener is set.
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,PopupList. Fragment onBackPressed");
        }
        if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }
        } else if (Pgmp2Sdk.getInstance().isLogined() == false && PgpLink.getCallBackListener() != null) {
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            }
        }
        return true;
    }

    private void setTodayInvisible(DataMap popupListItem) {
        // Writes seq to today's yyyyMMdd date in the same store onCreateView reads, only when the
        // box is ticked, login data exists and the item has a seq; the next onCreateView on the
        // same day will skip that popup.
        try {
            if (chkBoxPopupListTodayInvisible.isChecked()) {
                if (Pgmp2Sdk.getInstance().getLoginVO() != null) {
                    SharedPreferencesUtils sharedPrefUtil = SharedPreferencesUtils.getInstance();
                    String sharedKey = "" + appInfoVO.getAppno() + "_" + Pgmp2Sdk.getInstance().getLoginVO().getGuid() + "_popup_expired";

                    String seq = (popupListItem != null) ? popupListItem.getString("seq") : null;
                    if (seq != null && !seq.isEmpty()) {
                        String dateKey = DateUtils.getDateFormat("yyyyMMdd");
                        sharedPrefUtil.write(sharedKey, seq, dateKey, getActivity());
                        // Unticked after saving so the choice does not carry over to the next
                        // popup in the sequence.
                        chkBoxPopupListTodayInvisible.setChecked(false);
                    }
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private void openPopupList() {
        try {
            if (popupList != null && popupList.size() > 0) {
                DataMap popupListItem = null;
                // The item is taken only when Utils.isExistsKeyInListDataMap accepts the index;
                // otherwise it stays null and no view is added.
                popupListItem = (Utils.isExistsKeyInListDataMap(popupList, popupListIndex)) ? popupList.get(popupListIndex) : null;


                if (popupListItem != null && popupListItem.size() > 0) {
                    if (popupListItem != null && popupListItem.size() > 0) {
                        String linkUrl = popupListItem.getString("url");

                        if (linkUrl != null && !linkUrl.isEmpty()) {

                            // A fresh WebView per popup, so the previous page's state is not
                            // reused; it copies the container's layout params and the same scroll,
                            // client, bridge and cache settings.
                            WebView popupWebView = new WebView(getActivity());
                            popupWebView.setLayoutParams(webViewPopupList.getLayoutParams());

                            boolean android_use_popuplist_webview_scroll = false;
                            android_use_popuplist_webview_scroll = (initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("android_use_popuplist_webview_scroll") == 1) ? true : false;

                            if (android_use_popuplist_webview_scroll == false) {
                                popupWebView.setVerticalScrollBarEnabled(false);
                                popupWebView.setHorizontalScrollBarEnabled(false);
                                popupWebView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        boolean returnStatus = false;
                                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                            returnStatus = true;
                                        }
                                        return returnStatus;
                                    }
                                });
                            }
                            popupWebView.setWebViewClient(new PgmpWebViewClient(curCtx));
                            popupWebView.setWebChromeClient(new MyWebChromeClient());
                            popupWebView.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");
                            popupWebView.setPadding(0, 0, 0, 80);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                popupWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                            popupWebView.getSettings().setJavaScriptEnabled(true);
                            popupWebView.getSettings().setDomStorageEnabled(true);
                            popupWebView.getSettings().setSavePassword(false);
                            popupWebView.getSettings().setSaveFormData(false);
                            popupWebView.getSettings().setSupportZoom(false);
                            if (isNotUseWebViewCaChe) {
                                popupWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            }
                            SubHttpURLObj connectHttpURL = new SubHttpURLObj();
                            // The page is loaded and shown only after SubHttpURLObj.isConnected
                            // reports the URL reachable within the SDK's API connect timeout;
                            // otherwise this popup shows no content.
                            if (connectHttpURL.isConnected(linkUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()) == true) {
                                popupWebView.loadUrl(linkUrl);
                                if (webViewPopupList != null) {
                                    webViewPopupList.addView(popupWebView, webViewPopupList.getLayoutParams());
                                }
                            }
                        }
                    }
                }
                // Re-enabled whether or not a page was added, so the user can always move on.
                if (ibtnPopupListClose != null) {
                    ibtnPopupListClose.setClickable(true);
                }
            } else {
                // An empty or missing list finishes the host activity at once.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private boolean isNewAppUrl(String webviewUrl) {
        boolean isNewApp = false;
        try {
            if (webviewUrl != null && !webviewUrl.isEmpty()) {
                if (popupList != null && popupList.size() > 0) {
                    for (int k = 0; k < popupList.size(); k++) {
                        String linkUrl = popupList.get(k).getString("link_url");
                        int is_newapp = popupList.get(k).getInt("is_newapp");
                        if (is_newapp == 1) {
                            if (linkUrl != null && !linkUrl.isEmpty()) {
                                if (webviewUrl.startsWith(linkUrl) == true) {
                                    isNewApp = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception E) {
            E.printStackTrace();
        }

        return isNewApp;
    }

    /**
     * Gives popup pages child windows and replaces their JavaScript alert and confirm with native
     * dialogs.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
            try {
                WebView newWebView = new WebView(getActivity());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setDomStorageEnabled(true);

                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setAllowFileAccess(false);
                newWebView.getSettings().setAllowContentAccess(false);
                newWebView.setWebChromeClient(this);
                newWebView.setWebViewClient(new PgmpWebViewClient(curCtx));
                webViewPopupList.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
            } catch (Exception E) {
                E.printStackTrace();
            }
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Closing a child window finishes the host activity, except a window whose URL
            // contains the OAuth sign-in path, which does so only below API 21.
            super.onCloseWindow(window);

            if (window != null && window.getUrl() != null && (window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // The page's alert becomes a non-cancelable dialog titled with the company name; the
            // script stays blocked until OK confirms the JsResult, and returning true tells
            // WebView the alert is handled.
            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false).setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {


            // Non-cancelable, so the JsResult is always resolved: OK confirms and Cancel cancels,
            // giving the page's confirm true or false.
            new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false).setTitle(Pgmp2Sdk.getInstance().getCompanyName())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            })
                    .create().show();
            return true;
        }

    }

    /**
     * Bridge object exposed to page scripts as pgmpsdk_bridge.
     */
    final class JavaScriptMethods {
        public JavaScriptMethods() {

        }

        @JavascriptInterface
        public void webViewResponse(final String methodKey, final String encdata, final String encParam) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (encdata != null && !encdata.isEmpty()) {
                            String jsonStr = Utils.urlDecode(encdata);
                            PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(jsonStr);
                            if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                                if (pgmpApiResultVO.getCode() == 1) {
                                    if (methodKey.equals("webview_response_level_product_json")) {

                                        JSONArray level_product_array = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString("level_product_json"));
                                        Pgmp2Sdk.getInstance().setLevelProductJsonInLoginVO(level_product_array);
                                    }
                                }
                            }
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            });
        }
    }
}
