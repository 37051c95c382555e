package weather2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;

/**
 * 분석 Logger(Firebase Analytics)
 *
 */
public class AnalyticsLogger {

    // 최초 화면 위치 설정 화면 표시
    public static final String SHOW_SCREEN_NO_LOCATION = "SHOW_SCREEN_NO_LOCATION";

    // "현재위치 사용" 버튼 클릭
    public static final String CLICK_SCREEN_NO_LOCATION = "CLICK_SCREEN_NO_LOCATION";

    // "지역 추가하기" 버튼 클릭
    public static final String CLICK_SCREEN_CENTER = "CLICK_SCREEN_CENTER";

    // 설정 > 지역추가하기
    public static final String OPEN_ADD_REGION_SIDE_MENU = "OPEN_ADD_REGION_SIDE_MENU";

    // 지역 추가하기
    public static final String OPEN_ADD_REGION = "OPEN_ADD_REGION";

    // 지도에서 지역 검색
    public static final String LOCAL_SEARCH_MAP = "LOCAL_SEARCH_MAP";

    // 지도에서 지역 추가
    public static final String LOCAL_ADD_MAP = "LOCAL_ADD_MAP";

    // 날씨 상세 실행
    public static final String START_ACTIVITY_WEATHER_DETAIL = "START_ACTIVITY_WEATHER_DETAIL";

    // 전국날씨 상세보기
    public static final String START_NATIONWIDE_WEATHER_DETAIL = "START_NATIONWIDE_WEATHER_DETAIL";

    // 미세먼지 지도 실행
    public static final String START_MAP_FINE_DUST = "START_MAP_FINE_DUST";

    // 공기질 지도 실행
    public static final String START_MAP_AIRFLOW = "START_MAP_AIRFLOW";

    // 날씨 지도 실행
    public static final String START_MAP_WEATHER = "START_MAP_WEATHER";

    // 날씨제보 상세 클릭
    public static final String CLICK_WEATHER_REPORT_DETAIL = "CLICK_WEATHER_REPORT_DETAIL";

    // 날씨제보 실행
    public static final String CLICK_WEATHER_REPORT_SCREEN = "CLICK_WEATHER_REPORT_SCREEN";

    // 단기예보 > 날씨 선택
    public static final String SELECT_SHORT_TAB_WEATHER = "SELECT_SHORT_TAB_WEATHER";

    // 단기예보 > 습도
    public static final String SELECT_SHORT_TAB_HUMIDITY = "SELECT_SHORT_TAB_HUMIDITY";

    // 단기예보 > 풍속
    public static final String SELECT_SHORT_TAB_WIND = "SELECT_SHORT_TAB_WIND";

    // 공기질 예보 > 실시간
    public static final String SELECT_AIRFLOW_TAB_NOW = "SELECT_AIRFLOW_TAB_NOW";

    // 공기질 예보 > 2일 예보
    public static final String SELECT_AIRFLOW_TAB_2DAY = "SELECT_AIRFLOW_TAB_2DAY";

    // 공기질 예보 > 5일 예보
    public static final String SELECT_AIRFLOW_TAB_5DAY = "SELECT_AIRFLOW_TAB_5DAY";

    // 분단위 강수 예보에서 버튼 클릭
    public static final String CLICK_MINUTECAST = "CLICK_MINUTECAST";

    // 과거 날씨에서 이전 월별 버튼 클릭
    public static final String CLICK_PAST_WEATHER_PREV_BTN_MONTH = "CLICK_PAST_WEATHER_PREV_BTN_MONTH";

    // 과거 날씨에서 이전 년도별 버튼 클릭
    public static final String CLICK_PAST_WEATHER_PREV_BTN_YEAR = "CLICK_PAST_WEATHER_PREV_BTN_YEAR";

    // 과거 날씨 화면 표시
    public static final String SHOW_PAST_WEATHER = "SHOW_PAST_WEATHER";

    // 미세먼지 타입 설정 > 환경부
    public static final String DUST_TYPE_ME = "ministryOfEnvironment";

    // 미세먼지 타입 설정 > WHO
    public static final String DUST_TYPE_WHO = "who";

    // 설정 > 미세먼지 타입 설정 변경
    public static final String SETTING_DUST_TYPE = "SETTING_DUST_TYPE";

    // 기온 단위 섭씨
    public static final String SETTING_WEATHER_UNIT_CELSIUS = "SETTING_WEATHER_UNIT_CELSIUS";

    // 기온 단위 화씨
    public static final String SETTING_WEATHER_UNIT_FAHRENHEIT = "SETTING_WEATHER_UNIT_FAHRENHEIT";

    // 풍속 단위 KPH
    public static final String SETTING_SPEED_UNIT_KPH = "SETTING_SPEED_UNIT_KPH";

    // 풍속 단위 MPH
    public static final String SETTING_SPEED_UNIT_MPH = "SETTING_SPEED_UNIT_MPH";

    // 풍속 단위 MPS
    public static final String SETTING_SPEED_UNIT_MPS = "SETTING_SPEED_UNIT_MPS";

    // 풍속 단위 KTS
    public static final String SETTING_SPEED_UNIT_KTS = "SETTING_SPEED_UNIT_KTS";

