/*
 * Works out which host app the screen SDK is running inside and answers feature questions from
 * that. A singleton built from the application context computes PACKAGE_ID once, from a manifest
 * category meta-data value or from the package name's position in packageNames, and MARKET_ID from
 * the installer package. The is... instance methods then compare PACKAGE_ID or PACKAGE_NAME with
 * fixed values or id lists. Static helpers read the SDK type from manifest meta-data, cache the
 * global mode in a static field backed by SettingsDatabase, and check whether the SDK is
 * initialized and the lock screen is enabled.
 */
package app.firstscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantatix.finead.FineAD;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;

import database.SettingsDatabase;

public class FirstScreenPackage {

    /**
     * Id for any host package not recognised here, meaning the SDK is embedded in another app.
     */
    public static final int PKG_SDK = -1;
    public static final int PKG_NONE = -2;

    /**
     * Ids 0 to 12 are also indexes into packageNames, and 0 to 11 into categoryIds, so their order
     * must stay aligned with those arrays.
     */
    public static final int PKG_ENGLISH = 0;
    public static final int PKG_NEWS = 1;
    public static final int PKG_TODO = 2;
    public static final int PKG_HUMOR = 3;
    public static final int PKG_BATTERY = 4;
    public static final int PKG_ALBUM = 5;
    public static final int PKG_TRIP = 6;
    public static final int PKG_WEATHER = 7;

    public static final int PKG_BRAVOLOR = 8;
    public static final int PKG_IDIOM = 9;
    public static final int PKG_BRANETO = 10;
    public static final int PKG_HEALTH = 11;

    public static final int PKG_ALL = 12;
    public static final int PKG_BEEN_TOGETHER = 13;
    public static final int PKG_TTALK = 14;
    public static final int PKG_DEVELOPE = 15;

    /**
     * Market ids are indexes into marketInstallerNames.
     */
    public static final int MARKET_GOOGLE = 0;
    public static final int MARKET_ONESTORE = 1;


    public static final int SDK_TYPE_BUITIN = 1;
    public static final int SDK_TYPE_INDEPENDENCE = 2;
    public static final int SDK_TYPE_PUBLIC = 3;

    /**
     * Zero means the type has not been read yet; getSDKType fills it on first call.
     */
    public static int sdkType = 0;

    public static final String packageNames[] = {
            "com.ralvarel.english",
            "com.pelrivik.news",
            "com.pelrivik.todo",
            "com.pelrivik.humor",
            "com.pelrivik.battery",
            "com.pelrivik.album",
            "com.pelrivik.trip",
            "com.pelrivik.weather",

            "com.pelrivik.bravolor",
            "com.pelrivik.idiom",
            "com.pelrivik.braneto",
            "com.pelrivik.health",

            "com.pelrivik.all",
    };


    public static final String categoryIds[] = {
            "english",
            "news",
            "todo",
            "humor",
            "optimization",
            "album",
            "domesticTrip",
            "weather",

            "bravolor",
            "idiom",
            "braneto",
            "health",
    };

    public static final String marketInstallerNames[] = {
            "com.android.vending",
            "com.skt.skaf.A000Z00040",
    };


    /**
     * Stays null until getInstance(Context) runs, so the no-argument getInstance can return null
     * before that.
     */
    public static FirstScreenPackage instance = null;

    public static FirstScreenPackage getInstance() {
        return instance;
    }

    public static FirstScreenPackage getInstance(Context context) {
        synchronized (FirstScreenPackage.class) {
            if (instance == null) {
                // The application context is kept rather than the caller's, so an activity passed
                // here is not retained by the static singleton.
                instance = new FirstScreenPackage(context.getApplicationContext());
            }
            return instance;
        }
    }

    public final int PACKAGE_ID;
    public final int MARKET_ID;

    public String PACKAGE_NAME;

