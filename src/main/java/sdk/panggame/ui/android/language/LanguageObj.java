/*
 * Builds a new LanguageStringVO holding every user-facing text of the SDK, choosing the language
 * from the SDK type: the global-version type gets English and any other value gets Korean. Both
 * branches call the same setters in the same order, so a VO from either branch has every field
 * set. Adding a text means adding a field in LanguageStringVO plus a setter call in each branch.
 * AppUtils reads the OK, Cancel and Consume texts through PgpLink.getLanguageString().
 */
package sdk.panggame.ui.android.language;

import sdk.AndroidConfig;

/**
 * SDK 타입별 문구 설정 : 글로벌 버전은 영어, 그 밖에는 한국어.
 */
public class LanguageObj {

	/**
	 * Each call returns a new VO; nothing is cached or shared, so a caller that needs it later
	 * must keep its own reference.
	 */
	public LanguageStringVO setting(int sdkType) {
		LanguageStringVO vo = new LanguageStringVO();
		// The match is exact equality with this one constant, so every other type, including an
		// unknown value, falls to the Korean branch.
		if (sdkType == AndroidConfig.SDK_TYPE_GLOBAL_VERSION) {
			// English
			vo.setApp_permission_title("App permissions");
			vo.setApp_permission_require_title("Please allow the permissions the game needs.");
			vo.setApp_permission_require_contents("Why the app asks for permissions");
			// Per-permission explanations follow, one text per permission kind. Naver Cafe and
			// Google login get their own storage, microphone and contacts texts.
			vo.setApp_permission_require_message("All required permissions must be allowed to play the game.");
			vo.setApp_permission_deny_message("Some permissions have been denied.");
			vo.setApp_permission_setting_path_text("You can allow them in Settings > Apps > Permissions.");
			vo.setApp_permission_address_message("[Contacts] Used to check your game account.");
			vo.setApp_permission_storage_message("[Storage] Used to save game data.");
			vo.setApp_permission_mike_message("[Microphone] Used for voice chat.");
			vo.setApp_permission_navercafe_storage_message("[Storage] Used to post photos and videos to the Naver Cafe.");
			vo.setApp_permission_navercafe_mike_message("[Microphone] Used to record videos for the Naver Cafe.");
			vo.setApp_permission_camera_message("[Camera] Used to take photos and videos.");
			vo.setApp_permission_googlelogin_address_message("[Contacts] Used to find the Google account on this device when you sign in with Google.");
			// Button labels for the permission dialogs: continue, settings, quit, close and allow.
			vo.setApp_permission_dialog_continue_text("Continue");
			vo.setApp_permission_dialog_setting_text("Settings");
			vo.setApp_permission_dialog_finish_text("Quit");
			vo.setApp_permission_dialog_close_text("Close");
			vo.setApp_permission_dialog_require_text("Allow");
			// Shared texts. AppUtils uses OK and Cancel as the alertDecision buttons and consume
			// as the third button of alert3Decision.
			vo.setCommon_not_connect_message("Cannot connect to the server. Please try again later.");
			vo.setCommon_dialog_ok_text("OK");
			vo.setCommon_dialog_cancel_text("Cancel");
			vo.setCommon_dialog_consume_text("Force consume");
			// Guest login and SNS login each have their own failure message.
			vo.setGuestlogin_fail_message("Guest login failed. Please try again later.");
			vo.setSnslogin_fail_message("Login failed. Please try again later.");
			// The xml_-prefixed texts follow, set in the same order as they are declared in
			// LanguageStringVO.
			vo.setXml_chkBoxPopupListTodayInvisible("Don't show again today");
			vo.setXml_textChoiceLoginTitle("Choose how to log in");
			vo.setXml_textGameGradeTitle("Rate the game");
			vo.setXml_textGameGradeSubject("Enjoying the game?");
			vo.setXml_textGameGradeContents("A rating and a review in the store help us make the game even better.");
			vo.setXml_textGameGradeBtnMoveMarket("Rate now");
			vo.setXml_textResignGameTitle("Leave the game");
			// The leaving warning is split in two: the warning here and the closing question in
			// ResignGameContents2.
			vo.setXml_textResignGameContents("If you leave, all your data in this game, including characters and items, is deleted and cannot be restored.");
			vo.setXml_textResignGameContents2("Do you really want to leave?");
			vo.setXml_textBlockMemberTitle("Account blocked");
			vo.setXml_textBlockMemberContents("This account has been blocked and cannot play the game. Please contact customer service.");
			vo.setXml_textCheckGameTitle("Maintenance");
			vo.setXml_textCheckGameContents("The game is under maintenance. Please try again later.");
			vo.setXml_textCheckGameExpiredTitle("Service ended");
			vo.setXml_textCheckGameExpiredContents("The service of this game has ended. Thank you for playing.");
			// Re-login texts come in title and contents pairs, one pair per account kind: Google,
			// Naver and Facebook.
			vo.setXml_textChoiceGoogleAutoLoginTitle("Google login");
			vo.setXml_textChoiceGoogleAutoLoginContents("Please sign in again with your Google account.");
			vo.setXml_textChoiceNaverAutoLoginTitle("Naver login");
			vo.setXml_textChoiceNaverAutoLoginContents("Please sign in again with your Naver account.");
			vo.setXml_textChoiceFaceBookAutoLoginTitle("Facebook login");
			vo.setXml_textChoiceFaceBookAutoLoginContents("Please sign in again with your Facebook account.");
			vo.setXml_textCSCenterTitle("Customer service");
			vo.setXml_textDeleteMemberInfoTitle("Leaving in progress");
			vo.setXml_textDeleteMemberInfoContents("This account has asked to leave the game and cannot play until it is done.");
			vo.setXml_textGuestLoginResultTitle("Guest login");
			vo.setXml_textGuestLoginResultContents("You are playing as a guest. A guest's game data is lost when the app is deleted; link an account to keep it.");
			vo.setXml_textGuestUpgradeTitle("Link an account");
			vo.setXml_textGuestUpgradeContents("Enter an ID and a password to keep your guest game data.");
			// ID and password hints for the guest upgrade. The Pang login hints below are separate
			// fields with the same texts.
			vo.setXml_editGuestUpgradeId("ID");
			vo.setXml_editGuestUpgradePassword("Password");
			vo.setXml_textGuestUpgradeSuccessTitle("Account linked");
			vo.setXml_textGuestUpgradeSuccessContents("Your guest account is now a member account.");
			vo.setXml_textLogoutTitle("Log out");
			vo.setXml_textLogoutContents("Do you want to log out?");
			vo.setXml_textPangLoginTitle("Pang login");
			vo.setXml_editPangLoginId("ID");
			vo.setXml_editPangLoginPassword("Password");
			// Last English text. The Korean branch must mirror this whole list, or a field stays
			// null whenever the Korean branch is chosen.
			vo.setLogin_input_empty_message("Please enter your ID and password.");
		} else {
			// 한국어
			vo.setApp_permission_title("앱 권한 안내");
			vo.setApp_permission_require_title("게임 이용에 필요한 권한을 허용해 주세요.");
			vo.setApp_permission_require_contents("앱 권한 사용 안내");
			vo.setApp_permission_require_message("게임을 이용하려면 필수 권한을 모두 허용해야 합니다.");
			vo.setApp_permission_deny_message("허용되지 않은 권한이 있습니다.");
			vo.setApp_permission_setting_path_text("[설정] > [애플리케이션] > [권한]에서 직접 허용할 수 있습니다.");
			vo.setApp_permission_address_message("[주소록] 게임 계정 정보를 확인하는 데 사용합니다.");
			vo.setApp_permission_storage_message("[저장공간] 게임 데이터를 저장하는 데 사용합니다.");
			vo.setApp_permission_mike_message("[마이크] 음성 채팅에 사용합니다.");
			vo.setApp_permission_navercafe_storage_message("[저장공간] 네이버 카페에 사진과 동영상을 올릴 때 사용합니다.");
			vo.setApp_permission_navercafe_mike_message("[마이크] 네이버 카페에 올릴 동영상을 녹화할 때 사용합니다.");
			vo.setApp_permission_camera_message("[카메라] 사진과 동영상 촬영에 사용합니다.");
			vo.setApp_permission_googlelogin_address_message("[주소록] 구글 계정으로 로그인할 때 기기의 계정을 확인하는 데 사용합니다.");
			vo.setApp_permission_dialog_continue_text("계속");
			vo.setApp_permission_dialog_setting_text("설정");
			vo.setApp_permission_dialog_finish_text("종료");
			vo.setApp_permission_dialog_close_text("닫기");
			vo.setApp_permission_dialog_require_text("권한 허용");
			vo.setCommon_not_connect_message("서버에 연결할 수 없습니다. 잠시 후 다시 시도해 주세요.");
			// These OK and Cancel texts become alertDecision's button labels whenever this VO is
			// the one PgpLink returns.
			vo.setCommon_dialog_ok_text("확인");
			vo.setCommon_dialog_cancel_text("취소");
			// Third-button label of alert3Decision's neutral button.
			vo.setCommon_dialog_consume_text("강제 소비");
			vo.setGuestlogin_fail_message("게스트 로그인에 실패했습니다. 잠시 후 다시 시도해 주세요.");
			vo.setSnslogin_fail_message("로그인에 실패했습니다. 잠시 후 다시 시도해 주세요.");
			vo.setXml_chkBoxPopupListTodayInvisible("오늘 하루 보지 않기");
			vo.setXml_textChoiceLoginTitle("로그인 방법을 선택해 주세요");
			vo.setXml_textGameGradeTitle("게임 평가");
			vo.setXml_textGameGradeSubject("게임을 즐겁게 플레이하고 계신가요?");
			vo.setXml_textGameGradeContents("마켓에 평점과 리뷰를 남겨 주시면 더 좋은 게임을 만드는 데 큰 힘이 됩니다.");
			vo.setXml_textGameGradeBtnMoveMarket("평가하러 가기");
			vo.setXml_textResignGameTitle("게임 탈퇴");
			vo.setXml_textResignGameContents("탈퇴하면 캐릭터와 아이템 등 이 게임의 모든 정보가 삭제되며 복구할 수 없습니다.");
			vo.setXml_textResignGameContents2("정말 탈퇴하시겠습니까?");
			vo.setXml_textBlockMemberTitle("이용 제한 안내");
			vo.setXml_textBlockMemberContents("이용이 제한된 계정입니다. 자세한 내용은 고객센터로 문의해 주세요.");
			vo.setXml_textCheckGameTitle("점검 안내");
			vo.setXml_textCheckGameContents("게임 점검 중입니다. 잠시 후 다시 접속해 주세요.");
			vo.setXml_textCheckGameExpiredTitle("서비스 종료 안내");
			vo.setXml_textCheckGameExpiredContents("이 게임의 서비스가 종료되었습니다. 그동안 이용해 주셔서 감사합니다.");
			vo.setXml_textChoiceGoogleAutoLoginTitle("구글 로그인");
			vo.setXml_textChoiceGoogleAutoLoginContents("구글 계정으로 다시 로그인해 주세요.");
			vo.setXml_textChoiceNaverAutoLoginTitle("네이버 로그인");
			vo.setXml_textChoiceNaverAutoLoginContents("네이버 계정으로 다시 로그인해 주세요.");
			vo.setXml_textChoiceFaceBookAutoLoginTitle("페이스북 로그인");
			vo.setXml_textChoiceFaceBookAutoLoginContents("페이스북 계정으로 다시 로그인해 주세요.");
			vo.setXml_textCSCenterTitle("고객센터");
			vo.setXml_textDeleteMemberInfoTitle("탈퇴 처리 안내");
			vo.setXml_textDeleteMemberInfoContents("탈퇴를 신청한 계정입니다. 탈퇴 처리 중에는 게임을 이용할 수 없습니다.");
			vo.setXml_textGuestLoginResultTitle("게스트 로그인");
			vo.setXml_textGuestLoginResultContents("게스트로 로그인했습니다. 게스트 정보는 앱을 삭제하면 사라지므로 계정 연동을 권장합니다.");
			vo.setXml_textGuestUpgradeTitle("계정 연동");
			vo.setXml_textGuestUpgradeContents("아이디와 비밀번호를 입력하면 게스트 정보를 그대로 이어서 이용할 수 있습니다.");
			vo.setXml_editGuestUpgradeId("아이디");
			vo.setXml_editGuestUpgradePassword("비밀번호");
			vo.setXml_textGuestUpgradeSuccessTitle("계정 연동 완료");
			vo.setXml_textGuestUpgradeSuccessContents("게스트 계정이 회원 계정으로 전환되었습니다.");
			vo.setXml_textLogoutTitle("로그아웃");
			vo.setXml_textLogoutContents("로그아웃 하시겠습니까?");
			vo.setXml_textPangLoginTitle("팡 로그인");
			vo.setXml_editPangLoginId("아이디");
			vo.setXml_editPangLoginPassword("비밀번호");
			// Mirrors the last English setter, so both branches end on the same field.
			vo.setLogin_input_empty_message("아이디와 비밀번호를 입력해 주세요.");
		}
		// The VO is fully filled in either branch before it is returned.
		return vo;
	}
}
