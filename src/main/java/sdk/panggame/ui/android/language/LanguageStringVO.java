/*
 * Plain holder for every user-facing text of the SDK: one String field per text, with a getter and
 * a setter and no other logic. LanguageObj.setting creates one and fills every field for the
 * chosen language. Readers such as AppUtils get it through PgpLink.getLanguageString() and call
 * the getters. A field that is never set stays null, and nothing here checks or defaults it.
 */
package sdk.panggame.ui.android.language;

/**
 * 화면/알림에 쓰는 문구 (LanguageObj.setting 이 언어별로 채움).
 * One text = one private field + its getter and setter; LanguageObj sets it in both language
 * branches.
 */
public class LanguageStringVO {

	/**
	 * Permission-screen texts start here: the title, the request title and contents, the
	 * must-allow message and the denied message.
	 */
	private String app_permission_title;
	public String getApp_permission_title() { return app_permission_title; }
	/**
	 * Every setter here stores the given String as is, null included, and every getter returns it
	 * unchanged.
	 */
	public void setApp_permission_title(String app_permission_title) { this.app_permission_title = app_permission_title; }

	private String app_permission_require_title;
	public String getApp_permission_require_title() { return app_permission_require_title; }
	public void setApp_permission_require_title(String app_permission_require_title) { this.app_permission_require_title = app_permission_require_title; }

	private String app_permission_require_contents;
	public String getApp_permission_require_contents() { return app_permission_require_contents; }
	public void setApp_permission_require_contents(String app_permission_require_contents) { this.app_permission_require_contents = app_permission_require_contents; }

	private String app_permission_require_message;
	public String getApp_permission_require_message() { return app_permission_require_message; }
	public void setApp_permission_require_message(String app_permission_require_message) { this.app_permission_require_message = app_permission_require_message; }

	private String app_permission_deny_message;
	public String getApp_permission_deny_message() { return app_permission_deny_message; }
	public void setApp_permission_deny_message(String app_permission_deny_message) { this.app_permission_deny_message = app_permission_deny_message; }

	/**
	 * Tells the user where to allow the permissions by hand in the system settings.
	 */
	private String app_permission_setting_path_text;
	public String getApp_permission_setting_path_text() { return app_permission_setting_path_text; }
	public void setApp_permission_setting_path_text(String app_permission_setting_path_text) { this.app_permission_setting_path_text = app_permission_setting_path_text; }

	/**
	 * Per-permission reasons follow: contacts, storage, microphone, Naver Cafe storage and
	 * microphone, camera, and contacts for Google login. LanguageObj sets each one separately.
	 */
	private String app_permission_address_message;
	public String getApp_permission_address_message() { return app_permission_address_message; }
	public void setApp_permission_address_message(String app_permission_address_message) { this.app_permission_address_message = app_permission_address_message; }

	private String app_permission_storage_message;
	public String getApp_permission_storage_message() { return app_permission_storage_message; }
	public void setApp_permission_storage_message(String app_permission_storage_message) { this.app_permission_storage_message = app_permission_storage_message; }

	private String app_permission_mike_message;
	public String getApp_permission_mike_message() { return app_permission_mike_message; }
	public void setApp_permission_mike_message(String app_permission_mike_message) { this.app_permission_mike_message = app_permission_mike_message; }

	private String app_permission_navercafe_storage_message;
	public String getApp_permission_navercafe_storage_message() { return app_permission_navercafe_storage_message; }
	public void setApp_permission_navercafe_storage_message(String app_permission_navercafe_storage_message) { this.app_permission_navercafe_storage_message = app_permission_navercafe_storage_message; }

	private String app_permission_navercafe_mike_message;
	public String getApp_permission_navercafe_mike_message() { return app_permission_navercafe_mike_message; }
	public void setApp_permission_navercafe_mike_message(String app_permission_navercafe_mike_message) { this.app_permission_navercafe_mike_message = app_permission_navercafe_mike_message; }

	private String app_permission_camera_message;
	public String getApp_permission_camera_message() { return app_permission_camera_message; }
	public void setApp_permission_camera_message(String app_permission_camera_message) { this.app_permission_camera_message = app_permission_camera_message; }

	private String app_permission_googlelogin_address_message;
	public String getApp_permission_googlelogin_address_message() { return app_permission_googlelogin_address_message; }
	public void setApp_permission_googlelogin_address_message(String app_permission_googlelogin_address_message) { this.app_permission_googlelogin_address_message = app_permission_googlelogin_address_message; }

