/*
 * Holds the rate-the-game settings for the current store and drives GameGradeAcitvity and its
 * server logging through one shared instance. openGameGradeActivity checks isUseGameGrade, starts
 * the activity with the extras it reads and logs an open event. The activity then calls init,
 * which copies titles, texts and store URLs from the SDK init map into the protected fields that
 * the activity reads directly. The market type selects which keys are read: types 2 and 8 each use
 * their own prefixed keys. executeLogApi sends encrypted app and event data to the log endpoint
 * and hands any non-success code to the SDK.
 */
package sdk.panggame.ui.android.gamegrade;

import android.content.Intent;
import android.util.Log;

import fororojar.util.Utils;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

/**
 * The unchecked warnings come from the put calls on json-simple's JSONObject, a raw HashMap, in
 * executeLogApi.
 */
@SuppressWarnings("unchecked")
public class GameGradePlugin {
    // 화면 투명 배경색
    protected String transparent = null;
    // 제목
    protected String txtTitle = null;
    // 말머리
    protected String txtSubject = null;
    // 설명글
    protected String txtDescription = null;
    // 마켓이동 버튼 TEXT 값
    protected String btnMoveMarket = null;
    // 마켓 앱 URL
    protected String gradeAppURL = null;
    // 마켓 웹 URL
    protected String gradeHttpURL = null;

    /**
     * 생성자
     */
    private GameGradePlugin(){}

    /**
     * Instance를 생성합니다.
     * @return GameGradePlugin 객체
     */
    public static GameGradePlugin getInstance()
    {
        return Singleton.instance;
    }

    /**
     * Holder idiom: the instance is created once, when this nested class is first initialized by
     * getInstance, and the JVM serializes that class initialization.
     */
    private static class Singleton
    {
        private static final GameGradePlugin instance = new GameGradePlugin();
    }

    /**
     * GameGradeActivity 연동을 위해 초기화 한다.
     * @return 초기화 결과
     */
    protected boolean init() {
        if(Pgmp2Sdk.getInstance().isDebug()){
            Log.d("PGMP2SDK", "PGMP2SDK, GameGradePlugin > Start init() =============");
        }

        // 처리 성공 여부
        boolean isSuccess = false;

        // The fields live on the singleton, so values persist between calls. A market type other
        // than 2 or 8 skips both branches and keeps whatever an earlier init stored, or null on
        // first use.
        try {
            // 게임최초 시작 정보 !!
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            // 게임설정 API Response VO !!!
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

            // Google(2)
            if(appInfoVO.getMarket_type() == 2){
                transparent = initGameVO.getGoogleApiMap().getString("google_game_grade_transparent");
                txtTitle = initGameVO.getGoogleApiMap().getString("google_game_grade_title");
                txtSubject = initGameVO.getGoogleApiMap().getString("google_game_grade_subject");
                txtDescription = initGameVO.getGoogleApiMap().getString("google_game_grade_description");
                btnMoveMarket = initGameVO.getGoogleApiMap().getString("google_game_grade_btn_move_market");

                if(initGameVO.getGoogleApiMap().getString("google_game_grade_market").isEmpty()){
                    gradeAppURL = "market://details?id=" + appInfoVO.getCurPackageName();
                } else {
                    gradeAppURL = initGameVO.getGoogleApiMap().getString("google_game_grade_market");
                }

                if(initGameVO.getGoogleApiMap().getString("google_game_grade_httpurl").isEmpty()){
                    gradeHttpURL = "https://play.google.com/store/apps/details?id=" + appInfoVO.getCurPackageName();
                } else {
                    gradeHttpURL = initGameVO.getGoogleApiMap().getString("google_game_grade_httpurl");
                }
            // OneStore(8)
            } else if(appInfoVO.getMarket_type() == 8){
                // Type 8 reads its own prefixed keys from the same getGoogleApiMap() map, and its
                // default URLs are built from the onestore_appid value instead of the package
                // name.
                transparent = initGameVO.getGoogleApiMap().getString("onestore_game_grade_transparent");
                txtTitle = initGameVO.getGoogleApiMap().getString("onestore_game_grade_title");
                txtSubject = initGameVO.getGoogleApiMap().getString("onestore_game_grade_subject");
                txtDescription = initGameVO.getGoogleApiMap().getString("onestore_game_grade_description");
                btnMoveMarket = initGameVO.getGoogleApiMap().getString("onestore_game_grade_btn_move_market");

                if(initGameVO.getGoogleApiMap().getString("onestore_game_grade_market").isEmpty()){
                    gradeAppURL = "onestore://common/product/" + initGameVO.getGoogleApiMap().getString("onestore_appid");
                } else {
                    gradeAppURL = initGameVO.getGoogleApiMap().getString("onestore_game_grade_market");
                }

                if(initGameVO.getGoogleApiMap().getString("onestore_game_grade_httpurl").isEmpty()){
                    gradeHttpURL = "http://onesto.re/" + initGameVO.getGoogleApiMap().getString("onestore_appid");
                } else {
                    gradeHttpURL = initGameVO.getGoogleApiMap().getString("onestore_game_grade_httpurl");
                }
            }

            // Each text that Utils.isNull reports empty, including one left unset because the
            // market type matched neither branch, is replaced by the localized default from
            // PgpLink.
            if(Utils.isNull(txtTitle).isEmpty()){
                txtTitle = PgpLink.getLanguageString().getXml_textGameGradeTitle();
            }

            if(Utils.isNull(txtSubject).isEmpty()){
                txtSubject = PgpLink.getLanguageString().getXml_textGameGradeSubject();
            }

            if(Utils.isNull(txtDescription).isEmpty()){
                txtDescription = PgpLink.getLanguageString().getXml_textGameGradeContents();
            }

            if(Utils.isNull(btnMoveMarket).isEmpty()){
                btnMoveMarket = PgpLink.getLanguageString().getXml_textGameGradeBtnMoveMarket();
            }

            // Success needs only one non-empty store URL. The texts and the background color are
            // not checked, so an empty color still counts as a successful init.
            isSuccess = !Utils.isNull(gradeAppURL).isEmpty() || !Utils.isNull(gradeHttpURL).isEmpty();

            if(Pgmp2Sdk.getInstance().isDebug()){
                Log.d("PGMP2SDK", "GameGradePlugin. init(). gradeAppURL(" + gradeAppURL + "), gradeHttpURL(" + gradeHttpURL + ")");
            }
        } catch (Exception e){
            // Any exception, such as a null app info or init VO, leaves isSuccess false so the
            // activity finishes. Fields assigned before the throw keep their new values.
            if(Pgmp2Sdk.getInstance().isDebug()){
                e.printStackTrace();
            }
        }

        // 초기화 결과
        return isSuccess;
    }

