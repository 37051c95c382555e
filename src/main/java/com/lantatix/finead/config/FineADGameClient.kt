/*
 * Loads the mini game list from a remote API and reports play results back to each game's own
 * callback URL. doLoadList first checks a cache entry for the requested list type. On a miss it
 * builds query parameters from the app key, ad ID, optional user ID and the accumulated game
 * types, and sends an asynchronous GET through Retrofit. A successful response's games array is
 * cached for three hours and handed, parsed, to the listener. sendPlayData posts play time and ad
 * count to the game's end callback URL and only logs the outcome; setUserID and addGameTypes
 * affect only requests made after them.
 */
package com.lantatix.finead.config

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.lantatix.core.util.Logger
import com.lantatix.finead.data.FineADGame
import com.lantatix.finead.util.OkHttpClientHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 게임 정보 로드
 *
 */
class FineADGameClient(context: Context) {

    var mContext: Context = context
    var mUserID : String? = null
    /**
     * Sent as one comma-joined "gameTypes" parameter; init seeds it with MOVI_SOFT, and
     * addGameTypes only appends, skipping values already present.
     */
    var mGameType : ArrayList<String> = ArrayList()

    companion object{
        const val GAME_TYPE_MOVI_SOFT = "MOVI_SOFT"
        const val GAME_TYPE_MONEY_MAKING_BALLOON = "MONEY_MAKING_BALLOON"

        // The list type picks both the cache key and the endpoint: 0 calls "games" on the base
        // URL, 1 calls "ranked" under an extra "games/" segment.
        const val GAME_LIST_TYPE_ALL = 0
        const val GAME_LIST_TYPE_RANKED = 1
    }

    init {
        mGameType.clear()
        // 기본 게임 종류 추가
        mGameType.add(GAME_TYPE_MOVI_SOFT)
    }

    /**
     * One entry per list type, e.g. type 1 gives "FINEAD_MINI_GAME_1"; user ID and game types are
     * not in the key, so changing them does not bypass a list already cached.
     */
    private fun getCacheKey(type : Int) : String{
        return "FINEAD_MINI_GAME_$type"
    }

    /**
     * 게임 타입 추가
     */
    fun addGameTypes(gameTypes : ArrayList<String>){
        if(gameTypes.size > 0){
            gameTypes.forEach {
                if(!this.mGameType.contains(it)){
                    this.mGameType.add(it)
                }
            }
        }
    }

