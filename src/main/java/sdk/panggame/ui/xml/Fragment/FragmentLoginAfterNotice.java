/*
 * Shows a notice page in a WebView after login and passes what the page reports back to the SDK
 * and the host game. onCreate copies the shared Pgmp2Sdk app and game settings and parses the
 * fragment arguments. onCreateView wires the toolbar buttons, configures the WebView, and loads
 * the start URL only after a connectivity probe passes. The page talks back through a JavaScript
 * bridge named pgmpsdk_bridge; each bridge call is posted through mHandler before it touches the
 * SDK or finishes the activity. The close button first runs onBackPressed, which fires one
 * listener callback chosen from the check-game, logged-out and logged-in states, and then finishes
 * the activity.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import fororojar.util.SimpleJSONUtils;
import fororojar.util.Utils;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * State is filled in order: onCreate sets the SDK snapshots and intentKeyVO, and onCreateView
 * depends on them, so a null initGameVO skips all WebView setup.
 */
public class FragmentLoginAfterNotice extends Fragment {
	private int fragmentTp = 0;
	private IntentKeyVO intentKeyVO = null;
	
	private WebView webViewLoginAfterNotice = null;
	private ImageButton ibtnLoginAfterNoticePrev = null;
	private ImageButton ibtnLoginAfterNoticeNext = null;
	private ImageButton ibtnLoginAfterNoticeRefresh = null;
	private ImageButton ibtnLoginAfterNoticeClose = null;
	private TextView textLoginAfterNoticeCompanyName = null;
	
	
	/**
	 * Taken from the container in onCreateView and reused by the WebViewClient of the main view
	 * and of every popup window.
	 */
	private Context curCtx = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * homeWebViewUrl is set to the start URL once the probe succeeds; curWebUrl, when non-empty,
	 * is loaded instead of the start URL and is cleared right after.
	 */
	private String homeWebViewUrl;
	private String curWebUrl = null;
	