    // 강수량 단위 mm
    public static final String SETTING_PRECIP_UNIT_MM = "SETTING_PRECIP_UNIT_MM";

    // 강수량 단위 inch
    public static final String SETTING_PRECIP_UNIT_INCH = "SETTING_PRECIP_UNIT_INCH";

    // 압력 단위 hPa
    public static final String SETTING_PRESSURE_UNIT_HPA = "SETTING_PRESSURE_UNIT_HPA";

    // 압력 단위 mmHg
    public static final String SETTING_PRESSURE_UNIT_MMHG = "SETTING_PRESSURE_UNIT_MMHG";

    // 압력 단위 inch
    public static final String SETTING_PRESSURE_UNIT_INCH = "SETTING_PRESSURE_UNIT_INCH";

    // 압력 단위 mm
    public static final String SETTING_PRESSURE_UNIT_MM = "SETTING_PRESSURE_UNIT_MM";

    // 압력 단위 mb
    public static final String SETTING_PRESSURE_UNIT_MB = "SETTING_PRESSURE_UNIT_MB";

    // 가시거리 단위 km
    public static final String SETTING_VISIBILITY_UNIT_KM = "SETTING_VISIBILITY_UNIT_KM";

    // 가시거리 단위 mile
    public static final String SETTING_VISIBILITY_UNIT_MILE = "SETTING_VISIBILITY_UNIT_MILE";

    // "앱 설정" 권한 안내 표시
    public static final String SHOW_APP_SETTINGS_PERMISSION = "SHOW_APP_SETTINGS_PERMISSION";

    // "앱 설정" 버튼 클릭
    public static final String CLICK_APP_SETTINGS_PERMISSION = "CLICK_APP_SETTINGS_PERMISSION";

    // 권한 설정 요청 화면 표시
    public static final String SHOW_GOOGLE_LOCATION_SERVICES = "SHOW_GOOGLE_LOCATION_SERVICES";

    // 권한 설정 요청 화면에서 "확인" 버튼 클릭
    public static final String CLICK_GOOGLE_LOCATION_SERVICES_OK = "CLICK_GOOGLE_LOCATION_SERVICES_OK";

    // 권한 설정 요청 화면에서 "취소" 버튼 클릭
    public static final String CLICK_GOOGLE_LOCATION_SERVICES_CANCEL = "CLICK_GOOGLE_LOCATION_SERVICES_CANCEL";

    // 위치 확인 ON, OFF 화면에서 "위치설정 ON/OFF > 위치 서비스 설정" 버튼 클릭
    public static final String CLICK_PLACE_LOCATION_OFF_BTN = "CLICK_PLACE_LOCATION_OFF_BTN";

    // 어제 날씨 사용 ON 설정
    public static final String SETTING_YESTERDAY_SHORT_ON = "SETTING_YESTERDAY_SHORT_ON";

    // 어제 날씨 사용 OFF 설정
    public static final String SETTING_YESTERDAY_SHORT_OFF = "SETTING_YESTERDAY_SHORT_OFF";

    // 날씨 공유 상세 화면 저장하기 클릭
    public static final String WEATHER_SHARE_DETAIL_SAVE = "WEATHER_SHARE_DETAIL_SAVE";

    // 날씨 공유 상세 화면 공유하기 클릭
    public static final String WEATHER_SHARE_DETAIL_SHARE = "WEATHER_SHARE_DETAIL_SHARE";

    // 날씨 공유 화면 저장하기 클릭
    public static final String WEATHER_SHARE_SCREEN_SAVE = "WEATHER_SHARE_SCREEN_SAVE";

    // 날씨 공유 화면 공유하기 클릭
    public static final String WEATHER_SHARE_SCREEN_SHARE = "WEATHER_SHARE_SCREEN_SHARE";

    // 설정화면 다크모드 선택창에서 다크모드 선택
    public static final String SELECT_DARK_MODE_DIALOG_DARK = "SELECT_DARK_MODE_DIALOG_DARK";

    // 설정화면 다크모드 선택창에서 라이트모드 선택
    public static final String SELECT_DARK_MODE_DIALOG_LIGTH = "SELECT_DARK_MODE_DIALOG_LIGTH";


    /**
     * Whatever context the first getInstance call passes is kept for the life of the process.
     */
    public final Context context;

    /**
     * Lazily created and not synchronized; concurrent first calls may each build an instance, and
     * the last one assigned wins.
     */
    public static AnalyticsLogger instance = null;

    /**
     * 생성자
     *
     * @param context 컨텍스트
     */
    public AnalyticsLogger(Context context) {
        this.context = context;
    }

    /**
     * 인스턴스 반환
     *
     * @param context 컨텍스트
     * @return 인스턴스
     */
    public static AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger(context);
        }
        return instance;
    }

    /**
     * 로그 작성
     *
     * @param event 이벤트명
     * @param value 값(이벤트명/값으로 데이터가 관리됨)
     */
    public void writeLog(String event) {
        writeLog(event, null);
    }

    public void writeLog(String event, String value) {
        try {
            // Firebase log를 보낼 app이 제한됨
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ("com.pelrivik.weather".equals(info.packageName)) {
                FirebaseAnalyticsHelper.getInstance(context).writeLog(event, value);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
