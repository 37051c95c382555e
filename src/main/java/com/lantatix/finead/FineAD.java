/*
 * Two layers share this class. The static side keeps the Application, the debug, test and refresh
 * switches and the user info; it reaches FineADConfig for the stored server configuration and
 * FineADClient to fetch it. Each instance binds one context and FineADRequest to a FineADChain.
 * makeChain() builds a chain from the placement's platforms, load() hands the chain to
 * FineADAsyncManager and keeps the one it returns, and show() plays it, so load must come first.
 * The lifecycle methods forward to that chain.
 */
package com.lantatix.finead;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.config.FineADClient;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADPlacement;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADUserInfo;
import com.lantatix.finead.loader.FineADLoader;
import com.lantatix.finead.util.FineADAsyncManager;

import java.util.Map;

/**
 * The ad SDK's entry point. Statically: the ad configuration (fetched from the config server and
 * kept in FineADConfig), its switches and the user's targeting info. Per request (Builder): a
 * chain of the placement's platforms in FineADChain's order, loaded and shown through
 * FineADAsyncManager; every load ends in one onADLoaded or one onADFailed.
 */
public class FineAD {

    public static final String CONFIG_USER_INFO = "userInfo";

    private static Application application;
    private static String appName;
    private static boolean debugMode;
    private static boolean testMode;
    private static boolean autoRefresh = true;
    private static boolean enableRemoveAD = true;
    private static FineADLoader appOpenADLoader;

    public final Context context;
    public final FineADRequest request;
    public FineADChain chain;

    /**
     * chain is whatever the Builder got, possibly null; makeChain returns a new chain without
     * storing it, and only load's observer replaces the field.
     */
    private FineAD(Builder builder) {
        this.context = builder.context;
        this.request = builder.request;
        this.chain = builder.chain;
    }

    // ---------------------------------------------------------------- configuration

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    /** Keeps the application and fetches the ad configuration. */
    public static void initializeApplication(Application app, ConfigDataReceiveListener listener) {
        application = app;
        // Debug mode follows the APK's debuggable flag, not a setting.
        debugMode = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        initialize(app, listener);
    }