	/**
	 * Permission dialog button labels follow: continue, settings, quit, close and allow.
	 */
	private String app_permission_dialog_continue_text;
	public String getApp_permission_dialog_continue_text() { return app_permission_dialog_continue_text; }
	public void setApp_permission_dialog_continue_text(String app_permission_dialog_continue_text) { this.app_permission_dialog_continue_text = app_permission_dialog_continue_text; }

	private String app_permission_dialog_setting_text;
	public String getApp_permission_dialog_setting_text() { return app_permission_dialog_setting_text; }
	public void setApp_permission_dialog_setting_text(String app_permission_dialog_setting_text) { this.app_permission_dialog_setting_text = app_permission_dialog_setting_text; }

	private String app_permission_dialog_finish_text;
	public String getApp_permission_dialog_finish_text() { return app_permission_dialog_finish_text; }
	public void setApp_permission_dialog_finish_text(String app_permission_dialog_finish_text) { this.app_permission_dialog_finish_text = app_permission_dialog_finish_text; }

	private String app_permission_dialog_close_text;
	public String getApp_permission_dialog_close_text() { return app_permission_dialog_close_text; }
	public void setApp_permission_dialog_close_text(String app_permission_dialog_close_text) { this.app_permission_dialog_close_text = app_permission_dialog_close_text; }

	private String app_permission_dialog_require_text;
	public String getApp_permission_dialog_require_text() { return app_permission_dialog_require_text; }
	public void setApp_permission_dialog_require_text(String app_permission_dialog_require_text) { this.app_permission_dialog_require_text = app_permission_dialog_require_text; }

	/**
	 * Message for when the server cannot be reached.
	 */
	private String common_not_connect_message;
	public String getCommon_not_connect_message() { return common_not_connect_message; }
	public void setCommon_not_connect_message(String common_not_connect_message) { this.common_not_connect_message = common_not_connect_message; }

	/**
	 * AppUtils.alertDecision and alert3Decision use this as the positive button label whenever a
	 * VO exists. The platform OK text is used only when there is no VO at all, not when this field
	 * is null.
	 */
	private String common_dialog_ok_text;
	public String getCommon_dialog_ok_text() { return common_dialog_ok_text; }
	public void setCommon_dialog_ok_text(String common_dialog_ok_text) { this.common_dialog_ok_text = common_dialog_ok_text; }

	/**
	 * Negative button label in both AppUtils dialogs. The same rule applies: the platform Cancel
	 * text replaces it only when there is no VO.
	 */
	private String common_dialog_cancel_text;
	public String getCommon_dialog_cancel_text() { return common_dialog_cancel_text; }
	public void setCommon_dialog_cancel_text(String common_dialog_cancel_text) { this.common_dialog_cancel_text = common_dialog_cancel_text; }

	/**
	 * Neutral third button of the alert3Decision overload without texts. The fixed English
	 * "Consume" replaces it only when there is no VO.
	 */
	private String common_dialog_consume_text;
	public String getCommon_dialog_consume_text() { return common_dialog_consume_text; }
	public void setCommon_dialog_consume_text(String common_dialog_consume_text) { this.common_dialog_consume_text = common_dialog_consume_text; }

	/**
	 * Guest login and SNS login failures each have their own message.
	 */
	private String guestlogin_fail_message;
	public String getGuestlogin_fail_message() { return guestlogin_fail_message; }
	public void setGuestlogin_fail_message(String guestlogin_fail_message) { this.guestlogin_fail_message = guestlogin_fail_message; }

	private String snslogin_fail_message;
	public String getSnslogin_fail_message() { return snslogin_fail_message; }
	public void setSnslogin_fail_message(String snslogin_fail_message) { this.snslogin_fail_message = snslogin_fail_message; }

	/**
	 * The xml_-prefixed texts start here and run to the ID/password login hints.
	 */
	private String xml_chkBoxPopupListTodayInvisible;
	public String getXml_chkBoxPopupListTodayInvisible() { return xml_chkBoxPopupListTodayInvisible; }
	public void setXml_chkBoxPopupListTodayInvisible(String xml_chkBoxPopupListTodayInvisible) { this.xml_chkBoxPopupListTodayInvisible = xml_chkBoxPopupListTodayInvisible; }

