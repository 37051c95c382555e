/*
 * Finds which app store installed this app by matching the installer package name against a fixed
 * list, and uses the matching index as the market constant. The constructor stores that result in
 * the static marketType, and getInstance creates one shared instance on first use. isGoogleMarket
 * and isOneStoreVersion only read the stored value. A missing installer, an unknown installer or
 * any exception all count as MARKET_GOOGLE.
 */
package com.lantatix.market;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;

public class FineMarketManager {

    public static final int MARKET_GOOGLE = 0;
    public static final int MARKET_ONESTORE = 1;

    /**
     * Order matters: detectMarket returns the array index itself, so entry 0 must stay paired with
     * MARKET_GOOGLE and entry 1 with MARKET_ONESTORE.
     */
    public static final String[] installerPackages = new String[]{"com.android.vending", "com.skt.skaf.A000Z00040"};

    public Context context;

    public static FineMarketManager instance;
    public static int marketType;

    public FineMarketManager(Context context){
        this.context = context;
        // marketType is static, so building any instance replaces the value every caller sees.
        marketType = this.detectMarket(context);
    }

    /**
     * Once an instance exists, later calls return it and ignore their context argument.
     */
    public static FineMarketManager getInstance(Context context) {
        if(instance == null){
            instance = new FineMarketManager(context);
        }
        return instance;
    }

    public boolean isGoogleMarket(){
        return marketType == MARKET_GOOGLE;
    }

    public boolean isOneStoreVersion(){
        return marketType == MARKET_ONESTORE;
    }

    public final int detectMarket(Context context) {
        try {
            // The installer name can be null, for example for a sideloaded install;
            // TextUtils.isEmpty covers both null and "".
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(installer)) {
                for (int i = 0; i < installerPackages.length; i++) {
                    // Case-insensitive match; for example, installer "com.android.vending" returns
                    // 0, which is MARKET_GOOGLE.
                    if (installerPackages[i].equalsIgnoreCase(installer)) return i;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return MARKET_GOOGLE;
    }
}