    /** Fetches the ad configuration unless the stored one is still in its update term. */
    public static void initialize(Context context, ConfigDataReceiveListener listener) {
        // Fills in the application only when none was kept and the application context is one, so
        // initializeApplication's value wins.
        if (application == null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        // A new FineADClient is made on each call; whether it really fetches is up to
        // doLoadConfig.
        new FineADClient(context).doLoadConfig(listener);
    }

    /** Drops the stored configuration and fetches it again. */
    public static void updateConfig(Context context, ConfigDataReceiveListener listener) {
        FineADConfig.getInstance(context).clearConfig();
        initialize(context, listener);
    }

    public static void enableLog(boolean enable) {
        Logger.isLog = enable;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** Test mode asks the networks for test ads and refetches the configuration every time. */
    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean enable) {
        testMode = enable;
    }

    /** Whether the app is the SDK's own ad-tester build, which swaps in the networks' sample ids. */
    public static boolean isADTesterProject(Context context) {
        // Decided by package name alone: any package ending in .adtester counts, and a null
        // context does not.
        return context != null && context.getPackageName().endsWith(".adtester");
    }

    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static boolean isEnableRemoveAD() {
        return enableRemoveAD;
    }

    /** The configuration the server gives every network under common_config.name, or null. */
    public static JsonObject getCommonConfig(Context context, String name) {
        try {
            // A missing level, a value that is not an object, or a failure reading the
            // configuration throws, and the result becomes null.
            return FineADConfig.getInstance(context).getADConfig().getAsJsonObject(FineADPlacement.COMMON_CONFIG).getAsJsonObject(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static FineADLoader getAdmobAppOpenADLoader() {
        return appOpenADLoader;
    }

    public static void setAdmobAppOpenADLoader(FineADLoader loader) {
        appOpenADLoader = loader;
    }

    public static void setUserInfo(Context context, FineADUserInfo userInfo) {
        // getUserInfo reads this back with Gson, so it round-trips only when toString() yields
        // FineADUserInfo's JSON.
        FineADConfig.getInstance(context).setConfigValue(CONFIG_USER_INFO, userInfo.toString());
    }

    public static void deleteUserInfo(Context context) {
        // Overwrites the value with an empty string rather than removing the key.
        FineADConfig.getInstance(context).setConfigValue(CONFIG_USER_INFO, "");
    }

    public static FineADUserInfo getUserInfo(Context context) {
        try {
            // A failed parse returns null instead of throwing.
            return new Gson().fromJson(FineADConfig.getInstance(context).getConfigValue(CONFIG_USER_INFO), FineADUserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- one request

    /**
     * The chain of the request's placement: one entry per configured platform (only the target
     * one for a single-platform request, none that the request ignores), in FineADChain's order.
     */
    public FineADChain makeChain() {
        FineADChain newChain = new FineADChain(context);
        JsonObject platforms = FineADConfig.getInstance(context).getADConfig(request.getADPlacement());
        // A placement with no configuration gives an empty chain, not null.
        if (platforms == null) {
            return newChain;
        }
        for (Map.Entry<String, JsonElement> entry : platforms.entrySet()) {
            String code = entry.getKey();
            // A single-platform request keeps only its target code; every other entry is skipped.
            if (request.isSingleAD() && !code.equals(request.getTargetPlatformCode())) continue;
            if (request.isIgnoreADPlatform(code)) continue;
            // Entries that are not JSON objects carry no settings and are dropped silently.
            if (!entry.getValue().isJsonObject()) continue;
            // Kept entries are added in the configuration's key order; makeOrder then runs once
            // over the full set.
            newChain.addLoader(new FineADChainData(context, entry.getValue().getAsJsonObject(), code));
        }
        newChain.makeOrder();
        return newChain;
    }

    /** Loads the request's ad; with ads switched off the listener gets ERROR_DISABLE_AD at once. */
    public void load(final FineADListener listener) {
        // The request decides, with the stored enable flag as input; a refusal fails through the
        // listener without touching the chain.
        if (!request.isCanShowAD(FineADConfig.getInstance(context).isEnableAD())) {
            notifyADError(listener, FineADError.ERROR_DISABLE_AD, "ads are disabled");
            return;
        }
        // The manager returns a LiveData that delivers the chain it worked on.
        final MutableLiveData<FineADChain> data = FineADAsyncManager.load(context, this, chain, request, listener);
        // observeForever must be called on the main thread, so load must be too. The observer
        // removes itself after the first value, so only one chain replaces the field.
        data.observeForever(new Observer<FineADChain>() {
            @Override
            public void onChanged(FineADChain value) {
                chain = value;
                data.removeObserver(this);
            }
        });
    }

    public void show(Context context, FineADListener listener) {
        // Uses the instance's chain field, which holds the loaded chain only after load's LiveData
        // has delivered it.
        FineADAsyncManager.show(context, this, chain, listener);
    }

    public void notifyADError(FineADListener listener, int code, String message) {
        // Without a listener, the error is dropped.
        if (listener == null) return;
        FineADError.Builder builder = new FineADError.Builder().setErrorCode(code);
        // A null message leaves the builder's own message in place.
        if (message != null) builder.setErrorMessage(message);
        listener.onADFailed(builder.build());
    }

    /** The chain's loader of platform code, or null. */
    public FineADLoader getFineADLoader(String code) {
        if (chain == null) return null;
        FineADLoader current = chain.getCurrentLoader();
        // Only the chain's current loader can match; a loader elsewhere in the chain, or a null
        // code, gives null.
        return current != null && code != null && code.equals(current.getPlatformCode()) ? current : null;
    }

    public void onPause() {
        if (chain != null) chain.onPause();
    }

    public void onResume() {
        if (chain != null) chain.onResume();
    }

    public void onDestroy() {
        if (chain != null) chain.onDestroy();
    }

    /**
     * build() does not check the request, but makeChain and load dereference it, so setADRequest
     * is required before either is used.
     */
    public static class Builder {
        private final Context context;
        private FineADRequest request;
        private FineADChain chain;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setADRequest(FineADRequest request) {
            this.request = request;
            return this;
        }

        public Builder setChain(FineADChain chain) {
            this.chain = chain;
            return this;
        }

        public FineAD build() {
            return new FineAD(this);
        }
    }
}
