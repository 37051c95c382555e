/*
 * Holds compile-time settings for the ad SDK. These are numeric codes for ad formats, flags and
 * banner kinds, default timings and retry limits, preference and file names, network keys and
 * display names, class names of optional ad libraries, URL placeholder tokens and two icon
 * strings. Nothing here runs: every value is a const val in the companion object, so other code
 * reads it as Constants.NAME and the compiler copies the value into each class that uses it.
 * Numbers repeat across groups, so a code only has meaning when compared with members of its own
 * group.
 */
package jp.tjkapp.adfurikunsdk.moviereward

/**
 * A plain class with no members of its own, so Constants() can be created but holds nothing. From
 * Java, the const vals in its companion appear as static fields of Constants.
 */
class Constants {
    companion object {
        /**
         * Because const vals are inlined at compile time, changing this or any value below only
         * reaches code that is recompiled against it.
         */
        const val ADFURIKUN_VERSION = "3.10.5"
        const val TAG = "adfurikun"

        /**
         * Has a slash at both ends. So a base directory with no trailing slash, plus this, plus
         * GETINFO_FILE gives base/adfurikun/adfurikun_getinfo.dat, with no doubled or missing
         * separator.
         */
        const val ADFURIKUN_FOLDER = "/adfurikun/"
        const val GETINFO_FILE = "adfurikun_getinfo.dat"
        const val PREF_FILE = "adfurikun_adpref.dat"
        const val FILLER_FILE = "filler.html"

        /**
         * Held as a charset name rather than a Charset object, so it fits APIs that take a name
         * string, such as URLEncoder.encode.
         */
        const val ENCODE_CHARSET = "UTF-8"
        /**
         * Same value as PREPARE_MAX_NUM but a separate constant; editing one leaves the other at
         * 2.
         */
        const val DEFAULT_PRE_INIT_NUM = 2

        // screen type
        const val MOVIE_REWARD_TYPE = 12
        /**
         * The format codes 12, 14 and 15 are not consecutive, so a range check 12..15 would also
         * accept 13. Only exact equality identifies a format, and -1 lies outside all of them.
         */
        const val MOVIE_INTER_TYPE = 14
        const val MOVIE_NATIVE_TYPE = 15
        const val MOVIE_TYPE_UNKNOWN = -1

        // exec type
        const val NO_AD_CHECK = 1
        /**
         * NO_AD_CHECK is 1 and AD_CHECK is 0, so a non-zero value selects the no-check setting.
         * Compare with these names rather than reading the number as a truth value.
         */
        const val AD_CHECK = 0
        /**
         * LIGHT_DEFULAT and LIGHT_NATIVE reuse 0 and 1 from the pair above, so a stored number
         * alone cannot tell which of the two pairs it belongs to.
         */
        const val LIGHT_DEFULAT = 0
        const val LIGHT_NATIVE = 1

        //event send
        const val NO_SEND = 0
        /**
         * SEND is 1 and NO_SEND is 0, the same layout as every ENABLE/DISABLE pair further down.
         */
        const val SEND = 1

        /**
         * Custom key/value data is capped at 50 keys, with keys up to 50 and values up to 100 in
         * length. The tracking ID limits below keep those lengths but allow only 10 keys.
         */
        const val CUSTOM_MAX_KEY_NUM = 50
        const val CUSTOM_MAX_KEY_LENGTH = 50
        const val CUSTOM_MAX_VALUE_LENGTH = 100

        const val TRACKING_ID_MAX_KEY_NUM = 10
        const val TRACKING_ID_MAX_KEY_LENGTH = 50
        const val TRACKING_ID_MAX_VALUE_LENGTH = 100

        /**
         * Both defaults are 60000, the same figure as MAX_RETRY_INTERVAL. They are independent
         * constants, so tuning one does not move the others.
         */
        const val DEFAULT_RETURN_DURING_LOADING_TIME = 60000L
        const val DEFAULT_LOAD_FAILED_RETRY_INTERVAL = 60000L
        /**
         * Written as 1000 × 60 × 15, which evaluates to 900000 at compile time. Read in the
         * milliseconds the 60000 values above suggest, that is fifteen minutes.
         */
        const val DEFAULT_CHECK_EXPIRED_INTERVAL = 1000L * 60L * 15L
        /**
         * Evaluates to 4000. Keeping every factor Long means a larger multiplier here or above is
         * computed in Long rather than overflowing Int past 2,147,483,647.
         */
        const val SETUP_WORKER_INTERVAL = 1000L * 4L

        /**
         * An Int with no L suffix, unlike the timing defaults above. Comparing it with those Long
         * values by == does not compile without an explicit toLong().
         */
        const val DEFAULT_ADNW_TIMEOUT = 3

        /**
         * Retry modes start at 1, so 0 matches neither FIXED nor INCREASE.
         */
        const val LOAD_FAILED_RETRY_MODE_FIXED = 1
        const val LOAD_FAILED_RETRY_MODE_INCREASE = 2

        /**
         * An Int, while DEFAULT_LOAD_FAILED_RETRY_INTERVAL is a Long, so the two interval values
         * cannot be compared with == directly.
         */
        const val MIN_NEXT_LOAD_INTERVAL = 60
        /**
         * PREPARE_MAX_RETRY_COUNT (5) and MAX_RETRY_COUNT (10) are separate limits; neither is
         * derived from the other.
         */
        const val PREPARE_MAX_RETRY_COUNT = 5
        const val PREPARE_MAX_NUM = 2
        /**
         * Like the retry modes, the load modes start at 1, which leaves 0 matching neither.
         */
        const val AUTO_LOAD = 1
        const val PASSIVE_LOAD = 2

        const val ENABLE_AVAILABILITY_CHECK = 1
        const val DISABLE_AVAILABILITY_CHECK = 0

        /**
         * WIFI is 1 and MOBILE is 0, so an Int field left at its default of 0 reads as
         * CONNECTION_MOBILE.
         */
        const val CONNECTION_WIFI = 1
        const val CONNECTION_MOBILE = 0

        const val WALL_TYPE_NONE = 0

        const val EVENT_BODY_GZIP = 1
        const val EVENT_BODY_UNCOMPRESSED = 0

        const val CHECK_PREPARE_INTERVAL = 3000L
        const val MAX_RETRY_COUNT = 10
        const val MAX_RETRY_INTERVAL = 60000L

        const val ENABLE_GENERATE_MISSING_CALLBACK = 1
        const val DISABLE_GENERATE_MISSING_CALLBACK = 0

        //バナー用
        const val DEFAULT_VIMP_PIXEL_RATE = 50
        /**
         * The pixel rate is an Int, while display time and timer interval are Long. The last two
         * are both 1000 yet stay separate, so changing one keeps the other.
         */
        const val DEFAULT_VIMP_DISPLAY_TIME = 1000L
        const val DEFAULT_VIMP_TIMER_INTERVAL = 1000L

        /**
         * The trailing underscore sets this apart from the fixed preference keys below; any suffix
         * appended to it becomes part of the stored key name.
         */
        const val PREF_KEY_AD_LAST_TIME = "ad_last_time_"
        //OWN COMPANY ADS
        const val OWN_COMPANY_AD_TAG_PREFIX = "9"
        /**
         * These one-character prefixes are Strings, not Chars, so they work with startsWith.
         * OWN_COMPANY_ADS_KEY "9998" begins with "9", while the 6xxx network keys match none of
         * the three prefixes.
         */
        const val JS_TAG_PREFIX = "8"
        const val BANNER_TAG_PREFIX = "1"

        const val ENABLE_CHECK_AD_VIEW = 1
        const val DISABLE_CHECK_AD_VIEW = 0

        const val DISABLE_SEND_RETRY_INFO = 0
        const val ENABLE_SEND_RETRY_INFO = 1

        /**
         * Banner kinds are scattered codes from 0 to 26, with -1 for unknown, so as with the movie
         * types only exact equality identifies a kind.
         */
        const val BANNER_KIND_UNKNOWN = -1
        const val BANNER_OLD_TYPE = 0
        const val BANNER_RECTANGLE_MID_TYPE = 7
        const val BANNER_INTER_OLD_TYPE = 9
        const val BANNER_RECTANGLE_OLD_TYPE = 17
        const val BANNER_NEW_TYPE = 21
        const val BANNER_INTER_NEW_TYPE = 23
        const val BANNER_NATIVE_TYPE = 24
        const val BANNER_RECTANGLE_NEW_TYPE = 26

        // for adapter library
        const val ADCOLONY_LIBRARY = "com.adcolony.sdk.AdColony"
        /**
         * These and the line above are fully qualified class names kept as strings, so this file
         * compiles without any of those libraries present. A by-name lookup such as Class.forName
         * only matches while a class keeps exactly this package and name.
         */
        const val APPLOVIN_LIBRARY = "com.applovin.sdk.AppLovinSdk"
        const val APPLOVIN_META_NAME = "applovin.sdk.key"
        const val APPLOVIN_API_KEY = "YOUR_APPLOVIN_SDK_KEY"
        const val APPLOVIN_WRITE_EXTERNAL_STORAGE_MAX_API_VERSION = 18
        const val ADMOB_LIBRARY_REWARD = "com.google.android.gms.ads.rewarded.RewardedAd"
        /**
         * Two class names for one ad view role under different packages; holding both lets a
         * caller look for either.
         */
        const val ADMOB_LOWER_LIBRARY_AD_VIEW = "com.google.android.gms.ads.doubleclick.PublisherAdView"
        const val ADMOB_HIGH_LIBRARY_AD_VIEW = "com.google.android.gms.ads.admanager.AdManagerAdView"
        const val TAPJOY_LIBRARY = "com.tapjoy.Tapjoy"
        const val VUNGLE_LIBRARY = "com.vungle.warren.Vungle"
        const val VUNGLE_WRITE_EXTERNAL_STORAGE_MAX_API_VERSION = 18
        const val GLOSSOMADS_LIBRARY = "com.glossomads.sdk.GlossomAds"
        const val FIVE_LIBRARY = "com.five_corp.ad.FiveAd"
        const val MAIO_LIBRARY = "jp.maio.sdk.android.MaioAds"
        const val MOPUB_LIBRARY = "com.mopub.common.MoPub"
        const val AMOAD_LIBRARY = "com.amoad.AMoAdInterstitialVideo"
        const val PANGLE_LIBRARY = "com.bytedance.sdk.openadsdk.TTAdSdk"
        const val NEND_LIBRARY = "net.nend.android.NendAdVideo"
        const val FAN_LIBRARY = "com.facebook.ads.AdSettings"
        const val FIVE_CUSTOM_LIBRARY = "com.five_corp.ad.FiveAdNative"

        /**
         * Six hex digits with no leading '#'. Android's Color.parseColor requires the '#', so it
         * must be prepended before parsing.
         */
        const val DEFAULT_BG_COLOR = "ffffff"
        const val PREF_KEY_ADF_TRACKING_ID = "adf_tracking_id"
        const val PREF_KEY_ADF_CRASH_FLG = "adf_crash_flg"
        const val PREF_KEY_ADF_AUTO_LOAD_MODE_CACHE = "adf_auto_load_mode_cache"

        const val NATIVE_AD_ENABLE_API_VERSION = 14

        /**
         * Bracketed placeholder tokens. The ...2 variants are the same tokens with [ and ]
         * percent-encoded as %5B and %5D, so URL-encoded text still contains a match.
         */
        const val REPLACE_PACKAGE = "[ADF_PACKAGE]"
        const val REPLACE_IDFA = "[ADF_IDFA]"
        const val REPLACE_PACKAGE2 = "%5BADF_PACKAGE%5D"
        const val REPLACE_IDFA2 = "%5BADF_IDFA%5D"
        /**
         * Network keys are numeric Strings, not Ints, so "6016" and 6016 never compare equal; keys
         * must be compared as text.
         */
        const val FAN_KEY = "6016"
        const val FAN_NAME = "Facebook Audience Networks"
        const val AMOAD_KEY = "6010"
        const val AMOAD_NAME = "AMoAd"
        const val FIVE_CUSTOM_KEY = "6018"
        const val FIVE_CUSTOM_NAME = "Five Custom"
        /**
         * Unlike the numeric keys, JS_TAG_KEY is the word "Banner", identical to JS_TAG_NAME, so
         * key and name are indistinguishable by value for this entry.
         */
        const val JS_TAG_NAME = "Banner"
        const val JS_TAG_KEY = "Banner"

        /**
         * FAN has three keys (FAN_KEY, 6040, 6041), so recognizing that network by key takes all
         * three.
         */
        const val FAN_KEY2 = "6040"
        const val FAN_KEY3 = "6041"
        const val APA_NAME = "Adfurikun Premium Ads"
        const val APA_KEY = "6999"

        const val ADCORSA_NAME = "Adcorsa"
        const val ADCORSA_KEY = "6998"
        /**
         * 9998 is the only key outside the 6xxx range besides the JS tag word, and the only one
         * starting with OWN_COMPANY_AD_TAG_PREFIX.
         */
        const val OWN_COMPANY_ADS_KEY = "9998"
        const val OWN_COMPANY_ADS_NAME = "Own Company Ads"

        const val ADCORSA_KEY2 = "6050"
        const val ADCORSA_KEY3 = "6051"
        const val GAM_KEY = "6060"
        const val GAM_NAME = "Google Ads Manager"

        /**
         * No two keys in this file share a value, so each key maps back to one constant. Several
         * networks own a block of keys, e.g. APPLOVIN has 6000 and 6011 through 6015.
         */
        const val UNITYADS_KEY2 = "6030"
        const val UNITYADS_KEY3 = "6031"
        const val APPLOVIN_KEY2 = "6011"
        const val APPLOVIN_KEY3 = "6012"
        const val APPLOVIN_KEY4 = "6013"
        const val APPLOVIN_KEY5 = "6014"
        const val APPLOVIN_KEY6 = "6015"
        const val MAIO_KEY2 = "6100"
        const val MAIO_KEY3 = "6101"
        const val MAIO_KEY4 = "6102"
        const val NEND_KEY2 = "6080"
        const val NEND_KEY3 = "6081"
        const val NEND_KEY4 = "6082"
        const val PANGLE_KEY2 = "6090"
        const val PANGLE_KEY3 = "6091"
        const val PANGLE_KEY4 = "6092"
        const val FIVE_KEY2 = "6070"
        const val FIVE_KEY3 = "6071"
        const val FIVE_KEY4 = "6072"
        const val ADCOLONY_KEY = "6002"
        const val UNITYADS_KEY = "6001"
        const val APPLOVIN_KEY = "6000"
        const val MAIO_KEY = "6004"
        const val NEND_KEY = "6009"
        const val PANGLE_KEY = "6017"
        const val FIVE_KEY = "6008"
        const val ADMOB_KEY = "6019"
        const val TAPJOY_KEY = "6005"
        const val VUNGLE_KEY = "6006"
        const val MOPUB_KEY = "6020"

        //広告元名称
        const val ADCOLONY_NAME = "AdColony"
        const val UNITYADS_NAME = "UnityAds"
        const val APPLOVIN_NAME = "Applovin"
        const val MAIO_NAME = "Maio"
        const val NEND_NAME = "Nend"
        const val PANGLE_NAME = "Pangle"
        const val FIVE_NAME = "Five"
        const val ADMOB_NAME = "AdMob"
        const val TAPJOY_NAME = "Tapjoy"
        const val VUNGLE_NAME = "Vungle"
        const val MOPUB_NAME = "MoPub"

        // localize
        const val LOCALE_JA = "ja"
        const val LOCALE_EN = "en"
        /**
         * Refers to LOCALE_EN, so changing LOCALE_EN changes the default too.
         */
        const val DEFAULT_LOCALE = LOCALE_EN

        const val PASS_DEVICES_AMAZON = "Amazon"

        // close button image (base64 PNG)
        const val CLOSE_BUTTON_ICON = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAE6UlEQVR4Xu2aV88dNRBAT+hNPPB/QhUgRA0CQu+htwgEAhIQoSMQvfeS0JtAIET9R4gHegk6sEaXq7u7Htv7RZ++69e1xzPH41l7POtY423dGrefJYClB6xxAsstsMYdYBkES7bAAcB24FDgKeDmXehFuwGPABcDXwJnAj9G9IkC2B/4HFg/M4kQrgJ2RiZu0FfjXwLOm5H1HXAs8FOu/AiA/YDPgEMWCH8WuHwFIWj8K8A5C3T5toPwcw6EXAAa/ylw2IDQF4BLVgDC7sCrwFkDunwDHAeMQsgBsG9n/OEZRF/u9uNfGX1Lumj868AZGYO/Bo4fg5AD4H3g5IwJU5fXgAuA1hD26ILvaQFd3gNOHeqfA+B3wMkj7Q3gfODPyKCBvs7/JnBKUJ7B0MDd23IAGGld0WhTYYNULYQ9gbeCXph0fRq4ohZAieulOd/pgtUfUXpdf41/G9hQMN5YoRcObsUcD3Bug49ufXqBIu5Dg1YUwl6AAE8smNNf5EVjxis3F0CCMPb76dP1Q2AjYDzJaRovOKN4tLllN+UYHwVg/6EDyJiiHwNG8N9GOu4N+OfxRBdtzwOXRs4iEQ9IygjhxW5/RRX0MGUk/7VnoMbrLcdEBQPPdAEvdCQvAZA8QdoXFijqXcKgNg9hH+Aj4OgCmcX3kVIAaft4B3C/RdsXwEnAL91AT5tukSOjgoDHgWsKxv0zpAZAGi/9ywoU8PqaIvwnwBEFMrwKby4Y99+QWgAJwhNjB44eJT2vq0POPWNexEPADTXGt/CA2fkfA66uVShz/APATZl9B7u18IDZCR4Grmuh2ICMe4FbWs3RGoB6PQhc30rBOTl3AVtbyp4CgPrdD9zYUlFgG3B7Y5nVf4Ehfe5pmDDVcAE0b1N5QFL0TmBLpdaOv7tSRu/wqQE48R3AbYUG3AroSZO1qQF4bzBZWpJQ0Whvdub8Q+f7CK0pASjbS1Op8ckOZXjcngTCVACU68qXXJYWLeBkKfcpACjTm6IZmZZtEgitAUxlfAIZTniMrUBLAMp6rgtaY/PWfHcOb59NYkIrAMopzQ2UwGj2FtkCgDJMR/kuGG0+pdlK/hRFKbB5BWsB1BifUtfqVJpj9OHjyprtUAPAsSpgFjbaTK/7i0yPFove+nNlmpESQlErBeC40lRY3+OpENwS5xZYUgyhBIBjnuwKIqK6jr0c10BQJytVQi0KoMZ4n9YsZxl7Nq95fDE3GUrLRQFIefC1tQe/RVW69pjxabgQjBNnh5bz386hNHkEQKnxOzrjo8/kQnDLDJXC9PExQXttDrxcAKXG19YI+CotBMvfou3RnARtDoD7ClPQFjXowtGVnzc0Uhc0P3Y0iZoD4AfgwCB+ixp03Vrj07SlEL4HDhrSPQfAB8EKDYsadNlWxs9CiBZpqIt1Cb0tB0BOjWCa4N3O+Gg1SK6D6Qn+UQaN6oR9BZzQokxOeUNVokn50lKYXONnPcE/y1C5XFaNoAJzPCBNbLmZpbIHL9DYig7rh6Za+fkpLdwSwqIawOwq0SgA+y8qljZG6JIrZXyCsah2cNJi6TSx5fK6+1HdfvRWl1v8FHX3sf5CMFdoPaKVJ26L7ErxEg+YVcgavl1l+DwYT425x+z/jY3EgLHVWJXflwBW5bI1VHrpAQ1hrkpRSw9YlcvWUOm/Aa812kErBGjPAAAAAElFTkSuQmCC"

        //privacy policy
        const val PRIVACY_POLICY_ICON = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ76xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC"

        const val INFORMATION_TYPE_APPLICATION_STATE = "application_state"
        const val INFORMATION_TYPE_UI_HIERARCHY = "ui_hierarchy"
        const val INFORMATION_TYPE_IMAGE_REWARD_DOWNLOAD = "image_reward_download"
        const val INFORMATION_TYPE_IMAGE_REWARD_UI = "image_reward_ui"
        const val INFORMATION_TYPE_ADCORSA_DOWNLOAD_SPEED = "adcorsa_download_speed"
        const val INFORMATION_TYPE_PLAYED_INTERVAL = "played_interval"
        const val INFORMATION_TYPE_APPLICATION_LOG = "application_log"
        const val INFORMATION_TYPE_EVENT_SEND_ERROR = "event_send_error"

        /**
         * These values contain spaces, and CAPTURE_TIMING_AFTER_PLAYING holds "after closing".
         * Matching must therefore use these constants rather than spellings built from the names.
         */
        const val CAPTURE_TIMING_BEFORE_PLAYING = "before playing"
        const val CAPTURE_TIMING_AFTER_PLAYING = "after closing"
        const val CAPTURE_TIMING_PLAYING = "playing"
        const val DEFAULT_UI_HIERARCHY_CLOSING_TIMING = 2000L

        /**
         * Kotlin string equality is case sensitive, so "ok" or "cached" will not equal RESULT_OK
         * or RESULT_CACHED.
         */
        const val RESULT_OK = "OK"
        const val RESULT_NG = "NG"
        const val RESULT_CACHED = "Cached"
        const val RESULT_FOREGROUND = "foreground"
        const val RESULT_BACKGROUND = "background"
        const val RESULT_DISPLAYED_CLOSE_BUTTON = "displayed_close_button"

        const val PARAM_KEY_AD_MOB_PARAMETER = "parameter"
        const val PARAM_KEY_USER_AD_ID = "user_ad_id"
        const val PARAM_KEY_IMAGE_URL = "image_url"
        const val PARAM_KEY_ALL_ZONES = "all_zones"

        const val PREF_KEY_TEST_MODE = "test_mode"
        /**
         * TEST is 0, so an Int read that falls back to 0 would look like test mode. Reading with
         * PREF_TEST_MODE_NO_SETTING as the fallback, e.g.
         * SharedPreferences.getInt(PREF_KEY_TEST_MODE, PREF_TEST_MODE_NO_SETTING), keeps an absent
         * value apart from TEST.
         */
        const val PREF_TEST_MODE_NO_SETTING = -1
        const val PREF_TEST_MODE_TEST = 0
        const val PREF_TEST_MODE_PRODUCT = 1
    }
}