	/**
	 * Title of the login method choice.
	 */
	private String xml_textChoiceLoginTitle;
	public String getXml_textChoiceLoginTitle() { return xml_textChoiceLoginTitle; }
	public void setXml_textChoiceLoginTitle(String xml_textChoiceLoginTitle) { this.xml_textChoiceLoginTitle = xml_textChoiceLoginTitle; }

	/**
	 * Game rating texts: a title, a subject, the contents and the label of the button that goes to
	 * the store.
	 */
	private String xml_textGameGradeTitle;
	public String getXml_textGameGradeTitle() { return xml_textGameGradeTitle; }
	public void setXml_textGameGradeTitle(String xml_textGameGradeTitle) { this.xml_textGameGradeTitle = xml_textGameGradeTitle; }

	private String xml_textGameGradeSubject;
	public String getXml_textGameGradeSubject() { return xml_textGameGradeSubject; }
	public void setXml_textGameGradeSubject(String xml_textGameGradeSubject) { this.xml_textGameGradeSubject = xml_textGameGradeSubject; }

	private String xml_textGameGradeContents;
	public String getXml_textGameGradeContents() { return xml_textGameGradeContents; }
	public void setXml_textGameGradeContents(String xml_textGameGradeContents) { this.xml_textGameGradeContents = xml_textGameGradeContents; }

	private String xml_textGameGradeBtnMoveMarket;
	public String getXml_textGameGradeBtnMoveMarket() { return xml_textGameGradeBtnMoveMarket; }
	public void setXml_textGameGradeBtnMoveMarket(String xml_textGameGradeBtnMoveMarket) { this.xml_textGameGradeBtnMoveMarket = xml_textGameGradeBtnMoveMarket; }

	/**
	 * Leaving the game: a title, the data-loss warning and, in the second contents field, the
	 * closing question.
	 */
	private String xml_textResignGameTitle;
	public String getXml_textResignGameTitle() { return xml_textResignGameTitle; }
	public void setXml_textResignGameTitle(String xml_textResignGameTitle) { this.xml_textResignGameTitle = xml_textResignGameTitle; }

	private String xml_textResignGameContents;
	public String getXml_textResignGameContents() { return xml_textResignGameContents; }
	public void setXml_textResignGameContents(String xml_textResignGameContents) { this.xml_textResignGameContents = xml_textResignGameContents; }

	private String xml_textResignGameContents2;
	public String getXml_textResignGameContents2() { return xml_textResignGameContents2; }
	public void setXml_textResignGameContents2(String xml_textResignGameContents2) { this.xml_textResignGameContents2 = xml_textResignGameContents2; }

	/**
	 * Title and contents for a blocked account.
	 */
	private String xml_textBlockMemberTitle;
	public String getXml_textBlockMemberTitle() { return xml_textBlockMemberTitle; }
	public void setXml_textBlockMemberTitle(String xml_textBlockMemberTitle) { this.xml_textBlockMemberTitle = xml_textBlockMemberTitle; }

	private String xml_textBlockMemberContents;
	public String getXml_textBlockMemberContents() { return xml_textBlockMemberContents; }
	public void setXml_textBlockMemberContents(String xml_textBlockMemberContents) { this.xml_textBlockMemberContents = xml_textBlockMemberContents; }

	/**
	 * Maintenance title and contents; the service-ended pair follows.
	 */
	private String xml_textCheckGameTitle;
	public String getXml_textCheckGameTitle() { return xml_textCheckGameTitle; }
	public void setXml_textCheckGameTitle(String xml_textCheckGameTitle) { this.xml_textCheckGameTitle = xml_textCheckGameTitle; }

	private String xml_textCheckGameContents;
	public String getXml_textCheckGameContents() { return xml_textCheckGameContents; }
	public void setXml_textCheckGameContents(String xml_textCheckGameContents) { this.xml_textCheckGameContents = xml_textCheckGameContents; }

	private String xml_textCheckGameExpiredTitle;
	public String getXml_textCheckGameExpiredTitle() { return xml_textCheckGameExpiredTitle; }
	public void setXml_textCheckGameExpiredTitle(String xml_textCheckGameExpiredTitle) { this.xml_textCheckGameExpiredTitle = xml_textCheckGameExpiredTitle; }

	private String xml_textCheckGameExpiredContents;
	public String getXml_textCheckGameExpiredContents() { return xml_textCheckGameExpiredContents; }
	public void setXml_textCheckGameExpiredContents(String xml_textCheckGameExpiredContents) { this.xml_textCheckGameExpiredContents = xml_textCheckGameExpiredContents; }

