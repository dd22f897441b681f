/*
 * Reads the game options to decide whether rewarded videos are enabled, opens a host activity for
 * a chosen reward code, and posts each ad outcome to the server. init copies the admob options
 * into the fields whenever the game options are present. isUseRewardedVideo and both
 * openRewardedVideo overloads call init first, so options changed by a reload apply on the next
 * open. openRewardedVideo turns a reward code into an ad unit id through the code-keyed map. It
 * passes that id, the app id, the server and the character name to AdMobRewardVideoAcitvity as
 * intent extras. That activity later calls rewardedVideoLogAPI and the static reward listener set
 * through setCallBackRewardVideoListener.
 */
package user.sdk.thirdparty.admob;

import android.content.Intent;
import android.util.Log;

import fororojar.util.DataMap;
import fororojar.util.SimpleJSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import user.ProjectConfig;

public class AdMobPlugin {
	// Reward Video
	private boolean isUse = false;
	/**
	 * AdMob application id from the options; it must be non-empty for isUseRewardedVideo to return
	 * true, and it is passed to the activity.
	 */
	private String  app_id = null;
	/**
	 * Reward entries parsed from the JSON array option, each a DataMap read through the
	 * action_code, ad_unit_id and ad_unit_name keys.
	 */
	private List<DataMap> admobRewardVideoListMap = null;
	/**
	 * Same entries indexed by action_code so openRewardedVideo can find an ad unit by reward code;
	 * with duplicate codes the later array entry wins, because HashMap.put replaces the earlier
	 * value.
	 */
	private Map<String, DataMap> keyADMOBRewardVideoMap = null;
	/**
	 * Reward code used by the two-argument openRewardedVideo.
	 */
	private String defaultRewardCode = null;
	/**
	 * JSONArray Key
	 */
	protected final String ADMOB_JSONKEY_CODE = "action_code";
	protected final String ADMOB_JSONKEY_UNIT_ID = "ad_unit_id";
	protected final String ADMOB_JSONKEY_UNIT_NAME = "ad_unit_name";
	
	/**
	 * The single instance is created when the holder class is first loaded, which happens on the
	 * first getInstance call.
	 */
	public static AdMobPlugin getInstance() {
		return Singleton.instance;
	}
	private AdMobPlugin(){
		
	}
	
	private static class Singleton {
		private final static AdMobPlugin instance = new AdMobPlugin();
	}
	
	/**
	 * Returns true only if the init-game data and its option map exist; an exception while reading
	 * the options is printed and makes it return false.
	 */
	protected boolean init(){
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > Start init() =============");}
		boolean result = false;
		try {
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO!=null&&initGameVO.getGameOptionMap()!=null){
				// Only the value 1 enables ads; 0 or any other number leaves isUse false.
				isUse = (initGameVO.getGameOptionMap().getInt("common_admob_use_ad") == 1) ? true : false;
				app_id = initGameVO.getGameOptionMap().getString("common_admob_app_id");
				
				admobRewardVideoListMap = SimpleJSONUtils.castJSONArrayToListMap(initGameVO.getGameOptionMap().getString("common_admob_reward_id_jsonarr"));
				// The lookup map is built only when the array yielded at least one entry.
				if(admobRewardVideoListMap!=null&&admobRewardVideoListMap.size()>0){
					keyADMOBRewardVideoMap = new HashMap<String, DataMap>();
					for(int idx=0;idx<admobRewardVideoListMap.size();idx++){
						keyADMOBRewardVideoMap.put(admobRewardVideoListMap.get(idx).getString(ADMOB_JSONKEY_CODE), admobRewardVideoListMap.get(idx));
					}
				}
				
				defaultRewardCode = initGameVO.getGameOptionMap().getString("common_admob_reward_default_code");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
		}
		
		return result;
	}
	
	/**
	 * True only after a successful init with ads switched on, a non-empty app id and at least one
	 * entry in both the list and the map; for example, a use flag of 1 with an empty app id gives
	 * false.
	 */
	public boolean isUseRewardedVideo(){
		boolean result = false;
		if(init()){
			if(isUse&&app_id!=null&&!app_id.isEmpty()){
				if(admobRewardVideoListMap!=null&&admobRewardVideoListMap.size()>0&&keyADMOBRewardVideoMap!=null&&keyADMOBRewardVideoMap.size()>0){
					result = true;
				}
			}
		}
		
		return result;
	}
	public void openRewardedVideo(String rewardCode, String curGameServer, String curCharName){
		try {
			if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, "AdMobPlugin. openRewardedVideo() > rewardCode(" + rewardCode + ")");}
			if(isUseRewardedVideo()){
				// A rewardCode with no map entry makes get return null, and the exception that
				// follows is caught below, so no activity starts.
				String ad_unit_id = keyADMOBRewardVideoMap.get(rewardCode).getString(ADMOB_JSONKEY_UNIT_ID);
				if(ad_unit_id!=null&&!ad_unit_id.isEmpty()){
					// Start Activity Ad
					Intent intent = new Intent(PgpLink.getCurCtx(), AdMobRewardVideoAcitvity.class);
					
					// If an ad activity is already in the task, the activities above it are
					// cleared and that instance receives the intent instead of a new one being
					// created.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					// These extra keys must match the ones AdMobRewardVideoAcitvity.onCreate
					// reads.
					intent.putExtra("ad_unit_id", ad_unit_id);
					intent.putExtra("app_id", app_id);
					intent.putExtra("game_server", curGameServer);
					intent.putExtra("char_name", curCharName);
					PgpLink.getCurAct().startActivity(intent);
				}else{
					if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > ad_unit_id is Empty.");}
				}
			}else{
				if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > No Use openRewardedVideo. isUse(" + isUse + "), app_id(" + app_id + ")");}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return;
	}
	/**
	 * Calls init first so defaultRewardCode reflects the current options; init runs again inside
	 * the three-argument overload.
	 */
	public void openRewardedVideo(String curGameServer, String curCharName){
		if(init()){
			openRewardedVideo(defaultRewardCode, curGameServer, curCharName);
		}
	}
	
