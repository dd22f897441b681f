/*
 * Shows a sign-in chooser where the user picks Pang, Google, Naver, Facebook or guest login, or
 * closes it. onCreate takes app and game config from the Pgmp2Sdk singleton and reads the fragment
 * arguments. onCreateView inflates the layout by resource name, sets icons and one shared click
 * listener, hides buttons the config disables, and sizes the left panel by how many remain. A
 * provider click finishes the host activity and opens that provider's login activity, while guest
 * login calls the server inside the click handler and opens a result activity on success.
 * onBackPressed reports the close to the SDK callback listener and is reused by the close button.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class FragmentChoiceLogin extends Fragment {

	private int fragmentTp = 0;
	private IntentKeyVO intentKeyVO = null;

	private RelativeLayout wrapChoiceLoginLeft = null;
	private TextView textChoiceLoginTitle = null;
	private ImageButton ibtnChoiceLoginPang = null;
	private ImageButton ibtnChoiceLoginGoogle = null;
	private ImageButton ibtnChoiceLoginNaver = null;
	private ImageButton ibtnChoiceLoginFaceBook = null;
	private ImageButton ibtnChoiceLoginGuest = null;
	private ImageButton ibtnChoiceLoginClose = null;
	
	/**
	 * Both snapshots are taken in onCreate; initGameVO is read later by onCreateView and
	 * guestLoginApi, so onCreate must run before either, and appInfoVO is re-read just before the
	 * guest request.
	 */
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		try{
			try {
				// Any exception here is only printed, leaving intentKeyVO null.
				intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally{
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = null;

		try{
			try {
				Pgmp2Sdk.getInstance().isGameOrientationLandScape();
				
				// The layout and every view are resolved by name through PgpLink at runtime; a
				// name missing from the layout yields a null view, which is why each button below
				// is null-checked before use.
				inflatedView = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_login"), container, false);
				
				wrapChoiceLoginLeft = inflatedView.findViewById(PgpLink.getResourceId("wrapChoiceLoginLeft"));
				textChoiceLoginTitle = inflatedView.findViewById(PgpLink.getResourceId("textChoiceLoginTitle"));
				ibtnChoiceLoginPang = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginPang"));
				ibtnChoiceLoginGoogle = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGoogle"));
				ibtnChoiceLoginNaver = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginNaver"));
				ibtnChoiceLoginFaceBook = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginFaceBook"));
				ibtnChoiceLoginGuest = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGuest"));
				ibtnChoiceLoginClose = inflatedView.findViewById(PgpLink.getResourceId("ibtnChoiceLoginClose"));
				
				if(textChoiceLoginTitle != null){
					textChoiceLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceLoginTitle());
				}
				if(ibtnChoiceLoginPang != null){
					ibtnChoiceLoginPang.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pang"));
				}
				// The Play Games icon is shown only when both app login and Play Games are
				// enabled; any other combination falls back to the plain Google icon.
				if(PgpGoogle.getInstance().isUseAppLogin() && PgpGoogle.getInstance().isUsePlayGames()){
					if(ibtnChoiceLoginGoogle != null){
						ibtnChoiceLoginGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google_games2"));
					}
				}else{
					if(ibtnChoiceLoginGoogle != null){
						ibtnChoiceLoginGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google2"));
					}
				}
				
				if(ibtnChoiceLoginNaver != null){
					ibtnChoiceLoginNaver.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver2"));
				}
				if(ibtnChoiceLoginFaceBook != null){
					ibtnChoiceLoginFaceBook.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_facebook2"));
				}
				if(ibtnChoiceLoginGuest != null){
					ibtnChoiceLoginGuest.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest"));
				}
				if(ibtnChoiceLoginClose != null){
					ibtnChoiceLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
				}
				
				// All six buttons share one listener, which tells them apart by resolving their
				// ids by name again.
				if(ibtnChoiceLoginPang != null){
					ibtnChoiceLoginPang.setOnClickListener(setOnClick);
				}
				if(ibtnChoiceLoginGoogle != null){
					ibtnChoiceLoginGoogle.setOnClickListener(setOnClick);
				}
				if(ibtnChoiceLoginNaver != null){
					ibtnChoiceLoginNaver.setOnClickListener(setOnClick);
				}
				if(ibtnChoiceLoginFaceBook != null){
					ibtnChoiceLoginFaceBook.setOnClickListener(setOnClick);
				}
				if(ibtnChoiceLoginGuest != null){
					ibtnChoiceLoginGuest.setOnClickListener(setOnClick);
				}
				if(ibtnChoiceLoginClose != null){
					ibtnChoiceLoginClose.setOnClickListener(setOnClick);
				}
				
				// Counts visible login buttons only, from 0 to 5; the close button is never
				// counted.
				int visibleButtonCount = 0;

				if(ibtnChoiceLoginPang != null){
					// Pang visibility follows an SDK flag, while Google, Naver, Facebook and guest
					// each need their config map present with the flag equal to 1; a missing map
					// hides the button.
					if(Pgmp2Sdk.getInstance().isUsePangLogin()){
						ibtnChoiceLoginPang.setVisibility(View.VISIBLE);
						visibleButtonCount++;
					}else{
						ibtnChoiceLoginPang.setVisibility(View.GONE);
					}
				}
				
				if(ibtnChoiceLoginGoogle != null){
					// If initGameVO is null this throws, the catch below swallows it, and the
					// remaining visibility and height steps are skipped while the view is still
					// returned.
					if(initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt("use_app_login") == 1){
						visibleButtonCount++;
						ibtnChoiceLoginGoogle.setVisibility(View.VISIBLE);
					}else{
						ibtnChoiceLoginGoogle.setVisibility(View.GONE);
					}
				}
				if(ibtnChoiceLoginNaver != null){
					if(initGameVO.getNaverApiMap() != null && initGameVO.getNaverApiMap().getInt("use_app_login") == 1){
						visibleButtonCount++;
						ibtnChoiceLoginNaver.setVisibility(View.VISIBLE);
					}else{
						ibtnChoiceLoginNaver.setVisibility(View.GONE);
					}
				}
				if(ibtnChoiceLoginFaceBook != null){
					if(initGameVO.getFacebookApiMap() != null && initGameVO.getFacebookApiMap().getInt("use_app_login") == 1){
						visibleButtonCount++;
						ibtnChoiceLoginFaceBook.setVisibility(View.VISIBLE);
					}else{
						ibtnChoiceLoginFaceBook.setVisibility(View.GONE);
					}
				}
				if(ibtnChoiceLoginGuest != null){
					if(initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("android_use_guestlogin") == 1){
						// 현재 App에서 Guest Login을 지원하면 Activity높이가 변경 된다.
						visibleButtonCount++;
						ibtnChoiceLoginGuest.setVisibility(View.VISIBLE);
					}else{
						ibtnChoiceLoginGuest.setVisibility(View.GONE);
					}
				}

				// The panel height comes from a dimen chosen by the count, e.g. 3 visible buttons
				// use pgmp_height_choice3, while 0 or 1 use pgmp_height_choice1; if there is no
				// activity the params are set back unchanged.
				if(wrapChoiceLoginLeft != null){
					ViewGroup.LayoutParams layoutParamLeft = wrapChoiceLoginLeft.getLayoutParams();
					if(getActivity() != null){
						if(visibleButtonCount == 2){
							layoutParamLeft.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice2"));
						}else if(visibleButtonCount == 3){
							layoutParamLeft.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice3"));
						}else if(visibleButtonCount == 4){
							layoutParamLeft.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice4"));
						}else if(visibleButtonCount == 5){
							layoutParamLeft.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice5"));
						}else{
							// 디폴트 1
							layoutParamLeft.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice1"));
						}
					}
					wrapChoiceLoginLeft.setLayoutParams(layoutParamLeft);
				}

			} catch (Exception e) {
				// Errors are printed only in debug mode; if inflation itself failed, inflatedView
				// stays null and null is returned.
				if(Pgmp2Sdk.getInstance().isDebug()){
					e.printStackTrace();
				}
			}
		}finally{
			try {
				// Being in finally, reloadInitApi runs on every view creation, including after a
				// failed setup.
				Pgmp2Sdk.getInstance().reloadInitApi();
			} catch (Exception e) {
				if(Pgmp2Sdk.getInstance().isDebug()){
					e.printStackTrace();
				}
			}
		}
		return inflatedView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	//onPause(); -> onActivityResult(); -> onResume();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returning true tells the caller the back key was consumed; the check-game callback takes
	 * precedence over the not-logged-in one, and when neither applies no callback is fired.
	 */
	public boolean onBackPressed(){
		if(Pgmp2Sdk.getInstance().isDebug()){
			Log.d("PGMP2SDK","PGMP2SDK,ChoiceLogin. Fragment onBackPressed");
		}
		
		if(Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null){
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK","PGMP2SDK, CallBack OnCheckActivityCloseListener" + "(BackButton)");
			}
		}else if(!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null){
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK","PGMP2SDK, CallBack OnNoLoginCloseListener" + "(BackButton)");
			}
		}else{
		}
		
		// BackKey 사용 하도록 하려면 return false 로 변경. 
		return true;
	}

	/**
	 * Provider buttons finish the host activity first and then open the provider's own login
	 * activity; the close button instead reuses onBackPressed so the same close callback fires as
	 * for the back key.
	 */
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginClose")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginPang")){
				if(getActivity() != null){
					getActivity().finish();
				}
				Pgmp2Sdk.getInstance().openPangLoginActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginGoogle")){
				if(getActivity() != null){
					getActivity().finish();
				}
				PgpGoogle.getInstance().openGooglePlusSignInActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginNaver")){
				if(getActivity() != null){
					getActivity().finish();
				}
				PgpNaver.getInstance().openNaverLoginActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginFaceBook")){
				if(getActivity() != null){
					getActivity().finish();
				}
				PgpFaceBook.getInstance().openFaceBookLoginActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceLoginGuest")){
				// Guest Login
				PgmpApiResultVO pgmpApiResultVO = guestLoginApi();
				// A code of 1 means the guest account was registered and logged in; if the user
				// was already logged in or the request threw, the default-constructed result is
				// returned and this check decides the branch.
				if(pgmpApiResultVO.getCode() == 1){
					// 회원가입 이후 로그인까지 성공 하였으므로 결과 전달
					if(getActivity() != null){
						getActivity().finish();
					}
					Pgmp2Sdk.getInstance().openGuestLoginResultActivity(pgmpApiResultVO);
				}else{
					// On failure the message is shown and the host activity is still finished, so
					// the chooser does not stay open.
					Toast.makeText(getActivity(), PgpLink.getLanguageString().getGuestlogin_fail_message(), Toast.LENGTH_SHORT).show();
					if(getActivity() != null){
						getActivity().finish();
					}
				}
			}else{
				
			}
		}
	};
	
	// Guest Login
	private PgmpApiResultVO guestLoginApi() {
		
		// Returned unchanged when a login already exists or the request throws before a response
		// is parsed.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			
			try {
				// Login이 이미 완료 된 상태라면 무시
				if(!Pgmp2Sdk.getInstance().isLogined()){
					// Refreshes the app info from the singleton so the request uses its current
					// values.
					appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
					
					// The app identity is encrypted by AppDataUtils, while the device fields are
					// encrypted with the game's netkey by NetDataUtils; both go to
					// register_guest.jsp, with the same connect timeout used to pick the server
					// URL and for the request.
					JSONObject appParam = new JSONObject();
					appParam.put("appno", appInfoVO.getAppno());
					appParam.put("appkey", appInfoVO.getAppkey());
					appParam.put("netkey", initGameVO.getNetkey());
					
					JSONObject netParam = new JSONObject();
					netParam.put("android_id", appInfoVO.getAndroid_id());
					netParam.put("market_type", appInfoVO.getMarket_type());
					netParam.put("game_ver", appInfoVO.getGame_ver());
					netParam.put("device_model", appInfoVO.getDevice_model());
					
					String encryptedApp = AppDataUtils.encryptJson(appParam);
					String encryptedParams = NetDataUtils.encryptJson(initGameVO.getNetkey(), netParam);

					String response = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), "pgmp/api/client/register_guest.jsp", Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), encryptedApp, encryptedParams);
					pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(response);

					// Any parsed response whose code is not 1 goes to apiErrorResult, but it is
					// still returned so the click handler shows the failure message.
					if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1){
						Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}finally{
			
		}
		
		return pgmpApiResultVO;
	}

}