	/**
	 * Re-login pairs, each a title and contents: Google, Naver, then Facebook.
	 */
	private String xml_textChoiceGoogleAutoLoginTitle;
	public String getXml_textChoiceGoogleAutoLoginTitle() { return xml_textChoiceGoogleAutoLoginTitle; }
	public void setXml_textChoiceGoogleAutoLoginTitle(String xml_textChoiceGoogleAutoLoginTitle) { this.xml_textChoiceGoogleAutoLoginTitle = xml_textChoiceGoogleAutoLoginTitle; }

	private String xml_textChoiceGoogleAutoLoginContents;
	public String getXml_textChoiceGoogleAutoLoginContents() { return xml_textChoiceGoogleAutoLoginContents; }
	public void setXml_textChoiceGoogleAutoLoginContents(String xml_textChoiceGoogleAutoLoginContents) { this.xml_textChoiceGoogleAutoLoginContents = xml_textChoiceGoogleAutoLoginContents; }

	private String xml_textChoiceNaverAutoLoginTitle;
	public String getXml_textChoiceNaverAutoLoginTitle() { return xml_textChoiceNaverAutoLoginTitle; }
	public void setXml_textChoiceNaverAutoLoginTitle(String xml_textChoiceNaverAutoLoginTitle) { this.xml_textChoiceNaverAutoLoginTitle = xml_textChoiceNaverAutoLoginTitle; }

	private String xml_textChoiceNaverAutoLoginContents;
	public String getXml_textChoiceNaverAutoLoginContents() { return xml_textChoiceNaverAutoLoginContents; }
	public void setXml_textChoiceNaverAutoLoginContents(String xml_textChoiceNaverAutoLoginContents) { this.xml_textChoiceNaverAutoLoginContents = xml_textChoiceNaverAutoLoginContents; }

	private String xml_textChoiceFaceBookAutoLoginTitle;
	public String getXml_textChoiceFaceBookAutoLoginTitle() { return xml_textChoiceFaceBookAutoLoginTitle; }
	public void setXml_textChoiceFaceBookAutoLoginTitle(String xml_textChoiceFaceBookAutoLoginTitle) { this.xml_textChoiceFaceBookAutoLoginTitle = xml_textChoiceFaceBookAutoLoginTitle; }

	private String xml_textChoiceFaceBookAutoLoginContents;
	public String getXml_textChoiceFaceBookAutoLoginContents() { return xml_textChoiceFaceBookAutoLoginContents; }
	public void setXml_textChoiceFaceBookAutoLoginContents(String xml_textChoiceFaceBookAutoLoginContents) { this.xml_textChoiceFaceBookAutoLoginContents = xml_textChoiceFaceBookAutoLoginContents; }

	/**
	 * Customer service title; it has no contents field.
	 */
	private String xml_textCSCenterTitle;
	public String getXml_textCSCenterTitle() { return xml_textCSCenterTitle; }
	public void setXml_textCSCenterTitle(String xml_textCSCenterTitle) { this.xml_textCSCenterTitle = xml_textCSCenterTitle; }

	/**
	 * Title and contents for an account whose leaving is still in progress.
	 */
	private String xml_textDeleteMemberInfoTitle;
	public String getXml_textDeleteMemberInfoTitle() { return xml_textDeleteMemberInfoTitle; }
	public void setXml_textDeleteMemberInfoTitle(String xml_textDeleteMemberInfoTitle) { this.xml_textDeleteMemberInfoTitle = xml_textDeleteMemberInfoTitle; }

	private String xml_textDeleteMemberInfoContents;
	public String getXml_textDeleteMemberInfoContents() { return xml_textDeleteMemberInfoContents; }
	public void setXml_textDeleteMemberInfoContents(String xml_textDeleteMemberInfoContents) { this.xml_textDeleteMemberInfoContents = xml_textDeleteMemberInfoContents; }

	/**
	 * Result texts after a guest login.
	 */
	private String xml_textGuestLoginResultTitle;
	public String getXml_textGuestLoginResultTitle() { return xml_textGuestLoginResultTitle; }
	public void setXml_textGuestLoginResultTitle(String xml_textGuestLoginResultTitle) { this.xml_textGuestLoginResultTitle = xml_textGuestLoginResultTitle; }