    /**
     * 게임별점주기 사용 여부를 얻는다.
     * @return 게임별점주기 사용여부
     */
    public boolean isUseGameGrade() {
        // GameGrade 사용 여부
        boolean isUseGameGrade = false;

        // Only a flag of exactly 1 under the key for market type 2 or 8 enables the feature.
        // Missing init data, any other market type, or an exception, for example a null app info
        // VO, all yield false.
        try {
            // 게임최초 시작 정보 !!
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            // 게임설정 API Response VO !!!
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

            // Google(2)
            if(appInfoVO.getMarket_type() == 2){
                if(initGameVO != null && initGameVO.getGoogleApiMap() != null) {
                    // 구글 GameGrade 사용 여부 !!!
                    if(initGameVO.getGoogleApiMap().getInt("google_use_game_grade") == 1){
                        isUseGameGrade = true;
                    } else {
                        isUseGameGrade = false;
                    }
                } else {
                    isUseGameGrade = false;
                }
            // OneStore(8)
            } else if(appInfoVO.getMarket_type() == 8){
                if(initGameVO != null && initGameVO.getGoogleApiMap() != null) {
                    // 원스토어 GameGrade 사용 여부 !!!
                    if(initGameVO.getGoogleApiMap().getInt("onestore_use_game_grade") == 1){
                        isUseGameGrade = true;
                    } else {
                        isUseGameGrade = false;
                    }
                } else {
                    isUseGameGrade = false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return isUseGameGrade;
    }

    /**
     * GameGradeActivity 으로 이동한다.
     * GameGradeActivity 종료된 후, Init API 를 다시 호출할지 지정할 수 있다.
     *
     * @param game_server 서버명
     * @param char_name 캐릭터명
     * @param isReloadInit 별점주기 종료 후, Init API 호출 여부
     */
    public void openGameGradeActivity(String game_server, String char_name, boolean isReloadInit){
        try {
            if(Pgmp2Sdk.getInstance().isDebug()){
                Log.d("PGMP2SDK", "GameGradePlugin. openGameGradeActivity()");
            }

            // The extras set here are the keys GameGradeAcitvity.onCreate reads. SINGLE_TOP with
            // CLEAR_TOP means that if the activity is already in the task, the activities above it
            // are cleared and the existing instance receives the intent instead of a new one being
            // created.
            if(isUseGameGrade()){
                Intent GameGradeIntent = new Intent(PgpLink.getCurCtx(), GameGradeAcitvity.class);
                GameGradeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GameGradeIntent.putExtra("orientationResId", Pgmp2Sdk.getInstance().getGameOrientationResId());
                GameGradeIntent.putExtra("game_server", game_server);
                GameGradeIntent.putExtra("char_name", char_name);
                GameGradeIntent.putExtra("isReloadInit", isReloadInit);

                // Log type 1 marks the prompt being opened and carries no URL. It is sent only
                // when the feature is enabled and startActivity did not throw.
                PgpLink.getCurAct().startActivity(GameGradeIntent);

                // LOG API > 게임 별점 주기 시작 !!
                getInstance().executeLogApi(game_server, Pgmp2Sdk.getInstance().getLoginVO(), char_name, 1, null);
            } else {
                if(Pgmp2Sdk.getInstance().isDebug()){
                    Log.d("PGMP2SDK", "PGMP2SDK, GameGradePlugin > No Use openRewardedVideo.");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * GameGradeActivity 으로 이동한다.
     * @param game_server 서버명
     * @param char_name 캐릭터명
     */
    public void openGameGradeActivity(String game_server, String char_name){
        // The two-argument form always requests an init API reload once the activity has passed
        // its checks.
        openGameGradeActivity(game_server, char_name, true);
    }

    /**
     * 게임 Data Log API를 실행한다.
     * @param game_server 현재 서버명
     * @param loginVO 로그인 정보
     * @param char_name 게임 캐릭터명
     * @param log_type 로그 타입
     * @param grade_url 리뷰 URL 주소
     * @return Log API Response VO !!
     */
    protected PgmpApiResultVO executeLogApi(String game_server, LoginVO loginVO, String char_name, int log_type, String grade_url) {
        // API Response VO !!!
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        // On an exception before parsing, the empty VO created above is returned. Otherwise the
        // parse result is returned, and the null check below covers a null result.
        try {
            // 게임최초 시작 정보 !!
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            // 게임설정 API Response VO !!!
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

            // A missing login is replaced by a new LoginVO, so the guid lookup below never
            // dereferences null.
            if(loginVO == null){
                loginVO = new LoginVO();
            }

            // JSONObject To Json Data String
            String jsonString = "";

            JSONObject appJSONObject = new JSONObject();
            appJSONObject.put("appno", appInfoVO.getAppno());
            appJSONObject.put("appkey", appInfoVO.getAppkey());
            appJSONObject.put("netkey", initGameVO.getNetkey());
            appJSONObject.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJSONObject = new JSONObject();
            netJSONObject.put("guid", loginVO.getGuid());
            netJSONObject.put("android_id", appInfoVO.getAndroid_id());
            netJSONObject.put("market_type", appInfoVO.getMarket_type()); // Google(2), OneStore(8)
            netJSONObject.put("game_ver", appInfoVO.getGame_ver());
            netJSONObject.put("device_model", appInfoVO.getDevice_model());
            netJSONObject.put("cur_game_server", game_server);
            netJSONObject.put("char_name", char_name);
            netJSONObject.put("log_type", log_type);

            // A null URL, as sent by the type 1 open log, goes out as an empty string.
            if(grade_url == null){
                grade_url = "";
            }
            netJSONObject.put("grade_url", grade_url);

            String app_data = AppDataUtils.encryptJson(appJSONObject);
            // The netkey is sent inside the app data and is also passed to NetDataUtils as the key
            // for encrypting the net data.
            String net_data = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJSONObject);

            String logGameGradePath = "pgmp/api/client/log_game_grade.jsp";
            // The same connect timeout is used both to choose the server URL and for the request
            // itself.
            jsonString = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), logGameGradePath, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), app_data, net_data);
            resultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(jsonString);

            // Only a parsed response that has a map is checked. A code other than 1 is handed to
            // apiErrorResult, and the VO is still returned to the caller.
            if(resultVO != null
                    && resultVO.getResponseMap() != null) {
                // result_code Check !!! (성공: 1)
                if (resultVO.getCode() != 1) {
                    // API 처리 에러 일 경우 !!
                    Pgmp2Sdk.getInstance().apiErrorResult(resultVO);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return resultVO;
    }
}
