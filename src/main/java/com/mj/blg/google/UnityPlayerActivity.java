package com.mj.blg.google;

/**
 * 유니티 플레이어 액티비티 입니다.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