	private String xml_textGuestLoginResultContents;
	public String getXml_textGuestLoginResultContents() { return xml_textGuestLoginResultContents; }
	public void setXml_textGuestLoginResultContents(String xml_textGuestLoginResultContents) { this.xml_textGuestLoginResultContents = xml_textGuestLoginResultContents; }

	/**
	 * Guest upgrade: a title, the contents, then the ID and password hints.
	 */
	private String xml_textGuestUpgradeTitle;
	public String getXml_textGuestUpgradeTitle() { return xml_textGuestUpgradeTitle; }
	public void setXml_textGuestUpgradeTitle(String xml_textGuestUpgradeTitle) { this.xml_textGuestUpgradeTitle = xml_textGuestUpgradeTitle; }

	private String xml_textGuestUpgradeContents;
	public String getXml_textGuestUpgradeContents() { return xml_textGuestUpgradeContents; }
	public void setXml_textGuestUpgradeContents(String xml_textGuestUpgradeContents) { this.xml_textGuestUpgradeContents = xml_textGuestUpgradeContents; }

	private String xml_editGuestUpgradeId;
	public String getXml_editGuestUpgradeId() { return xml_editGuestUpgradeId; }
	public void setXml_editGuestUpgradeId(String xml_editGuestUpgradeId) { this.xml_editGuestUpgradeId = xml_editGuestUpgradeId; }

	private String xml_editGuestUpgradePassword;
	public String getXml_editGuestUpgradePassword() { return xml_editGuestUpgradePassword; }
	public void setXml_editGuestUpgradePassword(String xml_editGuestUpgradePassword) { this.xml_editGuestUpgradePassword = xml_editGuestUpgradePassword; }

	/**
	 * Shown once a guest account has been linked.
	 */
	private String xml_textGuestUpgradeSuccessTitle;
	public String getXml_textGuestUpgradeSuccessTitle() { return xml_textGuestUpgradeSuccessTitle; }
	public void setXml_textGuestUpgradeSuccessTitle(String xml_textGuestUpgradeSuccessTitle) { this.xml_textGuestUpgradeSuccessTitle = xml_textGuestUpgradeSuccessTitle; }

	private String xml_textGuestUpgradeSuccessContents;
	public String getXml_textGuestUpgradeSuccessContents() { return xml_textGuestUpgradeSuccessContents; }
	public void setXml_textGuestUpgradeSuccessContents(String xml_textGuestUpgradeSuccessContents) { this.xml_textGuestUpgradeSuccessContents = xml_textGuestUpgradeSuccessContents; }

	/**
	 * Logout confirmation title and question.
	 */
	private String xml_textLogoutTitle;
	public String getXml_textLogoutTitle() { return xml_textLogoutTitle; }
	public void setXml_textLogoutTitle(String xml_textLogoutTitle) { this.xml_textLogoutTitle = xml_textLogoutTitle; }

	private String xml_textLogoutContents;
	public String getXml_textLogoutContents() { return xml_textLogoutContents; }
	public void setXml_textLogoutContents(String xml_textLogoutContents) { this.xml_textLogoutContents = xml_textLogoutContents; }

	/**
	 * Pang login title and ID/password hints. They are separate from the guest-upgrade hints even
	 * though LanguageObj gives them the same texts.
	 */
	private String xml_textPangLoginTitle;
	public String getXml_textPangLoginTitle() { return xml_textPangLoginTitle; }
	public void setXml_textPangLoginTitle(String xml_textPangLoginTitle) { this.xml_textPangLoginTitle = xml_textPangLoginTitle; }

	private String xml_editPangLoginId;
	public String getXml_editPangLoginId() { return xml_editPangLoginId; }
	public void setXml_editPangLoginId(String xml_editPangLoginId) { this.xml_editPangLoginId = xml_editPangLoginId; }

	private String xml_editPangLoginPassword;
	public String getXml_editPangLoginPassword() { return xml_editPangLoginPassword; }
	public void setXml_editPangLoginPassword(String xml_editPangLoginPassword) { this.xml_editPangLoginPassword = xml_editPangLoginPassword; }

	/**
	 * Shown when the ID or password is left empty. It is the last field, matching the last setter
	 * call in both branches of LanguageObj.
	 */
	private String login_input_empty_message;
	public String getLogin_input_empty_message() { return login_input_empty_message; }
	public void setLogin_input_empty_message(String login_input_empty_message) { this.login_input_empty_message = login_input_empty_message; }

}
