/*
 * Shows a first-run agreement screen like FragmentFirstAgree, but with three panels: terms,
 * privacy and a ChangeCorp item. Each panel has a title, a WebView loaded from an InitGameVO URL
 * and a toggle ImageButton. onCreate clears any stored first agreement, and onCreateView picks a
 * layout, binds all nine views and sends every button to one shared listener. Each click flips
 * that item's flag and swaps its images, then calls checkAgreeAll. Only when all three flags are
 * true does it close the host activity, maybe show a toast, store the agreement and fire the
 * listener callback.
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

public class FragmentFirstAgreeCCorp extends Fragment {

	private int                 fragmentTp      = 0;
	/**
	 * Filled from the fragment arguments in onCreate; it stays null if parsing throws.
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
	 * Set from the container in onCreateView and passed to each of the three PgmpWebViewClient
	 * instances.
	 */
	private Context             curCtx              = null;
	private AppInfoVO           appInfoVO           = null;
	private InitGameVO          initGameVO           = null;

	/**
	 * The three flags start false and are flipped only by setOnClick. checkAgreeAll needs all
	 * three to be true, so agreeing to just the terms and privacy never finishes this screen.
	 */
	private boolean             isUseLawAgree       = false;
	private boolean             isPrivacyAgree      = false;
	private boolean             isChangeCorpAgree   = false;

	/**
	 * Argument를 읽고 기존 동의 정보를 지운다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SDK singleton values, read once per instance. A null initGameVO skips all three pages
		// and the toast.
		this.appInfoVO  = Pgmp2Sdk.getInstance().getAppInfoVO();
		this.initGameVO  = Pgmp2Sdk.getInstance().getInitGameVO();

		try {

			// Parsing errors are caught right here, so the clear below still runs.
			try { this.intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments()); } catch (Exception e) { e.printStackTrace(); }

		} finally {
		}

		// Removes any stored first agreement. Only checkAgreeAll, with all three items on, stores
		// it again.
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

				// The "_ccorp" layouts must hold the ChangeCorp views as well as the terms and
				// privacy views.
				if(Pgmp2Sdk.getInstance().isGameOrientationLandScape())
					view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_first_agree_ccorp"),           container, false);
				else
					view = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_portrait_first_agree_ccorp"),   container, false);

				this.textTitleUseLaw        = view.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
				this.webViewUseLaw          = view.findViewById(PgpLink.getResourceId("webViewUseLaw"));
				this.ibtnUseLaw             = view.findViewById(PgpLink.getResourceId("ibtnUseLaw"));

				this.textTitlePrivacy       = view.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
				this.webViewPrivacy         = view.findViewById(PgpLink.getResourceId("webViewPrivacy"));
				this.ibtnPrivacy            = view.findViewById(PgpLink.getResourceId("ibtnPrivacy"));

				this.textTitleChangeCorp    = view.findViewById(PgpLink.getResourceId("textTitleChangeCorp"));
				this.webViewChangeCorp      = view.findViewById(PgpLink.getResourceId("webViewChangeCorp"));
				this.ibtnChangeCorp         = view.findViewById(PgpLink.getResourceId("ibtnChangeCorp"));


				// Each button that exists starts on the "off" image, matching its false flag. A
				// button missing from the layout is skipped, but its flag can then never turn
				// true, so checkAgreeAll never completes.
				if(ibtnUseLaw           != null) this.ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
				if(ibtnPrivacy          != null) this.ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
				if(ibtnChangeCorp       != null) this.ibtnChangeCorp.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));

				// All three buttons share setOnClick, which tells them apart by resource id.
				if(ibtnUseLaw			!= null) this.ibtnUseLaw.setOnClickListener(setOnClick);
				if(ibtnPrivacy			!= null) this.ibtnPrivacy.setOnClickListener(setOnClick);
				if(ibtnChangeCorp		!= null) this.ibtnChangeCorp.setOnClickListener(setOnClick);

				// All three panels sit in one try block. If an earlier panel throws, for example
				// because its title view is missing, the panels after it are never set up.
				if(this.initGameVO != null) {
					try {

						this.textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());
						SubHttpURLObj http = new SubHttpURLObj();
						// Each URL is loaded only after isConnected succeeds within the SDK
						// timeout. JavaScript, the client and the transparent background are
						// applied either way.
						if(http.isConnected(this.initGameVO.getTerms_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) this.webViewUseLaw.loadUrl(this.initGameVO.getTerms_rule_url());
						this.webViewUseLaw.getSettings().setJavaScriptEnabled(true);
						this.webViewUseLaw.setWebViewClient(new PgmpWebViewClient(this.curCtx));
						this.webViewUseLaw.setBackgroundColor(0);

						this.textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());
						http = http == null ? new SubHttpURLObj() : http;
						if(http.isConnected(this.initGameVO.getPrivacy_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) this.webViewPrivacy.loadUrl(this.initGameVO.getPrivacy_rule_url());
						this.webViewPrivacy.getSettings().setJavaScriptEnabled(true);
						this.webViewPrivacy.setWebViewClient(new PgmpWebViewClient(this.curCtx));
						this.webViewPrivacy.setBackgroundColor(0);

						// The third panel follows the same steps, using the SDK's ChangeCompany
						// title and InitGameVO's getChange_corp_rule_url.
						this.textTitleChangeCorp.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleChangeCompany());
						http = http == null ? new SubHttpURLObj() : http;
						if(http.isConnected(this.initGameVO.getChange_corp_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) this.webViewChangeCorp.loadUrl(this.initGameVO.getChange_corp_rule_url());
						this.webViewChangeCorp.getSettings().setJavaScriptEnabled(true);
						this.webViewChangeCorp.setWebViewClient(new PgmpWebViewClient(this.curCtx));
						this.webViewChangeCorp.setBackgroundColor(0);

					} catch (Exception e) { e.printStackTrace(); } finally {}
				}

			} catch (Exception e) {
				// Errors from inflating or binding are printed only in debug mode, and the view
				// returned may be null.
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
		// The host must call this, since android.app.Fragment has no such method. If first-agree
		// is in use and a listener exists, isBeforeFirstAgree picks OnNoAgreeNoLoginCloseListener
		// or OnAllFirstAgreeNoLoginCloseListener. Otherwise, a user who is not logged in gets
		// OnNoLoginCloseListener.
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,FirstAgreeCCorp. Fragment onBackPressed");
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
		// Returns true in every case, even when no callback fired.
		return true;
	}//onBackPressed

	/**
	 * Three id branches, each the same toggle: on gives "agree_on" over btn1, and off gives
	 * "agree_off" over btn2. The ids are resolved through PgpLink on every click.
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
			} else if (view.getId() == PgpLink.getResourceId("ibtnChangeCorp")) {
				if(isChangeCorpAgree) {
					isChangeCorpAgree = false;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));

				} else {
					isChangeCorpAgree = true;
					((ImageView)view).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView)view).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));

				}
			}

			// Checked after each toggle. For example, if terms and privacy are on and ChangeCorp
			// goes from off to on, all three are true and the screen finishes.
			checkAgreeAll();
		}//onClick
	};//setOnClick

	/**
	 * Finishes the activity first and then uses getActivity for the toast. The toast shows only
	 * when "alarm_first_agree" is 1 and "alarm_first_msg" has text. Storing the agreement and
	 * notifying the listener follow. An exception in any step is printed, and the later steps do
	 * not run.
	 */
	private void checkAgreeAll() {
		try {
			if (isUseLawAgree && isPrivacyAgree && isChangeCorpAgree) {
				if (getActivity() != null) getActivity().finish();

				if (this.initGameVO != null) {
					if (this.initGameVO.getGameOptionMap() != null && this.initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1 && !this.initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty())
						Toast.makeText(getActivity(), this.initGameVO.getGameOptionMap().getString("alarm_first_msg"), Toast.LENGTH_SHORT).show();
				}

				// The stored first agreement is written only here, once all three items are on.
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

}//FragmentFirstAgreeCCorp
