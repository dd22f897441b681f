/*
 * Shows a first-run agreement screen with two panels, one for the terms and one for privacy, each
 * with a title, a WebView and a toggle ImageButton. onCreate reads the SDK's app and game data and
 * clears any stored first agreement. onCreateView then picks a layout, binds the views, wires
 * every button to one click listener, and loads each page only if its URL passes a connection
 * check. Each click flips a flag and swaps the button images, then calls checkAgreeAll. Once both
 * flags are true, checkAgreeAll closes the host activity, may show a toast, stores the agreement
 * and fires the listener callback.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

public class FragmentFirstAgree extends Fragment {

	private int                 fragmentTp      = 0;
	/**
	 * Built from the fragment arguments in onCreate; if that parsing throws, it stays null.
	 */
	private IntentKeyVO         intentKeyVO     = null;

	private TextView            textTitleUseLaw     = null;
	private WebView             webViewUseLaw       = null;
	private ImageButton         ibtnUseLaw          = null;

	private TextView            textTitlePrivacy    = null;
	private WebView             webViewPrivacy      = null;
	private ImageButton         ibtnPrivacy         = null;

	private TextView            textTitleChangeCorp     = null;
	private WebView             webViewChangeCorp       = null;
	private ImageButton         ibtnChangeCorp          = null;

	/**
	 * Taken from the container in onCreateView and handed to each page's PgmpWebViewClient.
	 */
	private Context             curCtx              = null;
	private AppInfoVO           appInfoVO           = null;
	private InitGameVO          initGameVO           = null;

	/**
	 * Both flags start false in every new instance and change only through setOnClick.
	 * checkAgreeAll acts only when both are true.
	 */
	private boolean             isUseLawAgree       = false;
	private boolean             isPrivacyAgree      = false;

	/**
	 * Argument를 읽고 기존 동의 정보를 지운다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once from the SDK singleton. If initGameVO is null, onCreateView skips the titles
		// and pages, and checkAgreeAll skips the toast.
		this.appInfoVO  = Pgmp2Sdk.getInstance().getAppInfoVO();
		this.initGameVO  = Pgmp2Sdk.getInstance().getInitGameVO();

		try {

			// The inner catch keeps an argument error from stopping the clear below, so the stored
			// agreement is always removed.
			try { this.intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments()); } catch (Exception e) { e.printStackTrace(); }

		} finally {
		}

		// After this, the agreement is stored again only by setSharedPreferencesFirstAgree in
		// checkAgreeAll, once both items are on.
		Pgmp2Sdk.getInstance().deleteSharedPreferencesFirstAgree();

	}//onCreate

	/**
	 * 레이아웃을 set해주는 부분
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		this.curCtx = container.getContext();

		try {
			
			try {

				// The SDK's orientation setting picks the landscape layout; any other case gets
				// the portrait one. Both layouts must hold views with the ids looked up below.
				if(Pgmp2Sdk.getInstance().isGameOrientationLandScape())
					view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_first_agree"),                 container, false);
				else
					view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_portrait_first_agree"),         container, false);

				this.textTitleUseLaw     = view.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
				this.webViewUseLaw       = view.findViewById(PgpLink.getResourceId("webViewUseLaw"));
				this.ibtnUseLaw          = view.findViewById(PgpLink.getResourceId("ibtnUseLaw"));

				this.textTitlePrivacy    = view.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
				this.webViewPrivacy      = view.findViewById(PgpLink.getResourceId("webViewPrivacy"));
				this.ibtnPrivacy         = view.findViewById(PgpLink.getResourceId("ibtnPrivacy"));


				// The buttons start on the "off" image to match the false flags. The null checks
				// let a layout leave a button out without failing.
				if(ibtnUseLaw           != null) this.ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
				if(ibtnPrivacy          != null) this.ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));

				// Both buttons share one listener, which tells them apart by view id.
				if(ibtnUseLaw			!= null) this.ibtnUseLaw.setOnClickListener(setOnClick);
				if(ibtnPrivacy			!= null) this.ibtnPrivacy.setOnClickListener(setOnClick);

				if(this.initGameVO != null) {
					try {
						
						this.textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());
						SubHttpURLObj http = new SubHttpURLObj();
						// The URL is loaded only if isConnected reports success within the SDK's
						// API timeout. If not, the WebView stays blank, but JavaScript, the client
						// and the background are still set.
						if(http.isConnected(this.initGameVO.getTerms_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) this.webViewUseLaw.loadUrl(this.initGameVO.getTerms_rule_url());
						this.webViewUseLaw.getSettings().setJavaScriptEnabled(true);
						this.webViewUseLaw.setWebViewClient(new PgmpWebViewClient(this.curCtx));
						// A color of 0 is fully transparent ARGB, so the layout shows behind the
						// page.
						this.webViewUseLaw.setBackgroundColor(0);

						this.textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());
						// The same checker object is reused to test the privacy URL.
						http = http == null ? new SubHttpURLObj() : http;
						if(http.isConnected(this.initGameVO.getPrivacy_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) this.webViewPrivacy.loadUrl(this.initGameVO.getPrivacy_rule_url());
						this.webViewPrivacy.getSettings().setJavaScriptEnabled(true);
						this.webViewPrivacy.setWebViewClient(new PgmpWebViewClient(this.curCtx));
						this.webViewPrivacy.setBackgroundColor(0);
						

					} catch (Exception e) { e.printStackTrace(); } finally {}
				}

			} catch (Exception e) {
				// A failure here, such as a failed inflation, is printed only in debug mode. The
				// method then returns whatever view it had, which may be null or only partly
				// bound.
				if(Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
			}
		} finally {
		}

		return view;
	}//onCreateView;

	/**
	 * onActivityCreated
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}//onActivityCreated

	/**
	 * 화면이 멈출때
	 */
	@Override
	public void onPause() {
		super.onPause();

	}//onPause

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}//onActivityResult

	/**
	 * 화면이 destory
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

	}//onDestroy

	/**
	 * BackKey Event
	 */
	public boolean onBackPressed () {
		// This is not a framework override of android.app.Fragment, so the host must call it. When
		// the SDK's first-agree option and a listener are both set, isBeforeFirstAgree chooses
		// between the two first-agree callbacks. Otherwise, a user who is not logged in gets
		// OnNoLoginCloseListener. With no listener, nothing is sent.
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,FirstAgree. Fragment onBackPressed");
		if (Pgmp2Sdk.getInstance().isUseFirsAgree() && PgpLink.getCallBackListener() != null) {
			if (Pgmp2Sdk.getInstance().isBeforeFirstAgree()) {
				PgpLink.getCallBackListener().OnNoAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoAgreeNoLoginCloseListener(BackButton)");
            } else {
				PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
            }

		} else if (!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
		}
		// Always returns true, whichever branch ran.
		return true;
	}//onBackPressed

	/**
	 * Each click toggles one flag. Turning it on sets the "agree_on" image on the btn1 background,
	 * and turning it off sets "agree_off" on btn2. A click from a view with any other id changes
	 * nothing but still reaches checkAgreeAll.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (view.getId() == PgpLink.getResourceId("ibtnUseLaw")) {
				if(isUseLawAgree) {
					isUseLawAgree = false;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
					
				} else {
					isUseLawAgree = true;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
					
				}
			} else if (view.getId() == PgpLink.getResourceId("ibtnPrivacy")) {
				if(isPrivacyAgree) {
					isPrivacyAgree = false;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
					
				} else {
					isPrivacyAgree = true;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
					
				}
			}

			// Runs after every click, even one that turns an item off. In that case the check
			// simply fails and nothing happens.
			checkAgreeAll();
		}//onClick
	};//setOnClick

	/**
	 * Does its work only when both items are on. It finishes the activity, then shows the toast if
	 * the game option "alarm_first_agree" is 1 and "alarm_first_msg" is not empty. It then stores
	 * the agreement and notifies the listener. Any exception, such as one from reading the option
	 * map, is printed, and every step after it is skipped, including storing the agreement.
	 */
	private void checkAgreeAll() {
		try {
			if (isUseLawAgree && isPrivacyAgree) {
				if (getActivity() != null) getActivity().finish();

				if (this.initGameVO != null) {
                    if (this.initGameVO.getGameOptionMap() != null
                            && this.initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1
                            && !this.initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty())
                        Toast.makeText(getActivity(), this.initGameVO.getGameOptionMap().getString("alarm_first_msg"), Toast.LENGTH_SHORT).show();
                }

				// The agreement is stored only after both toggles are on, which undoes the clear
				// done in onCreate.
				Pgmp2Sdk.getInstance().setSharedPreferencesFirstAgree();

				if (PgpLink.getCallBackListener() != null) {
					PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//checkAgreeAll

}//FragmentFirstAgree
