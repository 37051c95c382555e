/*
 * Sends player, comment, favorite, achievement, visit and weekly-rank requests to one service URL
 * and hands results to a ResultCallback as ApiResponse objects. Each request method fills a
 * JsonParams with a req name and its fields, often embedding objects as Gson JSON strings, then
 * calls doRequest2. doRequest2 posts the parameters as a single form field, and its handler passes
 * the body to parseResponse or reports a failure through sendError. Some calls answer at once
 * without the network: an offline device, a null winner record and a cached current weekly rank.
 */
package app.remote;

import android.content.Context;
import android.text.TextUtils;

import database.SettingsDatabase;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.util.Base64;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.client.data.AchievementData;
import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.client.data.WinnerInfoData;
import com.lantatix.common.util.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ClientManager {

	public Context context;

	/**
	 * Lazily created and not synchronized; the Context given on the first call is kept, and later
	 * ones are ignored.
	 */
	public static ClientManager instance = null;

	public static ClientManager getInstance(Context context) {
		if (null == instance) {
			instance = new ClientManager(context);
		}
		return instance;
	}

	public ClientManager(Context context) {
		this.context = context;
	}

	public void doAddComment(String playerID, String fromPlayerID, String comment, ResultCallback resultCallback) {

		// The date is the device clock in epoch milliseconds at the moment the request is built.
		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_COMMENT");
		param.set("player_id", playerID);
		param.set("from_player_id", fromPlayerID);
		param.set("comment", comment);
		param.set("date", System.currentTimeMillis());
		doRequest2(param, resultCallback);
	}

	/**
	 * id is sent as player_id and idToAdd as from_player_id; doDelFavorite uses the same layout.
	 */
	public void doAddFavorite(String id, String idToAdd, ResultCallback resultCallback) {

		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_FAVORITE");
		param.set("player_id", id);
		param.set("from_player_id", idToAdd);
		doRequest2(param, resultCallback);
	}

	public void doDelFavorite(String id, String idToDelete, ResultCallback resultCallback) {

		JsonParams param = new JsonParams();
		param.set("req", "REQ_DEL_FAVORITE");
		param.set("player_id", id);
		param.set("from_player_id", idToDelete);
		doRequest2(param, resultCallback);
	}

	/**
	 * Checks connectivity first, so an offline device gets ERROR_NETWORK on the caller's thread
	 * before this method returns. A null params object returns without invoking the callback.
	 * Otherwise the post runs asynchronously, and the callback later receives the decoded reply,
	 * ERROR_NETWORK on transport failure, or ERROR_INVALID_RESPONSE when the body cannot be read.
	 */
	public final void doRequest2(JsonParams params, final ResultCallback resultCallback) {
		if (!NetworkUtil.isConnectNetwork(context)) {
			sendError("ERROR_NETWORK", resultCallback);
			return;
		}

		if (params == null) {
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams rParam = new RequestParams();
		// All request data travels in one form field named param, holding whatever getParam
		// produces from the JsonParams.
		rParam.add("param", params.getParam());
		client.addHeader("Cache-Control", "no-cache");
		client.setURLEncodingEnabled(true);

		try {
			LogUtil.e("ClientManager", "doRequest(" + ApiConstants.getSvcUrl() + ") : " + params.toString());
			client.post(ApiConstants.getSvcUrl(), rParam, new AsyncHttpResponseHandler() {

				// The failure body may be null or undecodable; that exception is only logged, and
				// ERROR_NETWORK is reported either way.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
					try {
						String responseStr = new String(response, "UTF-8");
						LogUtil.e("ClientManager", "onFailure() : " + responseStr);
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
					sendError("ERROR_NETWORK", resultCallback);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// Any exception while turning the body into a string or parsing it is reported
					// as ERROR_INVALID_RESPONSE.
					try {
						String responseStr = new String(response, "UTF-8");
						parseResponse(responseStr, resultCallback);
					} catch (Exception e) {
						sendError("ERROR_INVALID_RESPONSE", resultCallback);
						LogUtil.printStackTrace(e);
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while starting the post are reported as a network error, so the
			// callback still gets an answer.
			LogUtil.printStackTrace(e);
			sendError("ERROR_NETWORK", resultCallback);
		}
	}

	/**
	 * Builds a synthetic REQ_ERROR response carrying the given code, so failures reach callers
	 * through the same ApiResponse path as server replies; resultCallback must be non-null.
	 */
	public final void sendError(String errorCode, ResultCallback resultCallback) {
		JSONObject json = new JSONObject();
		try {
			json.put("req", "REQ_ERROR");
			json.put("result_code", errorCode);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		ApiResponse response = new ApiResponse(context, json);
		resultCallback.onResult(response);
	}

	/**
	 * Decodes the body in three steps: URL-decode, Base64-decode to bytes, then read the bytes as
	 * UTF-8 JSON. An empty body, or any step that throws, ends in ERROR_INVALID_RESPONSE; a fully
	 * parsed object is wrapped in an ApiResponse and passed to the callback.
	 */
	public final void parseResponse(String responseStr, ResultCallback resultCallback) {
		if (TextUtils.isEmpty(responseStr)) {
			sendError("ERROR_INVALID_RESPONSE", resultCallback);
		} else {
			try {

				String result = new String(Base64.decode(URLDecoder.decode(responseStr, "utf-8")), "UTF-8");
				LogUtil.e("ClientManager", "doReportResult() : " + result);
				JSONObject json = new JSONObject(result);
				if (resultCallback != null) {
					resultCallback.onResult(new ApiResponse(context, json));
					// The return keeps the success path from also sending the error below.
					return;
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			sendError("ERROR_INVALID_RESPONSE", resultCallback);
		}
	}

	public void doGetUserAchievement(String playerID, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_ACHIEVEMENT");
		param.set("player_id", playerID);
		doRequest2(param, resultCallback);
	}

	public void doUpdateUserAchievement(AchievementList list, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_ACHIEVEMENT");

		// The list travels as a JSON string nested inside the achievement parameter rather than as
		// separate fields.
		Gson gson = new Gson();
		String json = gson.toJson(list);
		param.set("achievement", json);
		doRequest2(param, resultCallback);
	}

	public void doGetPlayerInfo(String playerId, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_PLAYER_INFO");
		param.set("player_id", playerId);
		doRequest2(param, resultCallback);
	}

	public void doUpdatePlayerInfo(PlayerData info, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_PLAYER_INFO");

		Gson gson = new Gson();
		String json = gson.toJson(info);
		param.set("player", json);
		doRequest2(param, resultCallback);
	}

	public void doGetComment(String playerID, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_COMMENT_LIST");
		param.set("player_id", playerID);
		doRequest2(param, resultCallback);
	}

	public void doGetFavorite(String id, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_FAVORITE_LIST");
		param.set("player_id", id);
		doRequest2(param, resultCallback);
	}

	public void doGetEventInfo(ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_EVENT");
		doRequest2(param, resultCallback);
	}

	public void doSendWinnerAddress(WinnerInfoData winnerData, ResultCallback resultCallback) {

		// A missing winner record is answered at once with ERROR_INVALID_PARAM, without a network
		// call.
		if (winnerData == null) {
			resultCallback.onResult(new ApiResponse(context, "ERROR_INVALID_PARAM", null));
			return;
		}
		JsonParams param = new JsonParams();
		Gson gson = new Gson();
		String winnerInfo = gson.toJson(winnerData);
		param.set("req", "REQ_SET_WEEKLY_WINNER_INFO");
		param.set("winner_info", winnerInfo);

		doRequest2(param, resultCallback);
	}

	public void getAchievementVisitCount(String playerID, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_VISIT_COUNT");
		param.set("player_id", playerID);
		doRequest2(param, resultCallback);
	}

	/**
	 * curPlayerID goes in player_id and visitPlayerID in from_player_id, the same pair of fields
	 * the favorite and comment requests use.
	 */
	public void addAchievementVisitCount(String curPlayerID, String visitPlayerID, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_VISIT_COUNT");
		param.set("player_id", curPlayerID);
		param.set("from_player_id", visitPlayerID);
		doRequest2(param, resultCallback);
	}

	/**
	 * The whole player record is serialized by Gson into the player field, and weekly_score is
	 * sent beside it.
	 */
	public void doSetWeeklyScore(PlayerData player, long weeklyScore, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_SET_WEEKLY_SCORE");
		Gson gson = new Gson();
		String playerJson = gson.toJson(player);
		param.set("player", playerJson);
		param.set("weekly_score", weeklyScore);
		doRequest2(param, resultCallback);
	}

	public void doGetWeeklyRankInfo(int index, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_GET_WEEKLY_RANK_INFO");
		param.set("no", index);
		doRequest2(param, resultCallback);
	}

	public void doGetCurrentWeeklyRankInfo(ResultCallback resultCallback) {
		// A current weekly rank cached in SettingsDatabase is returned at once as RESULT_OK on the
		// caller's thread; the server is asked only when nothing is cached.
		WeeklyRankInfo info = SettingsDatabase.getDatabase(context).getCurrentWeeklyRankInfo();
		if (info != null) {
			resultCallback.onResult(new ApiResponse(context, "RESULT_OK", info));
		} else {
			JsonParams param = new JsonParams();
			param.set("req", "REQ_GET_CURRENT_WEEKLY_RANK_INFO");
			doRequest2(param, resultCallback);
		}
	}

	public void doDelPlayer(String id, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_DEL_PLAYER_INFO");
		param.set("player_id", id);
		doRequest2(param, resultCallback);
	}

	public void doUnlockAchievement(String curPlayerID, AchievementData achievement, ResultCallback resultCallback) {
		JsonParams param = new JsonParams();
		param.set("req", "REQ_ADD_ACHIEVEMENT");
		param.set("player_id", curPlayerID);
		// Sets the caller's achievement to STATE_UNLOCKED before serializing, so the passed object
		// stays changed even if the request later fails.
		achievement.state = AchievementManager.STATE_UNLOCKED;
		Gson gson = new Gson();
		String playerJson = gson.toJson(achievement);
		param.set("achievement", playerJson);
		doRequest2(param, resultCallback);
	}

	/**
	 * Returns the same object it received, possibly modified. When the ad ID status is inactive
	 * and player_id differs from the configured UUID ignoring case, uuid is set to that UUID; with
	 * any other status the player is only logged. A null player is returned as null.
	 */
	public PlayerData checkValidMyPlayerID(PlayerData player) {
		if (player == null) {
			return player;
		}
		FineADConfig config = FineADConfig.getInstance(context);
		if (config.getGoogleADIDStatus() == FineADConfig.GOOGLE_ADID_STATUS_INACTIVE) {
			// Google ad ID is inactive for this user, so the UUID is used instead
			String id = config.getUUID();
			// When player_id already equals the UUID, uuid is left as it is.
			if (!player.player_id.equalsIgnoreCase(id)) {
				player.uuid = id;
				LogUtil.e("ClientManager", "isLogon user(GOOGLE_ADID_STATUS_INACTIVE) use UUID : " + id);
			}
		} else {
			LogUtil.e("ClientManager", "isLogon user use ADID : " + player.player_id);
		}
		return player;
	}
}
