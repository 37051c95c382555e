/*
 * Checks the order in which FineADChain hands out loaders. Four platforms are added with ratio and
 * priority settings, and makeOrder arranges them. getNextLoader2 is then called until it returns
 * null, and each platform code is recorded in the order it was handed out.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADPlatform;
import com.lantatix.finead.loader.FineADLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad waterfall's rules: priority order, the ratio-drawn loader first, and laps bounded by the try count. */
@RunWith(RobolectricTestRunner.class)
public class FineADChainTest {

    /**
     * Builds chain data from a settings object that holds only the ratio and priority, both as
     * strings.
     */
    private static FineADChainData platform(Context context, String code, int ratio, int priority) {
        JsonObject settings = new JsonObject();
        settings.addProperty(FineADConfig.PARAM_AD_RATIO, String.valueOf(ratio));
        settings.addProperty(FineADConfig.PARAM_AD_PRIORITY, String.valueOf(priority));
        return new FineADChainData(context, settings, code);
    }

    @Test
    public void drawnLoaderLeadsPriorityOrderAndEachLapRestartsAtIt() {
        Context context = RuntimeEnvironment.getApplication();
        FineADChain chain = new FineADChain(context);
        chain.addLoader(platform(context, FineADPlatform.ADMOB, 0, 1));
        chain.addLoader(platform(context, FineADPlatform.FACEBOOK, 0, 4));
        // This is the only platform with a non-zero ratio, so the ratio draw always picks it.
        chain.addLoader(platform(context, FineADPlatform.FENNERA, 1, 3));
        chain.addLoader(platform(context, FineADPlatform.YANDEX, 0, 2));
        // makeOrder has to run after every addLoader call and before the chain is walked.
        chain.makeOrder();

        List<String> tried = new ArrayList<>();
        FineADLoader loader;
        while ((loader = chain.getNextLoader2()) != null) tried.add(loader.getPlatformCode());

        // The drawn platform leads. The rest follow in descending priority: 4 (FACEBOOK), 2
        // (YANDEX), 1 (ADMOB). The whole order repeats once more before the chain runs out, so
        // eight loaders are tried in all.
        assertEquals("[fennera, facebook, yandex, admob, fennera, facebook, yandex, admob]", tried.toString());
    }
}
