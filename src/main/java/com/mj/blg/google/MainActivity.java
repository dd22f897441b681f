package com.mj.blg.google;

/**
 * 게임 메인 액티비티 입니다. PermissionActivity 가 권한 확인 후 시작합니다.
 */
public class MainActivity extends UnityPlayerActivity {
}