	/**
	 * Bridge methods run on a WebView thread, so they post their work through this handler rather
	 * than touching views or the activity directly.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		// False here keeps zoom support and built-in zoom controls off in onCreateView.
		isInputForm = false;
		try {
			// If the arguments can't be converted, intentKeyVO stays null; the getPath call in
			// onCreateView then throws inside its try block, and no page is loaded.
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			
		}

		// When this flag is true, the WebView is set to LOAD_NO_CACHE.
		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container must be non-null here, since this context feeds every WebViewClient
		// created below.
		curCtx = container.getContext();

		View returnView = null;
		// Any exception from inflation onward lands in the outer catch, which prints only in debug
		// mode, and returnView is returned as far as it was built.
		try {
		    Pgmp2Sdk.getInstance().isGameOrientationLandScape();
		    
			returnView = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_login_after_notice"), container, false);
			
			webViewLoginAfterNotice = returnView.findViewById(PgpLink.getResourceId("webViewLoginAfterNotice"));
			textLoginAfterNoticeCompanyName = returnView.findViewById(PgpLink.getResourceId("textLoginAfterNoticeCompanyName"));
			ibtnLoginAfterNoticePrev = returnView.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticePrev"));
			ibtnLoginAfterNoticeNext = returnView.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeNext"));
			ibtnLoginAfterNoticeRefresh = returnView.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeRefresh"));
			ibtnLoginAfterNoticeClose = returnView.findViewById(PgpLink.getResourceId("ibtnLoginAfterNoticeClose"));
			
			if(ibtnLoginAfterNoticePrev != null)
				ibtnLoginAfterNoticePrev.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_prev"));
			if(ibtnLoginAfterNoticeNext != null)
				ibtnLoginAfterNoticeNext.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_next"));
			if(ibtnLoginAfterNoticeRefresh != null)
				ibtnLoginAfterNoticeRefresh.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_reload"));
			if(ibtnLoginAfterNoticeClose != null)
				ibtnLoginAfterNoticeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close3"));
			
			if(ibtnLoginAfterNoticePrev != null)
				ibtnLoginAfterNoticePrev.setOnClickListener(setOnClick);
			if(ibtnLoginAfterNoticeNext != null)
				ibtnLoginAfterNoticeNext.setOnClickListener(setOnClick);
			if(ibtnLoginAfterNoticeRefresh != null)
				ibtnLoginAfterNoticeRefresh.setOnClickListener(setOnClick);
			if(ibtnLoginAfterNoticeClose != null)
				ibtnLoginAfterNoticeClose.setOnClickListener(setOnClick);
			
			// Without initGameVO, no WebView setup or URL load happens, and the page stays blank.
			if(initGameVO != null) {
				try {
					// Software layering is applied only on API 11 and above, where setLayerType
					// exists.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						webViewLoginAfterNotice.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

					
					webViewLoginAfterNotice.setWebViewClient(new PgmpWebViewClient(curCtx));
					webViewLoginAfterNotice.setWebChromeClient(new MyWebChromeClient());
					// Page scripts reach the @JavascriptInterface methods of JavaScriptMethods
					// under the name pgmpsdk_bridge.
					webViewLoginAfterNotice.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");

					WebSettings webSettings = webViewLoginAfterNotice.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setDomStorageEnabled(true);
			        // Multiple windows plus auto-open let window.open reach
			        // MyWebChromeClient.onCreateWindow, which attaches a child WebView.
			        webSettings.setSupportMultipleWindows(true);
			        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					
					webSettings.setSavePassword(false);
					webSettings.setSaveFormData(false);
					webSettings.setSupportZoom(isInputForm);
					webSettings.setBuiltInZoomControls(isInputForm);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						webSettings.setDisplayZoomControls(false);
					if(isNotUseWebViewCaChe) {
						webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}

					// The start URL is built by the SDK from the WebView directory name joined
					// with the argument path, plus the app and net data from the arguments.
					String startWebViewUrl = Pgmp2Sdk.getInstance().getWebViewUrl(PgpLink.getDirNameWebView() + intentKeyVO.getPath(), intentKeyVO.getAppdata(), intentKeyVO.getNetdata());
					SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
					// The URL is loaded only if the probe connects within the SDK's API connect
					// timeout; otherwise nothing loads and homeWebViewUrl stays unset.
					if(subHttpURLObj.isConnected(startWebViewUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) {
						if(curWebUrl != null && !curWebUrl.isEmpty())
							webViewLoginAfterNotice.loadUrl(curWebUrl);
						else {
							webViewLoginAfterNotice.loadUrl(startWebViewUrl);
						}

						// Clearing curWebUrl makes a pending URL apply to one load only.
						curWebUrl = null;
						homeWebViewUrl = startWebViewUrl;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
				}

				// The label keeps its layout text unless the SDK gives a non-empty company name.
				if(Pgmp2Sdk.getInstance().getCompanyName() != null && !Pgmp2Sdk.getInstance().getCompanyName().isEmpty())
					textLoginAfterNoticeCompanyName.setText(Pgmp2Sdk.getInstance().getCompanyName());
			}

			ibtnLoginAfterNoticeClose.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
		} finally {

		}

		return returnView;
	}

	/**
	 * One listener serves all four buttons, matched by comparing the view id with ids resolved by
	 * name through PgpLink.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Running the back-button path before finishing means the host game gets the same
			// close or login callback whether the user taps close or goes back.
			if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeClose")) {
				onBackPressed();
				
				if(getActivity() != null)
					getActivity().finish();
			} else {
				if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticePrev")) {
					webViewLoginAfterNotice.goBack();
				} else if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeNext")) {
					webViewLoginAfterNotice.goForward();
				} else if(v.getId() == PgpLink.getResourceId("ibtnLoginAfterNoticeRefresh")) {
					webViewLoginAfterNotice.reload();
				}
			}
		}
	};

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
	 * Called from the close button in this file; it always returns true.
	 */
	public boolean onBackPressed() {
		if(Pgmp2Sdk.getInstance().isDebug())
			Log.d("PGMP2SDK", "PGMP2SDK,LoginAfterNotice. Fragment onBackPressed");
		// Order matters: check-game mode wins over the login state, and every branch needs a
		// registered listener, so with none registered nothing is sent.
		if(Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
		}  else if(!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
		} else if(Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {
			try {
				int callbackLogin = 0;
				// Without game options, callbackLogin stays 0 and the login callback fires; a
				// value of 1 suppresses both the callback and the Naver Cafe widget.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null) {
					callbackLogin = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
				}

				if(callbackLogin != 1) {
					LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
					// An empty LoginVO makes the listener receive its default field values instead
					// of failing on null.
					if(loginVO == null) {
						loginVO = new LoginVO();
					}
					
					if(PgpLink.getCallBackListener() != null) {
						PgpLink.getCallBackListener().OnLoginListener(
								loginVO.getGuid()
								,loginVO.getIs_guest()
								,loginVO.getEmail()
								,loginVO.getIdsort());
						
						if(Pgmp2Sdk.getInstance().isDebug())
							Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(BackButton)");
					}
					
					if(initGameVO != null && initGameVO.getGameOptionMap() != null) {
						// The widget step has its own catch, so a failure there does not reach the
						// outer handler after the login callback was already sent.
						try {
							if(initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
								PgpNaver.getInstance().showNaverCafePlugWidget();
							}
						} catch(Exception e) {
							e.printStackTrace();
						} finally {
							
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				
			}
		}
		
		return true;
	}

	/**
	 * Both flags are set in onCreate before onCreateView reads them.
	 */
	private boolean isInputForm;
	private boolean isNotUseWebViewCaChe = true;
	
	/**
	 * 웹페이지에 노출되는 JavaScript 브릿지
	 */
	final class JavaScriptMethods {
		public JavaScriptMethods() {
		}

		/**
		 * Decodes the URL-encoded API result from the page; whatever it holds, the activity is
		 * finished when one is attached.
		 */
		@JavascriptInterface
		public void webViewClose(String encdata) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						if(encdata != null && !encdata.isEmpty()) {
							String decodeData = Utils.urlDecode(encdata);
							
							PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(decodeData);

							if(apiResultVO != null && apiResultVO.getResponseMap() != null) {
								// A code of 0 or below shows the not-connect toast and finishes;
								// the finish at the end of run is then reached as well.
								if(apiResultVO.getCode() < 1) {
									try {
										String message = "";
										message += PgpLink.getLanguageString().getCommon_not_connect_message();

										Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
										getActivity().finish();
									} catch(Exception e) {
										e.printStackTrace();
									} finally { 
									} 
								}
							}
						}

						if(getActivity() != null) {
							getActivity().finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

					}
				}
			});
		}
		
		
		@JavascriptInterface
		public void webViewResponse(String action, String encdata, String isFinish) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						if(encdata != null && !encdata.isEmpty()) {
							String decodeData = Utils.urlDecode(encdata);
							
							PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(decodeData);
							
							if(apiResultVO != null && apiResultVO.getResponseMap() != null) {
								if(apiResultVO.getCode() == 1) {
									// Logout always clears the game user, but the logout callback
									// and the finish happen only when isFinish is "true".
									if(action.equals("webview_response_logout")) {
										Pgmp2Sdk.getInstance().clearGameUser();
										
										if(isFinish.equals("true")) {		// 창닫기
											if(PgpLink.getCallBackListener() != null) {
												PgpLink.getCallBackListener().OnLogoutListener();
												if(Pgmp2Sdk.getInstance().isDebug())
													Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(FragmentLoginAfterNotice)");
											}
										}
										
										if(isFinish.equals("true")) {
											if(getActivity() != null) {
												getActivity().finish();
											}
										} 
									} else if(action.equals("webview_response_login")) {
										// The activity is finished first, then the login result is
										// stored and the next screen is chosen by openType: 4130
										// opens the popup list, 4100 this notice again, 460 the
										// delete-member screen, 420 the block-member screen, and
										// any other value opens nothing.
										if(isFinish.equals("true")) {		// 창닫기
											if(getActivity() != null)
												getActivity().finish();
										}
										
										PgmpApiResultVO loginComplVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(apiResultVO);
										
										if(loginComplVO.getOpenType() == 4130) {
											Pgmp2Sdk.getInstance().openPopupListActivity();
										} else if(loginComplVO.getOpenType() == 4100) {
											Pgmp2Sdk.getInstance().openLoginAftrNotice();
										} else if(loginComplVO.getOpenType() == 460) {
											Pgmp2Sdk.getInstance().openDeleteMemberActivity();
										} else if(loginComplVO.getOpenType() == 420) {
											Pgmp2Sdk.getInstance().openBlockMemberActivity();
										}
									} else if(action.equals("webview_response_null")) {
										if(isFinish.equals("true")) {
											if(getActivity() != null)
												getActivity().finish();
										}
									} else if(action.equals("webview_response_level_product_json")) {
										// The level_product_json string is parsed into an array
										// and stored on the current LoginVO.
										JSONArray arrJson = SimpleJSONUtils
												.parsingJSONArray(apiResultVO.getResponseMap().getString("level_product_json"));
										Pgmp2Sdk.getInstance().getLoginVO().setLevel_product_json(arrJson);

										if(isFinish.equals("true")) {
											if(getActivity() != null)
												getActivity().finish();
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					}
				}
			});
		}
		
