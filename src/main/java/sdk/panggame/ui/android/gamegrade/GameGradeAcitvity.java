/*
 * Shows a full-screen prompt asking the player to rate the game and, if they confirm, opens the
 * store page. onCreate reads the cached app, init and login data from Pgmp2Sdk, then runs
 * GameGradePlugin.init to fill the plugin's texts and URLs. It finishes at once if init fails, if
 * the feature is off, or if anything throws. Intent extras written by
 * GameGradePlugin.openGameGradeActivity supply the orientation, server, character name and reload
 * flag. The server and character name stay in fields so the click handler can pass them to the log
 * call.
 */
package sdk.panggame.ui.android.gamegrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fororojar.util.Utils;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

public class GameGradeAcitvity extends Activity {

	/**
	 * Defaults to 0 when the extra is absent and is passed to setRequestedOrientation unchanged,
	 * where 0 is the platform's landscape constant.
	 */
	private int orientationResId = 0;
	private String gameServer = null;
	private String charName = null;
	/**
	 * Only read from extras when the feature is enabled, so it stays false whenever onCreate
	 * finishes early.
	 */
	private boolean isReloadInit = false;

	private LinearLayout outLineScreenGameGrade = null;
	private TextView textGameGradeTitle = null;
	private TextView textGameGradeSubject = null;
	private TextView textGameGradeContents = null;
	private Button ibtnGameGradeYes = null;
	private ImageButton ibtnGameGradeClose = null;

	private Activity curAct = null;
	private Context curCtx = null;

	// App Info VO !!
	private AppInfoVO appInfoVO = null;
	// InitGameVO VO !!
	private InitGameVO initGameVO = null;
	// center login VO !!!
	private LoginVO loginVO = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			this.curAct = this;
			this.curCtx = this;

			// 게임최초 시작 정보 !!
			appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			// 게임설정 API Response VO !!!
			initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

			// 로그인 정보 !!
			loginVO = Pgmp2Sdk.getInstance().getLoginVO();

			// 초기화. 에러 Exception 시, Activity 종료.
			if(GameGradePlugin.getInstance().init() == true) {
				// Reached only after init succeeded, which filled the plugin fields read below; a
				// disabled feature finishes the activity without showing anything.
				if(GameGradePlugin.getInstance().isUseGameGrade() == true) {
					Bundle extras = getIntent().getExtras();
					// Each extra is read only when its key is present, so missing keys leave the
					// field defaults of 0, null, null and false.
					if (extras != null && extras.size() > 0) {
						//orientation Resource !!
						if (extras.containsKey("orientationResId")) {
							orientationResId = extras.getInt("orientationResId");
						}

						// game_server 값을 가져온다.
						if (extras.containsKey("game_server")) {
							gameServer = extras.getString("game_server");
						}

						// char_name 값을 가져온다.
						if (extras.containsKey("char_name")) {
							charName = extras.getString("char_name");
						}

						// isReloadInit 값을 가져온다.
						if (extras.containsKey("isReloadInit")) {
							isReloadInit = extras.getBoolean("isReloadInit");
						}
					}
					// 변수 적용 !!
					setRequestedOrientation(orientationResId);

					// The layout, view IDs, colors and drawables are all looked up by name through
					// PgpLink, so these names must match the bundled resources.
					setContentView(PgpLink.getResourceIdToLayout("pgmpsdk_activity_game_grade"));

					// 각 ID 연결 !!
					// Layout
					outLineScreenGameGrade = findViewById(PgpLink.getResourceId("outLineScreenGameGrade"));

					// Background Color !!
					int outLineScreenColorResId = 0x00000000;
					// A resource ID of 0 means no color is applied, so an empty transparent
					// setting, or a lookup that returns 0, leaves the layout's own background.
					if(Utils.isNull(GameGradePlugin.getInstance().transparent).isEmpty() != true){
						outLineScreenColorResId = PgpLink.getResourceIdToColor(GameGradePlugin.getInstance().transparent);
					}

					// 배경색을 설정한다 !!
					if(outLineScreenGameGrade != null && outLineScreenColorResId != 0){
						outLineScreenGameGrade.setBackgroundResource(outLineScreenColorResId);
					}

					// 각 ID 연결 !!
					textGameGradeTitle = findViewById(PgpLink.getResourceId("textGameGradeTitle"));
					textGameGradeSubject = findViewById(PgpLink.getResourceId("textGameGradeSubject"));
					textGameGradeContents = findViewById(PgpLink.getResourceId("textGameGradeContents"));
					ibtnGameGradeYes = findViewById(PgpLink.getResourceId("ibtnGameGradeYes"));
					ibtnGameGradeClose = findViewById(PgpLink.getResourceId("ibtnGameGradeClose"));

					// String 값 적용
					if(textGameGradeTitle != null){
						textGameGradeTitle.setText(GameGradePlugin.getInstance().txtTitle);
					}
					if(textGameGradeSubject != null){
						textGameGradeSubject.setText(GameGradePlugin.getInstance().txtSubject);
					}
					if(textGameGradeContents != null){
						textGameGradeContents.setText(GameGradePlugin.getInstance().txtDescription);
					}
					if(ibtnGameGradeClose != null){
						ibtnGameGradeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
					}

					if(ibtnGameGradeYes != null){
						ibtnGameGradeYes.setText(GameGradePlugin.getInstance().btnMoveMarket);
					}

					// set onClick
					if(ibtnGameGradeYes != null)
					{
						// Both buttons share one listener, which tells them apart by comparing
						// resolved view IDs.
						ibtnGameGradeYes.setOnClickListener(setOnClick);
					}
					if(ibtnGameGradeClose != null)
					{
						ibtnGameGradeClose.setOnClickListener(setOnClick);
					}
				} else {
					finish();
				}
			} else {
				// isReloadInit is still false on this path, so a failed init never triggers the
				// reload below.
				if(Pgmp2Sdk.getInstance().isDebug())
				{
					Log.d("PGMP2SDK", "GameGradeAcitvity. GameGradePlugin init() is fail !!!");
				}
				finish();
			}

			if(isReloadInit == true){
				Pgmp2Sdk.getInstance().reloadInitApi();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// click event
	private View.OnClickListener setOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons close the activity; only the Yes button then opens a store page.
			if(v.getId() == PgpLink.getResourceId("ibtnGameGradeClose")){
				finish();
			} else if(v.getId() == PgpLink.getResourceId("ibtnGameGradeYes")){
				// finish only schedules the close, so the store intent below is still started from
				// this activity.
				finish();

				String gradeURL = null;
				try{
					// 마켓 앱으로 이동, 실패 시 웹 URL 로 이동
					try{
						// The app-scheme URL is tried first; if no installed app handles it,
						// ActivityNotFoundException switches to the web URL. gradeURL ends up
						// holding whichever URL was tried last.
						gradeURL = GameGradePlugin.getInstance().gradeAppURL;
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gradeURL)));
					} catch (ActivityNotFoundException ae){
						gradeURL = GameGradePlugin.getInstance().gradeHttpURL;
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gradeURL)));
					}
				} finally {
					// The finally block logs type 2 with that URL even when starting the intent
					// threw. For example, if the web URL also has no handler, the log runs before
					// that exception leaves onClick.
					GameGradePlugin.getInstance().executeLogApi(gameServer, loginVO, charName, 2, gradeURL);
					if(Pgmp2Sdk.getInstance().isDebug()){
						Log.d("PGMP2SDK", "GameGradeAcitvity. gradeURL(" + gradeURL + ")");
					}
				}
			}
		}
	};
}