    public FirstScreenPackage(Context context) {
        // Computed before PACKAGE_NAME is set, so getPackageId reads the package name from the
        // context itself.
        PACKAGE_ID = getPackageId(context);
        try {
            PACKAGE_NAME = context.getPackageName();

            applyLogSetting(context);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Runs after PACKAGE_NAME is assigned because detectMarketId looks up the installer of
        // that name.
        MARKET_ID = detectMarketId(context);
    }

    public final void applyLogSetting(Context context) {

        String curPackage = context.getPackageName();

        // Log settings are honoured only for package names in packageNames (case-insensitive);
        // other hosts return early.
        boolean isInternalPackage = false;
        for (String pack : packageNames) {
            if (pack.equalsIgnoreCase(curPackage)) {
                isInternalPackage = true;
                break;
            }
        }

        if (!isInternalPackage)
            return;

        String enableLog = readMetaString(context, "com.lantatix.screen.sdk.enable.log");

        if (TextUtils.isEmpty(enableLog))
            return;


        // Only the value "on", in any case, enables ad logging and forced ads; any other value
        // leaves the current settings untouched rather than disabling them.
        if ("on".equalsIgnoreCase(enableLog)) {
            LibraryConfig.setEnableADLog(true);
            FineAD.enableLog(true);
            LibraryConfig.ENABLE_FORCE_AD = true;
        }
    }

    public final String readMetaString(Context context, String tagName) {

        try {
            ApplicationInfo ai;
            String packageName = context.getPackageName();

            // Any failure, including a missing package or a null metaData bundle when the manifest
            // declares none, is caught and yields null.
            ai = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(tagName);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }


    /**
     * 마켓 ID
     * 0 : google
     * 1 : onestore
     *
     * @param context
     * @return
     */
    public final int detectMarketId(Context context) {

        try {
            // The index of the matching installer becomes the market id, e.g. the second entry
            // gives 1, MARKET_ONESTORE; an empty or unknown installer falls through to
            // MARKET_GOOGLE.
            String installerName = context.getPackageManager().getInstallerPackageName(PACKAGE_NAME);

            if (!TextUtils.isEmpty(installerName)) {
                for (int i = 0; i < marketInstallerNames.length; i++) {
                    if (marketInstallerNames[i].equalsIgnoreCase(installerName)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return MARKET_GOOGLE;
    }


    /**
     * 카테고리별 Package ID를 Return한다.
     *
     * @param context
     * @return
     */
    public final int getCategoryPackageId(Context context) {

        String curPackage = context.getPackageName();

        // Manifest categories are consulted only for package names listed in packageNames; for all
        // others PKG_NONE is returned so getPackageId falls back to name matching.
        boolean isSdkPackage = true;
        for (String pack : packageNames) {
            if (pack.equalsIgnoreCase(curPackage)) {
                isSdkPackage = false;
                break;
            }
        }

        if (isSdkPackage)
            return PKG_NONE;

        String category = readMetaString(context, "com.lantatix.screen.sdk.Category");

        if (TextUtils.isEmpty(category))
            return PKG_NONE;

        // Only four categories map to ids; e.g. a listed package declaring "Idiom" returns
        // PKG_IDIOM (9), while other values give PKG_NONE.
        if ("braneto".equalsIgnoreCase(category)) {
            return PKG_BRANETO;

        } else if ("bravolor".equalsIgnoreCase(category)) {
            return PKG_BRAVOLOR;

        } else if ("idiom".equalsIgnoreCase(category)) {
            return PKG_IDIOM;

        } else if ("health".equalsIgnoreCase(category)) {
            return PKG_HEALTH;

        }

        return PKG_NONE;
    }

    /**
     * 해당 패지키 Index 가 있는지 판단한다.
     *
     * @param indexes
     * @return
     */
    public final boolean containsPackageId(int[] indexes) {

        if (indexes == null || indexes.length == 0)
            return false;

        for (int index : indexes) {

            // True as soon as any entry equals PACKAGE_ID; null or empty input is false.
            if (Integer.valueOf(index) == PACKAGE_ID)
                return true;
        }

        return false;
    }

    /**
     * PACKAGE ID
     *
     * @return
     */
    public int getPackageId(Context context) {

        // A recognised manifest category takes priority over the package name itself.
        int categoryPackageId = getCategoryPackageId(context);
        if (categoryPackageId != PKG_NONE)
            return categoryPackageId;

        try {
            String curPackage = context.getPackageName();

            for (int i = 0; i < packageNames.length; i++) {
                // Unlike the other checks this match is case-sensitive; the array index is the id,
                // e.g. the second name yields PKG_NEWS (1).
                if (packageNames[i].equals(curPackage))
                    return i;
            }

            // 개발용 패키지명 체크
            if ("com.lantatix.fineadscreen".equalsIgnoreCase(curPackage))
                return PKG_DEVELOPE;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Reached when the name is neither listed nor the development package, which
        // isSdkFor3rdParty treats as a third-party host.
        return PKG_SDK;
    }


    /**
     * 이화면 SDK 사용 타입
     *
     * @param context
     * @return 1. 빌트인 타입
     * 2. 독립형 타입
     * 3. 공개형 타입
     */
    public static int getSDKType(Context context) {

        // Read once and cached; a missing key gives SDK_TYPE_INDEPENDENCE, and any exception, such
        // as no meta-data bundle, also sets that type.
        if (sdkType == 0) {
            try {
                sdkType = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getInt("com.lantatix.screen.sdk.type", SDK_TYPE_INDEPENDENCE);

            } catch (Exception e) {
                sdkType = SDK_TYPE_INDEPENDENCE;
                LogUtil.printStackTrace(e);
            }
        }

        return sdkType;
    }

    public boolean isGoogleMarket() {

        return MARKET_ID == MARKET_GOOGLE;
    }

    public boolean isOneStoreVersion() {

        return MARKET_ID == MARKET_ONESTORE;
    }

    public static int getTargetSdkVersion(Context context) {

        try {
            return context.getApplicationContext().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Falls back to API level 23 when the application info cannot be read.
        return Build.VERSION_CODES.M; //Android M
    }

    public boolean isRalvaRelApp() {
        return containsPackageId(new int[]{PKG_ENGLISH});
    }

    public boolean isFirstScreenNewsApp() {
        return containsPackageId(new int[]{PKG_NEWS});
    }

    public boolean isFirstScreenToDoApp() {
        return containsPackageId(new int[]{PKG_TODO});
    }

    public boolean isFirstScreenHumorApp() {
        return containsPackageId(new int[]{PKG_HUMOR});
    }

    public boolean isFirstScreenBatteryApp() {
        return containsPackageId(new int[]{PKG_BATTERY});
    }

    public boolean isFirstScreenAlbumApp() {
        return containsPackageId(new int[]{PKG_ALBUM});
    }

    public boolean isFirstScreenTripApp() {
        return containsPackageId(new int[]{PKG_TRIP});
    }

    public boolean isFirstScreenWeatherApp() {
        return containsPackageId(new int[]{PKG_WEATHER});
    }


    public boolean isFirstScreenBravolorApp() {
        return containsPackageId(new int[]{PKG_BRAVOLOR});
    }

    public boolean isFirstScreenIdiomApp() {
        return containsPackageId(new int[]{PKG_IDIOM});
    }

    public boolean isFirstScreenBranetoApp() {
        return containsPackageId(new int[]{PKG_BRANETO});
    }

    public boolean isFirstScreenHealthApp() {
        return containsPackageId(new int[]{PKG_HEALTH});
    }

    public boolean isFirstScreenAllApp() {
        return containsPackageId(new int[]{PKG_ALL});
    }

    //SDK 3rd입장에서 판단하는 경우
    public boolean isSdkFor3rdParty() {
        return PACKAGE_ID == PKG_SDK;
    }


    // 안드로이드 5.0 미만이거나 커튼 제거 대상 패키지인지?
    public boolean isRemoveCurtianNews() {
        // API level 21 is Android 5.0, so older devices always report true regardless of package.
        return Build.VERSION.SDK_INT < 21 || containsPackageId(removeCurtainPackageIds);

    }

    public boolean isBeenTogetherKeyboard() {
        try {
            // Compares the stored name; a null PACKAGE_NAME simply gives false.
            return ("net.milkdrops.beentogether".equalsIgnoreCase(PACKAGE_NAME));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * ttalk
     *
     * @return
     */
    public boolean isTTalk() {
        try {
            return ("com.lantatix.ttalk".equalsIgnoreCase(PACKAGE_NAME));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public boolean isAnalytics() {
        return containsPackageId(analyticsPackageIds);
    }

    public boolean isSelectContents() {
        return containsPackageId(selectContentsPackageIds);
    }

    public String getCategoryID() {
        try {
            // Ids outside 0 to 11, such as PKG_SDK, PKG_ALL or PKG_DEVELOPE, throw an index
            // exception that is caught, returning null.
            return categoryIds[PACKAGE_ID];
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return null;
    }

    public static final int[] removeCurtainPackageIds = {PKG_NEWS, PKG_TRIP, PKG_HUMOR, PKG_ALBUM};
    public static final int[] analyticsPackageIds = {PKG_WEATHER, PKG_TODO, PKG_ENGLISH, PKG_BATTERY, PKG_BRAVOLOR, PKG_IDIOM, PKG_BRANETO};
    /**
     * Includes PKG_SDK, so third-party hosts also count as content-selecting.
     */
    public static final int[] selectContentsPackageIds = {PKG_SDK, PKG_ALL, PKG_DEVELOPE};

    /**
     * Minus one means not yet loaded; after the first successful call it holds 0 or 1 for the life
     * of the process.
     */
    public static int globalModeCache = -1;

    /**
     * 글로벌 모드 여부
     *
     * @param context
     * @return
     */
    public static boolean isGlobalMode(Context context) {
        try {
            if (globalModeCache == -1) {
                SettingsDatabase db = SettingsDatabase.getDatabase(context);

                int mode = db.getGlobalMode();

                //초기에 check value -1, default = 0
                if (mode == -1) {
                    FirstScreenPackage instance = FirstScreenPackage.getInstance(context);

                    if (!db.isUpdateUser() && (instance.isFirstScreenWeatherApp() || instance.isFirstScreenToDoApp()) && !CommonUtil.isKoreanLocale()) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                }

                globalModeCache = mode;
                // The resolved mode is written back, so the default is fixed on first run even if
                // locale later changes.
                db.setGolobalMode(mode);

                if (globalModeCache == 1) {//글로벌 모드 사용자
                    // Global-mode users get recommended-app notifications only while the device
                    // locale is Korean.
                    if (CommonUtil.isKoreanLocale())
                        db.setEnableRecommendAPPNoti(true);
                    else
                        db.setEnableRecommendAPPNoti(false);
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // If reading the database fails before the cache is set, this returns false and the next
        // call tries again.
        return (globalModeCache == 1);
    }


    /**
     * 초기화 여부
     *
     * @param context
     * @return
     */
    public static boolean isInitializedSDK(Context context) {
        try {
            SettingsDatabase sdb = SettingsDatabase.getDatabase(context);

            if (sdb == null)
                return false;

            // A non-empty server config is the sign of initialization; an empty one or any
            // exception gives false.
            String serverConfig = ConfigManager.getInstance(context).getServerConfig();
            if (TextUtils.isEmpty(serverConfig))
                return false;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * 이화면 실행여부 체크
     *
     * @param context
     * @return
     */
    public static boolean isRunningScreen(Context context) {
        try {
            if (!FirstScreenPackage.isInitializedSDK(context))
                return false;

            //이화면 설정 확인
            SettingsDatabase db = SettingsDatabase.getDatabase(context);
            // Only consulted once initialization is confirmed; otherwise the screen is reported as
            // not running.
            return db.isLockScreenEnabled();

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }
}