	/**
	 * Sends one ad outcome to the server and returns the parsed reply. If adResultVO, its unit id
	 * or its app id is null, no request is made and an empty PgmpApiResultVO comes back. App data
	 * and net data travel as two separately encrypted JSON groups, with the net group encrypted
	 * using the init-game netkey.
	 */
	protected PgmpApiResultVO rewardedVideoLogAPI(
			AdModResultVO adResultVO, 
			String curGameServer, 
			LoginVO loginVO, 
			String curCharName){
		PgmpApiResultVO apiResultVO = new PgmpApiResultVO();
		try {
			if (adResultVO != null && adResultVO.getAd_unit_id()!=null && adResultVO.getApp_id()!=null) { 
				AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				
				if (loginVO == null) {
					// A blank LoginVO lets the request go out with its default guid when no login
					// is available.
					loginVO = new LoginVO();
				}
				
				JSONObject jsonDataGroupAPP = new JSONObject();
				jsonDataGroupAPP.put("appno", appInfoVO.getAppno());
				jsonDataGroupAPP.put("appkey", appInfoVO.getAppkey());
				jsonDataGroupAPP.put("netkey", initGameVO.getNetkey());
				jsonDataGroupAPP.put("locale_code", appInfoVO.getLocale_code());
				
				JSONObject jsonDataGroupNet = new JSONObject();
				jsonDataGroupNet.put("guid", loginVO.getGuid()); 
				jsonDataGroupNet.put("android_id", appInfoVO.getAndroid_id());
				jsonDataGroupNet.put("market_type", appInfoVO.getMarket_type());
				jsonDataGroupNet.put("game_ver", appInfoVO.getGame_ver());
				jsonDataGroupNet.put("device_model", appInfoVO.getDevice_model());
				
				jsonDataGroupNet.put("ad_unit_id", adResultVO.getAd_unit_id());
				jsonDataGroupNet.put("app_id", adResultVO.getApp_id());
				jsonDataGroupNet.put("reward_type", adResultVO.getReward_type());
				jsonDataGroupNet.put("reward_amount", adResultVO.getReward_amount());
				jsonDataGroupNet.put("is_rewarded", adResultVO.getIs_rewarded());
				jsonDataGroupNet.put("cur_game_server", curGameServer);
				jsonDataGroupNet.put("char_name", curCharName);
				
				String appJsonEncryptData = AppDataUtils.encryptJson(jsonDataGroupAPP);
				String netJsonEncryptData = NetDataUtils.encryptJson(initGameVO.getNetkey(), jsonDataGroupNet);
				String dataString = Pgmp2Sdk.getInstance().getResponseData(
						Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), 
						"pgmp/api/client/admob_rewarded_video.jsp", 
						Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), 
						appJsonEncryptData, 
						netJsonEncryptData);
				apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(dataString);
				// A reply that has a response map but a code other than 1 is passed to the SDK's
				// error handling; the result is still returned to the caller.
				if(apiResultVO!=null&&apiResultVO.getResponseMap()!=null&&apiResultVO.getCode()!=1){
					Pgmp2Sdk.getInstance().apiErrorResult(apiResultVO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
		}
		return apiResultVO;
	}
	
	/**
	 * The activity calls this after the ad reports a reward, passing the stored login's guid and
	 * guest flag and the ad unit id.
	 */
	public interface CallBackRewardVideoListener{
		public void onRewarded(long guid, int is_guest, String ad_unit_id);
	}
	/**
	 * Static, so one listener serves the whole process.
	 */
	private static CallBackRewardVideoListener callBackRewardVideoListener;
	public static CallBackRewardVideoListener getCallBackRewardVideoListener() {
		return callBackRewardVideoListener;
	}
	/**
	 * Only an assignment made while the field is null takes effect; once a listener is stored,
	 * later calls leave it unchanged.
	 */
	public static void setCallBackRewardVideoListener(CallBackRewardVideoListener callBackRewardVideoListener) {
		if(AdMobPlugin.callBackRewardVideoListener==null){
			AdMobPlugin.callBackRewardVideoListener = callBackRewardVideoListener;
			if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobPlugin > CallBackRewardVideoListener(" + AdMobPlugin.callBackRewardVideoListener + ")");}
		}else{
			// 리워드 콜백에서는 이미 설정된 콜백리스너에 추가하지 않음.
		}
	}
}
