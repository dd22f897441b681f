/*
 * Carries one rewarded-video outcome from the activity's executeLog to rewardedVideoLogAPI, which
 * copies each field into the request JSON.
 */
package user.sdk.thirdparty.admob;

public class AdModResultVO {
	/**
	 * Strings start empty and numbers start at 0, so a getter returns null only after a setter
	 * stored null; rewardedVideoLogAPI sends no request when the unit id or app id is null.
	 */
	private String ad_unit_id = "";
	public String getAd_unit_id() {
		return ad_unit_id;
	}
	public void setAd_unit_id(String ad_unit_id) {
		this.ad_unit_id = ad_unit_id;
	}
	
	private String app_id = "";
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	
	private String reward_type = "";
	public String getReward_type() {
		return reward_type;
	}
	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}
	
	private int reward_amount = 0;
	public int getReward_amount() {
		return reward_amount;
	}
	public void setReward_amount(int reward_amount) {
		this.reward_amount = reward_amount;
	}
	
	private int is_rewarded = 0; // 0:재화 획득에 실패함, 1:재화를 획득함
	public int getIs_rewarded() {
		return is_rewarded;
	}
	public void setIs_rewarded(int is_rewarded) {
		this.is_rewarded = is_rewarded;
	}
}
