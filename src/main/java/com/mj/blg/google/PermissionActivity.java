package com.mj.blg.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import sdk.panggame.ui.android.PgpLink;

/**
 * Launch step that initializes the SDK and requests permissions. It moves on to MainActivity only
 * when initialization succeeds.
 */
public class PermissionActivity extends Activity {
	// SDK 를 초기화 시키기 위해 전역변수로 현재 상황에 맞춰서 지정해줘야 되는것.

	private Activity pgmp2SdkCurAct = null;

	// Debug Appid
	private String APPID_Google_Debug = "eyJubyI6MTE2LCJkZXYiOjEsImtleSI6IjNMOVRTaGk5NVo1ZDNjWWwiLCJtayI6Mn0=";
	private String APPID_OneStore_Debug = "eyJubyI6MTE2LCJkZXYiOjEsImtleSI6IjNMOVRTaGk5NVo1ZDNjWWwiLCJtayI6OH0=";

	// Google Appid
	private String APPID_Google = "eyJubyI6MTA5LCJkZXYiOjAsImtleSI6Im1nRDBtU0hDMjN6NXgzTzUiLCJtayI6Mn0=";

	// Onestore Appid
	private String APPID_OneStore = "eyJubyI6MTA5LCJkZXYiOjAsImtleSI6Im1nRDBtU0hDMjN6NXgzTzUiLCJtayI6OH0=";

	// 게임 버전.
	private String GAME_VER = "5.0";

	/**
	 * Together with is_Debug, this picks one of the four app IDs passed to initPermission.
	 */
	private boolean IS_GOOGLEPLAY = true; // GOOGLE = TRUE / ONESTORE = FALSE

	private boolean is_Debug = false; // ( 진짜 서버 사용시 FALSE / 테스트서버 사용시 TRUE.)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSDK registers the callback listener before calling initPermission, so the init
		// result always has a listener to reach.
		initSDK();
	}

	// SDK 를 초기화 시키기 위해서 해당 액티비티로 넘어가면서 초기화 시켜주는 메서드.
	private void initSDK() {
		// pssdk.jar을 사용할 context를 설정한다.
		pgmp2SdkCurAct = this;

		// PGMP2SDK 익명로그인 또는 구글로그인, 게스트자동 로그인 후 실행 가능한 listener 를 만들어서 세팅하는
		// 부분입니다.
		PgpLink.setCallBackListener(new PgpLink.CallBackListener() {
			@Override
			public void OnInitializeSuccess() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnInitializeSuccess");
				Log.d("lylx", "HED_initPermission");
				// Success is the only path that opens MainActivity.
				startMainActivity();
			}

			@Override
			public void OnInitializeFailed(int pgmpInitApiResult) {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnInitializeFailed. pgmpInitApiResult("
								+ pgmpInitApiResult + ")");
				// A failed initialization is fatal. The activity closes and the whole process is
				// killed, so the app never continues without the SDK.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void OnLoginListener(long guid, int is_guest, String email,
					int idsort) {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnLoginListener. guid("
								+ guid
								+ "),is_guest("
								+ is_guest
								+ "),email("
								+ email
								+ "),idsort("
								+ idsort
								+ ")");
			}

			@Override
			public void OnLogoutListener() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnLogoutListener");
			}

			@Override
			public void OnNoLoginCloseListener() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnNoLoginCloseListener");
			}

			@Override
			public void OnNoAgreeNoLoginCloseListener() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnNoAgreeNoLoginCloseListener");
			}

			@Override
			public void OnAllFirstAgreeNoLoginCloseListener() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnAllFirstAgreeNoLoginCloseListener");

			}

			@Override
			public void OnCheckActivityCloseListener() {
				Log.d("PGMP2SDK",
						"PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnCheckActivityCloseListener");
				// The task goes to the background before the activity finishes and the process is
				// killed.
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// These permissions are requested through initPermission. The SDK only sees the names
		// listed here.
		String[] HEDPermission = new String[] { "android.permission.CAMERA",
				"android.permission.RECORD_AUDIO",
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE" };

		// google 과 onestore 정보를 만들어 냅니다.
		String PSR_LINK_APPID = "";

		// The store flag is checked first, then the server flag, giving four possible IDs.
		if (IS_GOOGLEPLAY) {
			// 구글 참조 시
			if (is_Debug)
				PSR_LINK_APPID = APPID_Google_Debug;
			else
				PSR_LINK_APPID = APPID_Google;
		} else {
			// 원스토어 참조 시
			if (is_Debug)
				PSR_LINK_APPID = APPID_OneStore_Debug;
			else
				PSR_LINK_APPID = APPID_OneStore;
		}

		// pgp link 초기화.
		// 아래 HEDPermission 부분은 사용할 권한을 STRING 배열로 넣어서 PgpLink.initPermission
		// 메서드를 사용할 때 파라미터로 넣어주시면 됩니다.
		PgpLink.initPermission(pgmp2SdkCurAct, PSR_LINK_APPID, GAME_VER,
				HEDPermission, "bg_mpermission");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startMainActivity() {
		Log.i("lylx", "startMainActivity");
		Intent intent = new Intent();
		intent.setClass(PermissionActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing after startActivity removes this activity from the back stack, so Back does
		// not rerun initialization.
		finish();
	}
}