		/*
		 * 클립보드 복사
		 */
		@JavascriptInterface
		public void webViewClipBoard(String clipData) {
			// Null or empty clipboard text is ignored.
			mHandler.post(new Runnable() {
				public void run() {
					if(clipData != null && !clipData.isEmpty()) {
						Pgmp2Sdk.getInstance().copyClipBoard(clipData);
					}
				}
			});
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		/*
		 * 새 창 요청 시 하위 WebView 생성
		 */
		@Override 
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// Creates the child WebView for window.open, adds it inside the main view and hands it
			// back through the transport message; returning true tells the WebView that the window
			// was created.
			WebView webView = new WebView(getActivity());
			
			WebSettings newWebSettings = webView.getSettings();
			newWebSettings.setJavaScriptEnabled(true);
			newWebSettings.setDomStorageEnabled(true);

			newWebSettings.setJavaScriptEnabled(true);
			newWebSettings.setAllowFileAccess(true);
			newWebSettings.setAllowContentAccess(true);

			// Reusing this chrome client lets nested popups open and sends their close events to
			// onCloseWindow.
			webView.setWebChromeClient(this);
			webView.setWebViewClient(new PgmpWebViewClient(curCtx));

			webViewLoginAfterNotice.addView(webView);

			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(webView);
			resultMsg.sendToTarget();

			return (true);
		}

		/*
		 * 창이 닫히면 액티비티 종료 (SDK 21 미만의 Google OAuth 페이지는 제외)
		 */
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			
			// The activity finishes unless the window shows the Google OAuth page on API below 21;
			// for example, on API 19 that URL gives indexOf 0, which is not <= -1, so the activity
			// stays open, while a null window, any other URL or API 21+ finishes it.
			if((window == null || window.getUrl() == null || window.getUrl().indexOf("https://accounts.google.com/o/oauth2") <= -1
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && getActivity() != null) {
				getActivity().finish();
			}
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// A non-cancelable native dialog titled with the company name means the JS alert is
			// resolved only through OK; returning true tells the WebView the alert was handled.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms and Cancel cancels; because the dialog can't be dismissed otherwise, the
			// JsResult is always resolved by one of the two buttons.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create().show();
			return true;
		}

	}
}
