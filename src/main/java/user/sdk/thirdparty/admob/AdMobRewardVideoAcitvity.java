/*
 * Receives the ad unit id, app id, game server and character name as intent extras from
 * AdMobPlugin.openRewardedVideo, and drives one rewarded video through the listener callbacks it
 * implements. The steps follow callback order. onCreate requests the ad, and
 * onRewardedVideoAdLoaded shows it. onRewarded logs a rewarded outcome and calls the plugin's
 * static listener. onRewardedVideoAdClosed logs an unrewarded outcome only if no reward was
 * recorded, then finishes. The isRewarded flag links onRewarded and the close handler. executeLog
 * turns each outcome into an AdModResultVO for AdMobPlugin.rewardedVideoLogAPI.
 */
package user.sdk.thirdparty.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import user.ProjectConfig;

/**
 * Transparent host activity: it loads a rewarded video as soon as it is created, shows it once
 * loaded, reports the outcome to the server and then finishes; with no video to load it finishes
 * at once. Tapping the empty layout also finishes it.
 */
public class AdMobRewardVideoAcitvity extends Activity implements RewardedVideoAdListener {
	/**
	 * Obtained in onCreate with this activity as context; the lifecycle methods below forward
	 * pause, resume and destroy to it.
	 */
	private RewardedVideoAd rewardedVideoAd;

	/**
	 * Both ids stay null if the intent lacks the matching extra.
	 */
	private String AD_UNIT_ID = null;
	private String APP_ID = null;
	private String gameServer = null;
	private String charName = null;
	private LinearLayout mainLayout = null;
	/**
	 * Set to 1 once onRewarded has run for the current video, otherwise 0; onRewardedVideoAdClosed
	 * reads it to decide whether an unrewarded log is still owed.
	 */
	private int isRewarded = 0;
	/**
	 * Login taken in onCreate; it is replaced by an empty LoginVO when absent, so the guid and
	 * guest flag can still be read.
	 */
	private LoginVO loginVO = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.size() > 0) {
					if (extras.containsKey("ad_unit_id")) {
						AD_UNIT_ID = extras.getString("ad_unit_id");
					}
					if (extras.containsKey("app_id")) {
						APP_ID = extras.getString("app_id");
					}
					if (extras.containsKey("game_server")) {
						gameServer = extras.getString("game_server");
					}
					if (extras.containsKey("char_name")) {
						charName = extras.getString("char_name");
					}
				}
			}
			loginVO = Pgmp2Sdk.getInstance().getLoginVO();
			if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. AD_UNIT_ID(" + AD_UNIT_ID + "), APP_ID(" + APP_ID + ") ");}
			
			// Layout
			mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// A tap anywhere on the full-screen layout finishes the activity, even before the ad
			// has loaded.
			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			this.setContentView(mainLayout);
			
			// Use an activity context to get the rewarded video instance.
			MobileAds.initialize(this, APP_ID);
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
			rewardedVideoAd.setRewardedVideoAdListener(this);
			
			// The load result arrives later through onRewardedVideoAdLoaded or
			// onRewardedVideoAdFailedToLoad.
			startLoadingAd();
			Pgmp2Sdk.getInstance().reloadInitApi();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup closes the activity instead of leaving an empty screen.
			this.finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		rewardedVideoAd.pause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		rewardedVideoAd.resume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rewardedVideoAd.destroy(this);
	}

	private void loadRewardedVideoAd() {
		// Skips a second load request when this instance already holds a loaded ad.
		if (!rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
		}
	}

	private void startLoadingAd() {
		loadRewardedVideoAd();
	}

	private void showRewardedVideo() {
		if (rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
		}
	}

	// [RewardedVideoAdListener]------------------------------
	@Override
	public void onRewardedVideoAdLeftApplication() {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdLeftApplication.");}
	}

	@Override
	public void onRewardedVideoAdClosed() {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdClosed.");}
		// Logs is_rewarded 0 with type N/A and amount 0 only when onRewarded did not leave the
		// flag at 1, so a rewarded view is not reported again as unrewarded.
		if(isRewarded!=1){ executeLog(isRewarded, "N/A", 0); }
		this.finish();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdFailedToLoad.");}		
		// With nothing to show, the activity closes without sending any log.
		this.finish();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdLoaded.");}
		if(mainLayout!=null){
			// Dims the host screen with black at 20% opacity behind the video.
			mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
			mainLayout.setAlpha(0.2f);
		}
		// Clears the flag before showing, so the close handler judges only this video.
		isRewarded = 0;
		if (rewardedVideoAd.isLoaded()) {
			showRewardedVideo();
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdOpened.");}
	}
	
	@Override
	public void onRewarded(RewardItem reward) {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewarded.Type(" + reward.getType() + "), Amount(" +  reward.getAmount() + ") ");}
		try {
			 // Set before logging so the close handler skips its unrewarded log.
			 isRewarded = 1;
			 executeLog(isRewarded, reward.getType(), reward.getAmount());
			 if(loginVO == null){
				 loginVO = new LoginVO();
			 }
			 
			 if(AdMobPlugin.getCallBackRewardVideoListener()!=null){ // 콜백
				 AdMobPlugin.getCallBackRewardVideoListener().onRewarded(
						 loginVO.getGuid(),
						 loginVO.getIs_guest(),
						 AD_UNIT_ID
						 );
			 }
		} catch (Exception e) {
			e.printStackTrace();
			// If the game callback throws, the flag returns to 0, and the close handler then also
			// logs an unrewarded outcome.
			isRewarded = 0;
		}
	}

	@Override
	public void onRewardedVideoStarted() { 
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoStarted.");}
	}

	@Override
	public void onRewardedVideoCompleted() {
		if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. Listener > onRewardedVideoCompleted.");}
	}
	
	/**
	 * Packs the intent values and the given outcome into an AdModResultVO and passes it to
	 * rewardedVideoLogAPI on the calling thread; the reply is not used and exceptions are only
	 * printed.
	 */
	private void executeLog(final int isRewarded, final String rewardType, final int rewardAmount){
		try {
			if(Pgmp2Sdk.getInstance().isDebug()){Log.d(ProjectConfig.SDK_TAG, ProjectConfig.SDK_TAG + ", AdMobRewardVideoAcitvity. executeLog(). is_rewarded(" + isRewarded + "), reward_type(" + rewardType + "), reward_amount(" + rewardAmount + ")");}
			 AdModResultVO adResultVO = new AdModResultVO();
			 adResultVO.setAd_unit_id(AD_UNIT_ID);
			 adResultVO.setApp_id(APP_ID);
			 adResultVO.setReward_type(rewardType);
			 adResultVO.setReward_amount(rewardAmount);
			 adResultVO.setIs_rewarded(isRewarded);
			if (loginVO == null) {
				loginVO = new LoginVO();
			}
			AdMobPlugin.getInstance().rewardedVideoLogAPI(
					adResultVO, 
					gameServer, 
					loginVO, 
					charName);
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
		 }
	}
}