    /**
     * 게임 리스트 로드
     */
    fun doLoadList(type : Int, mListener : FineADGameListener){
        try{
            try{
                // 캐시 확인
                val cache =  FineADCacheManager.getInstance(mContext).getADCacheData(getCacheKey(type))
                // A hit returns at once with whatever parseData yields, which is null for
                // unparsable cached JSON, and no request is sent.
                if(cache != null){
                    mListener.onLoaded(true , parseData(cache.getValue()))
                    Logger.e("FineADGameClient", "use cache")
                    return
                }
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }

            // Null when the app key is empty or the config throws; the ?. calls below then add
            // nothing.
            val param = getDefaultRequestParam()
            try {
                if (!TextUtils.isEmpty(mUserID)) param?.addProperty("userId", mUserID)
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }

            try{
                // With MOVI_SOFT and MONEY_MAKING_BALLOON the builder holds
                // "MOVI_SOFT,MONEY_MAKING_BALLOON," and deleteCharAt drops the trailing comma; the
                // size check keeps it off an empty builder.
                if(mGameType?.size ?: 0 > 0){
                    val gameTypesArray = StringBuilder()
                    mGameType?.forEach {
                        gameTypesArray.append(it).append(",")
                    }
                    gameTypesArray.deleteCharAt(gameTypesArray.length-1)
                    param?.addProperty("gameTypes", gameTypesArray.toString())
                }
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }

            // Retrofit requires a base URL ending in "/", which both forms keep; the ranked list
            // resolves to ".../minigame/games/ranked", the full list to ".../minigame/games".
            var serverUrl : String = "https://api.minigame-host.example/api/minigame/"
            if(type == GAME_LIST_TYPE_RANKED){
                serverUrl += "games/"
            }
            Logger.e( "FineADGameClient  SEND : $param")
            Logger.e( "FineADGameClient  serverUrl : $serverUrl")

            // A new Gson, Retrofit instance and service proxy are built on each call.
            val myGson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(OkHttpClientHelper.getCommonOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(myGson))
                .build()
            val service = retrofit.create(FineADMiniGameService::class.java)
            val call : Call<JsonObject>?
            if(type == GAME_LIST_TYPE_ALL){
                call = service.doLoadList(toParamMap(param))
            }else{
                call = service.doLoadRankedList(toParamMap(param))
            }

            // The request runs asynchronously, so the listener is called later from Retrofit's
            // callback, not before doLoadList returns.
            call?.enqueue(object : Callback<JsonObject> {

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    mListener?.onLoaded(false , null)
                    Logger.e("FineADGameClient onErrorResponse : " + t.message)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        val body = response.body()
                        if(body != null){
                            Logger.e("FineADGameClient RES Org : " + body)
                            // A body without resultCode throws here, which the catch turns into a
                            // failure result.
                            val resultCode: Int = body["resultCode"].asInt
                            // Both the HTTP status and the body's own resultCode must be
                            // successful before data is read.
                            if (response.isSuccessful && isSuccessCode(resultCode)) {

                                val data = body.getAsJsonObject("data")
                                val games: JsonElement = data.getAsJsonArray("games")

                                val adList = parseData(games.toString())

                                // cache
                                val cacheExpire = System.currentTimeMillis() + (3 * 60 * 60 * 1000)
                                // The raw games array JSON is stored, so a later cache hit goes
                                // through the same parseData path as a fresh response.
                                FineADCacheManager.getInstance(mContext).setADCacheData( getCacheKey(type),  games.toString(), cacheExpire)

                                mListener?.onLoaded(true , adList)
                                return;
                            }
                        }
                    } catch (e: Exception) {
                        Logger.printStackTrace(e)
                    }

                    // Reached for a null body, a non-success code, or any exception while reading
                    // data, games or resultCode.
                    mListener?.onLoaded(false , null)
                }
            })

        }catch (e : Exception){
            Logger.printStackTrace(e)
            // Failures while building the request are reported synchronously, before this method
            // returns.
            mListener.onLoaded(false , null)
        }

    }


    /**
     * 게임 플레이 데이터 전송
     */
    fun sendPlayData(game : FineADGame?, playTime : Long, adCount: Int){
        Logger.e("FineADGameClient" , "sendPlayGameData")

        try{
            val param = getDefaultRequestParam()
            try{
                if (!TextUtils.isEmpty(mUserID)) param?.addProperty("userId", mUserID)
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }
            try{ param?.addProperty("playTime", playTime) }catch (e : Exception){ Logger.printStackTrace(e) }
            try{ param?.addProperty("adCount", adCount) }catch (e : Exception){ Logger.printStackTrace(e) }

            val serverUrl = game?.gameEndCallbackApiUrl
            val uri = Uri.parse(serverUrl)
            val baseUrl = StringBuilder().apply {
                append(uri.scheme)
                append("://")
                append(uri.host)
                if(uri.port != -1) {
                    append(":${uri.port}")
                }
                append("/")
            }.toString()


            Logger.e( "FineADGameClient  SEND : $param")
            Logger.e( "FineADGameClient  serverUrl : $serverUrl")
            Logger.e( "FineADGameClient  baseUrl : $baseUrl")

            val myGson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientHelper.getCommonOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(myGson))
                .build()
            val service = retrofit.create(FineADMiniGameService::class.java)
            // Here the parameters travel as the JSON body, not as a query map, with playTime and
            // adCount as numbers.
            val call = service.sendPlayData(serverUrl,  param)

            // No listener is involved; the result of the post is only logged, whatever its status.
            call?.enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Logger.e("FineADGameClient onErrorResponse : " + t.message)
                }
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Logger.e("FineADGameClient onResponse isSuccessful : " + response.isSuccessful)
                    try {
                        val body = response.body()
                        if(body != null){
                            Logger.e("FineADGameClient RES Org : " + body)
                        }
                    } catch (e: Exception) {
                        Logger.printStackTrace(e)
                    }
                }
            })

        }catch (e : Exception){
            try {
                Logger.printStackTrace(e)
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }
        }

    }


    fun setUserID(mUserID : String){
        this.mUserID = mUserID
    }

    /**
     * Returns null instead of throwing when the JSON does not match a list of FineADGame.
     */
    private fun parseData(strATData : String) : ArrayList<FineADGame>?{
        try {
            val gson = Gson()
            return gson.fromJson<ArrayList<FineADGame>>(
                strATData,
                object : TypeToken<ArrayList<FineADGame>?>() {}.type
            )
        }catch (e : java.lang.Exception){
            Logger.printStackTrace(e)
        }

        return null
    }

    /**
     * Get Default Request Param
     */
    private fun getDefaultRequestParam(): JsonObject? {
        try {
            val config = FineADConfig.getInstance(mContext)
            val appKey: String = config.getAppKey()
            if (TextUtils.isEmpty(appKey)) return null
            Logger.e( "FineADGameClient getDefaultRequestParam : $appKey")

            val param = JsonObject()
            param.addProperty("appKey", appKey)

            try {
                val deviceId: String = config.getGoogleADID()
                if (!TextUtils.isEmpty(deviceId)) {
                    param.addProperty("deviceId", deviceId)
                }
            }catch (e : Exception){
                Logger.printStackTrace(e)
            }

            return param
        } catch (e: Exception) {
            Logger.e( "FineADGameClient getDefaultRequestParam Exception : " + e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Json Object > Map
     */
    private fun toParamMap(param: JsonObject?): Map<String, String>{
        val map = HashMap<String, String>()
        // Round trips through JSON into a raw HashMap; only string properties are added on the
        // list path, so values stay strings.
        return Gson().fromJson(param.toString(), map.javaClass)
    }


    /**
     * RequestSuccess Code
     */
    private fun isSuccessCode(resultCode: Int): Boolean {
        // Accepts 200 through 299 inclusive; e.g. 204 passes, 300 does not.
        if (200 <= resultCode && resultCode <= 299) {
            return true
        }

        return false
    }

    /**
     * 게임 정보 로드
     */
    interface FineADMiniGameService {

        // 게임 리스트
        @GET("games")
        fun doLoadList(@QueryMap params: Map<String, String>?): Call<JsonObject>?

        // 게임 리스트(랭킹 차트)
        @GET("ranked")
        fun doLoadRankedList(@QueryMap params: Map<String, String>?): Call<JsonObject>?

        // 게임 플레이 종료 전달
        @POST
        fun sendPlayData(@Url serverUrl : String? ,@Body param: JsonObject?): Call<JsonObject>?

    }
}
