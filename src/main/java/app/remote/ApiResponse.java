/*
 * Wraps one server reply as a result code, the request name it answers, and a decoded data object.
 * A reply built from JSON is parsed once in the constructor: the request name decides which data
 * class the "data" field is decoded into with Gson, and the current weekly rank reply is also
 * cached in the settings database. The other two constructors take a result code, and optionally
 * data, directly and skip parsing, so callers get one type for both network results and locally
 * made errors. Any decoding exception turns the result code into ERROR_INVALID_RESPONSE.
 */
package app.remote;

import android.content.Context;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.CommentData;
import com.ralvarel.english.client.data.EventData;
import com.ralvarel.english.client.data.FavoriteData;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.client.data.RankData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.client.data.WeeklyRankInfoList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import database.SettingsDatabase;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {
	public Context context = null;
	public JSONObject json = null;
	public String resultCode = ApiConstants.ERROR_INVALID_RESPONSE;
	public Object resultData = null;
	public String op = null;
	
	public ApiResponse(Context context, String result, Object data){
		this.context = context;
		this.json = null;
		this.resultCode = result;
		this.resultData = data;
		
		parse();
	}
	/**
	 * Leaves resultData null, so callers get only the result code.
	 */
	public ApiResponse(Context context, String result){
		this.context = context;
		this.json = null;
		this.resultCode = result;
		
		parse();
	}
	
	public ApiResponse(Context context, JSONObject json){
		this.context = context;
		this.json = json;
		
		parse();
	}
	
	/**
	 * Reads op and result code before decoding data; if decoding throws, op keeps its value so
	 * callers can still see which request failed, while the code becomes ERROR_INVALID_RESPONSE.
	 */
	public final void parse(){
		try{
			if(json == null) return;
			
			// A non-string "req" or "result_code" value makes the cast throw, which also ends in
			// ERROR_INVALID_RESPONSE.
			op = (String)json.opt("req");
			resultCode = (String)json.opt("result_code");
			
			if(ApiConstants.REQ_GET_EVENT.equalsIgnoreCase(op)){
				resultData = new Gson().fromJson(json.get("data").toString(), EventData.class);
			}else if(ApiConstants.REQ_GET_WEEKLY_RANK_INFO.equalsIgnoreCase(op)){
				resultData = new Gson().fromJson(json.get("data").toString(), WeeklyRankInfoList.class);
			}else if(ApiConstants.REQ_GET_CURRENT_WEEKLY_RANK_INFO.equalsIgnoreCase(op)){
				// Here "data" holds an array as text and only its first element is used; an empty
				// array makes get(0) throw, giving ERROR_INVALID_RESPONSE.
				JSONArray array = new JSONArray(json.getString("data"));
				resultData = new Gson().fromJson(array.get(0).toString(), WeeklyRankInfo.class);
				// A failure to cache the rank info is only logged and does not change the result
				// code or data.
				try{
					SettingsDatabase.getDatabase(context).setCurrentWeeklyRankInfo((WeeklyRankInfo)resultData);
				}catch(Exception e){
					LogUtil.printStackTrace(e);
				}
			}else if(ApiConstants.REQ_SET_ACHIEVEMENT.equalsIgnoreCase(op) || ApiConstants.REQ_GET_ACHIEVEMENT.equalsIgnoreCase(op)
					|| ApiConstants.REQ_ADD_ACHIEVEMENT.equalsIgnoreCase(op)){
				resultData = new Gson().fromJson(json.get("data").toString(), AchievementList.class);
				
			}else if(ApiConstants.REQ_GET_PLAYER_INFO.equalsIgnoreCase(op) || ApiConstants.REQ_SET_PLAYER_INFO.equalsIgnoreCase(op)){
				resultData = new Gson().fromJson(json.get("data").toString(), PlayerData.class);
				
			}else if(ApiConstants.REQ_SET_FAVORITE.equalsIgnoreCase(op) || ApiConstants.REQ_GET_FAVORITE_LIST.equalsIgnoreCase(op) || ApiConstants.REQ_DEL_FAVORITE.equalsIgnoreCase(op)){
				// A TypeToken keeps the element type of the list, which a plain class literal
				// would lose to erasure.
				Type type = new TypeToken<ArrayList<FavoriteData>>(){}.getType();
				resultData = (ArrayList<FavoriteData>)new Gson().fromJson((new JSONArray(json.getString("data"))).toString(), type);
			}else if(ApiConstants.REQ_SET_COMMENT.equalsIgnoreCase(op) || ApiConstants.REQ_GET_COMMENT_LIST.equalsIgnoreCase(op)){
				Type type = new TypeToken<ArrayList<CommentData>>(){}.getType();
				resultData = (ArrayList<CommentData>)new Gson().fromJson((new JSONArray(json.getString("data"))).toString(), type);
			}else if(ApiConstants.REQ_GET_VISIT_COUNT.equalsIgnoreCase(op)){
				// Request names not listed here, such as REQ_SET_VISIT_COUNT, leave resultData
				// null and keep whatever result code the reply carried.
				resultData = new Gson().fromJson(json.get("data").toString(), Integer.class);
			}else if(ApiConstants.REQ_SET_WEEKLY_SCORE.equalsIgnoreCase(op)){
				resultData = new Gson().fromJson(json.get("data").toString(), RankData.class);
			}
		}catch(Exception e){
			resultCode = ApiConstants.ERROR_INVALID_RESPONSE;
			LogUtil.printStackTrace(e);
		}
	}
	
	public String getOP(){
		return op;
	}
	
	public String getResultCode(){
		return resultCode;
	}
	
	public Object getResultData(){
		return resultData;
	}
	
	/**
	 * A null result code, as from a reply without "result_code", counts as not OK.
	 */
	public boolean isOK(){
		if(ApiConstants.RESULT_OK.equalsIgnoreCase(resultCode)) return true;
		return false;
	}
}
