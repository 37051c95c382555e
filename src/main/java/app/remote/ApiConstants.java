/*
 * Holds the fixed strings and numbers shared by the remote score client: JSON key names, server
 * result codes, request names and the service URL. ApiResponse reads the request name and result
 * code from a response and compares them case-insensitively with the REQ_ and RESULT_ constants
 * here to decide how to decode the data. getSvcUrl picks the endpoint from the build mode, so
 * callers should fetch the URL at request time rather than cache it across modes.
 */
package app.remote;

import com.lantatix.fineadscreensdk.config.LibraryConfig;

public class ApiConstants {
	
	/**
	 * Key names used in request and response JSON; ApiResponse reads the "req", "result_code" and
	 * "data" keys by literal strings that match PARAM_REQ, PARAM_RESULT_CODE and PARAM_DATA, so
	 * renaming these values alone will not change what it parses.
	 */
	public final static String PARAM_RESULT_CODE 	= "result_code";
	public final static String PARAM_REQ 			= "req";
	public final static String PARAM_DATA 			= "data";
	public final static String PARAM_PLAYER_ID 		= "player_id";
	public final static String PARAM_FROM_PLAYER_ID = "from_player_id";
	public final static String PARAM_DATE 			= "date";
	public final static String PARAM_NO 			= "no";
	public final static String PARAM_WINNER_INFO 	= "winner_info";
	public final static String PARAM_COMMENT 		= "comment";
	public final static String PARAM_PLAYER 		= "player";
	public final static String PARAM_ACHIEVEMENT	= "achievement";
	public final static String PARAM_WEEKLY_SCORE	= "weekly_score";
	
	/**
	 * Upper bound on leaderboard ranks, as a plain count.
	 */
	public final static int MAX_LEADERBOARDS_RANK = 100;
	
	/**
	 * Result codes carried in the "result_code" field; ApiResponse.isOK treats only RESULT_OK as
	 * success, and every other value here means failure.
	 */
	public final static String RESULT_OK 					= "RESULT_OK";
	public final static String ERROR_NO_DATA 				= "ERROR_NO_DATA";
	public final static String ERROR_NETWORK 				= "ERROR_NETWORK";
	public final static String ERROR_DB_FAILED 				= "ERROR_DB_FAILED";
	public final static String ERROR_INVALID_PARAM			= "ERROR_INVALID_PARAM";
	public final static String ERROR_INVALID_RESPONSE		= "ERROR_INVALID_RESPONSE";
	
	/**
	 * Request names sent and echoed back in the "req" field; each one ApiResponse recognises
	 * selects the type it decodes "data" into.
	 */
	public final static String REQ_ERROR 						= "REQ_ERROR";
	public final static String REQ_GET_WEEKLY_RANK_INFO 		= "REQ_GET_WEEKLY_RANK_INFO";
	public final static String REQ_GET_CURRENT_WEEKLY_RANK_INFO = "REQ_GET_CURRENT_WEEKLY_RANK_INFO";
	public final static String REQ_SET_WEEKLY_WINNER_INFO 		= "REQ_SET_WEEKLY_WINNER_INFO";
	public final static String REQ_SET_VISIT_COUNT 				= "REQ_SET_VISIT_COUNT";
	public final static String REQ_GET_VISIT_COUNT 				= "REQ_GET_VISIT_COUNT";
	public final static String REQ_SET_COMMENT 					= "REQ_SET_COMMENT";
	public final static String REQ_GET_COMMENT_LIST 			= "REQ_GET_COMMENT_LIST";
	public final static String REQ_SET_ACHIEVEMENT 				= "REQ_SET_ACHIEVEMENT";
	public final static String REQ_GET_ACHIEVEMENT 				= "REQ_GET_ACHIEVEMENT";
	public final static String REQ_ADD_ACHIEVEMENT 				= "REQ_ADD_ACHIEVEMENT";
	public final static String REQ_GET_PLAYER_INFO				= "REQ_GET_PLAYER_INFO";
	public final static String REQ_SET_PLAYER_INFO 				= "REQ_SET_PLAYER_INFO";
	public final static String REQ_DEL_PLAYER_INFO 				= "REQ_DEL_PLAYER_INFO";
	public final static String REQ_SET_FAVORITE 				= "REQ_SET_FAVORITE";
	public final static String REQ_GET_FAVORITE_LIST 			= "REQ_GET_FAVORITE_LIST";
	public final static String REQ_DEL_FAVORITE 				= "REQ_DEL_FAVORITE";
	public final static String REQ_SET_WEEKLY_SCORE 			= "REQ_SET_WEEKLY_SCORE";
	public final static String REQ_GET_EVENT 					= "REQ_GET_EVENT";
	
	/**
	 * Debug builds go to the test endpoint, all other builds to the versioned live endpoint. The
	 * system property "score.server" points both at another host (the stand-in server).
	 */
	public static String getSvcUrl(){
		// The path is appended directly, so an overriding host value must end with a slash for the
		// result to form a valid path.
		String server = System.getProperty("score.server", "https://api.example/");
		if(LibraryConfig.isDebug()) return server + "test_server/index.php";
		return server + "index_v2.php";
	}
}
