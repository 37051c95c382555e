/*
 * Keeps the player's total and weekly score in the settings database and awards points for word
 * study and daily attendance. Each award goes through addScore, which first runs the run-count
 * check in checkProperRun, then updates the total, mirrors it into the stored player info, resets
 * the weekly score when the month changes and adds to it. doSetScore ties this together for one
 * word: it stores the new memorized state, converts it to points with getWordScore (doubled on
 * double-up days), and shows a toast and notification. One shared instance is kept per process.
 */
package app.remote;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.activity.AchievementUnlockActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;
import com.ralvarel.english.util.CustomToast;

import java.util.Calendar;

import database.SettingsDatabase;

public class ScoreManager {
	/**
	 * Point values for actions; a negative value such as FAVORITE_ACHIEVEMENT_CANCEL_SCORE takes
	 * points back when passed to addScore.
	 */
	public final static long 	STORY_WRITE_SCORE = 20;
	public final static long	STORY_FAVORITE_SCORE = 10;
	public final static long	STORY_UPGRADE_SCORE = 30;	
	public final static long	COMMENT_ACHIEVEMENT_SCORE = 10;
	public final static long 	FAVORITE_ACHIEVEMENT_SCORE = 10;
	public final static long	FAVORITE_ACHIEVEMENT_CANCEL_SCORE = -10;
	public final static long	VISIT_ACHIEVEMENT_SCORE = 10;
	public final static long	WORD_SCORE_ACHIEVEMENT_WORD_MEMORIZE = 20;
	/**
	 * Sentinel that addScore returns when the run check fails; the stored score is then unchanged.
	 */
	public final static long 	UNAVAILABLE_RUN = -1;
	
	/**
	 * Attendance counters wrap back to 1 once they pass these counts in checkAttandence.
	 */
	public final static long	REGULAR_ATTTENDANCE_COUNT = 100;
	public final static long	REGULAR_ATTENDANCE_SCORE = 1000;

	public final static long	ATTENDANCE_COMBO_COUNT = 30;
	public final static long 	ATTENDANCE_COMBO_SCORE = 10;
	
	public final static long 	WORD_SCORE_KNOWN = 10;
	public final static long 	WORD_SCORE_MEMORIZE = 30;
	public final static long 	WORD_SCORE_DONT_KNOW = 5;
	public final static long 	WORD_SCORE_CORRECT = 5;
	
	/**
	 * Created on the first getInstance call and reused afterwards, so contexts passed to later
	 * calls are ignored.
	 */
	public static ScoreManager instance;

	public Context context;

	public SettingsDatabase database;
	
	public ScoreManager(Context context){
		this.context = context;
		this.database = SettingsDatabase.getDatabase(context);
	}
	
	public static ScoreManager getInstance(Context context){
		if(instance == null) instance = new ScoreManager(context);
		return instance;
	}
	
	
	/**
	 * Stored as text; a missing value reads as 0.
	 */
	public long getScore(){
		return Long.parseLong(database.getValue("KEY_SCORE", "0"));
	}
	
	/**
	 * Returns the value read back from the database rather than the argument.
	 */
	public long setScore(long score){
		database.setValue("KEY_SCORE", String.valueOf(score));
		return getScore();
	}
	
	public long getWeeklyScore(){
		return Long.parseLong(database.getValue("KEY_WEEKLY_SCORE", "0"));
	}
	
	public long setWeeklyScore(long score){
		database.setValue("KEY_WEEKLY_SCORE", String.valueOf(score));
		return getWeeklyScore();
	}

	// Returns false while a run penalty is active, or when too many runs fall within the current period
	public final boolean checkProperRun() {
		if(database.isInRunPenaltyPeriod()){
			LogUtil.e("doCheckProperRun","isScorePenaltyPeriod is true ::: return");
			return false;
		}
		else{
			// The run is counted before the period is checked, so the run that crosses the limit
			// is itself refused; when the period has ended the count is reset after this
			// increment, so the current run is not carried into the new period.
			database.addProperRunCount();
			if(database.isInProperRunPeriod()){
				LogUtil.e("doCheckProperRun","isInProperRunPeriod");
				if(database.isOverProperRunCount()){
					database.setRunPenaltyPeriod();
					database.resetProperRunCount();
					database.setProperRunDate();
					LogUtil.e("doCheckProperRun","isOverProperRunCount is true ::: return");
					return false;
				}
			}
			else {
				LogUtil.e("doCheckProperRun","isInProperRunPeriod is not");
				database.resetProperRunCount();
				database.setProperRunDate();
			}
		}
		return true;
	}
	
	/**
	 * Returns the new total, or UNAVAILABLE_RUN with no score change when checkProperRun refuses
	 * the run; the weekly score is reset for a new month before the points are added, so weekly 50
	 * with a month change and score 10 ends at 10.
	 */
	public long addScore(long score) {
		long current = getScore();
		
		boolean isProperRun = checkProperRun();
		if(!isProperRun){
			return UNAVAILABLE_RUN;
		}
		
		current += score;
		database.setValue("KEY_SCORE", String.valueOf(current));
		
		// Keeps the cached player info in step with the total when one is stored.
		PlayerData player = ScreenPreference.getInstance(context).getMyInfo();
		if(player != null){
			player.score = current;
			ScreenPreference.getInstance(context).setMyInfo(player);
		}
		
		doCheckMonthAndResetWeeklyScore();
		
		long weeklyScore = getWeeklyScore();
		setWeeklyScore(weeklyScore + score);
		
		return current;
	}
	
	/**
	 * Returns attendance points: nothing for a second visit on the same day, otherwise the combo
	 * count times ATTENDANCE_COMBO_SCORE.
	 */
	public long checkAttandence(){
		Calendar today = Calendar.getInstance();

		Calendar lastLogin = Calendar.getInstance();
		// With no stored date the value is read as a time long ago, so the first visit starts both
		// counters at 1.
		lastLogin.setTimeInMillis(database.getLastAttendanceDate());
		
		// Now minus one calendar day, used to detect a visit on consecutive days.
		Calendar lastDayOfLogin = Calendar.getInstance();
		lastDayOfLogin.add(Calendar.DATE, -1);
		
		int currComboLoginCnt = database.getAttendanceComboCount();
		int currRegularCnt = database.getRegularAttendanceCount();
		
		long result = 0;
		int nCombo = 0;
		int nRegularLogin = 0;
	
		if(lastLogin.get(Calendar.YEAR) == today.get(Calendar.YEAR) && 
		   lastLogin.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
		   lastLogin.get(Calendar.DATE) == today.get(Calendar.DATE)){
			database.setLastAttendanceDate(today.getTimeInMillis());
			return 0;
		}	
		else if(lastLogin.get(Calendar.YEAR) == lastDayOfLogin.get(Calendar.YEAR) && 
			lastLogin.get(Calendar.MONTH) == lastDayOfLogin.get(Calendar.MONTH) &&
			lastLogin.get(Calendar.DATE) == lastDayOfLogin.get(Calendar.DATE)){
			nCombo = currComboLoginCnt + 1;
			nRegularLogin = currRegularCnt + 1;
		}
		else {
			nCombo = 1;
			nRegularLogin = 1;
		}
		
		// A combo of 30 from yesterday becomes 31 and wraps to 1, paying 10 points instead of 310;
		// a combo of 4 becomes 5 and pays 50.
		if(nCombo > ATTENDANCE_COMBO_COUNT) nCombo = 1;
		if(nRegularLogin > REGULAR_ATTTENDANCE_COUNT) nRegularLogin = 1;
		
		database.setAttendanceComboCount(nCombo);
		database.setRegularAttendanceCount(nRegularLogin);
		database.setLastAttendanceDate(today.getTimeInMillis());
		
		// The regular attendance count is stored but does not affect the points returned here.
		result = nCombo * ATTENDANCE_COMBO_SCORE;
		return result;
	}
	
	public void doCheckMonthAndResetWeeklyScore(){
		int savedMonth = ScreenPreference.getInstance(context).getMonthNo();
		// Calendar.MONTH is zero-based; only equality with the saved number matters, so any change
		// of month triggers the reset.
		int curMonth = Calendar.getInstance().get(Calendar.MONTH);
		
		if(savedMonth != curMonth){
			setWeeklyScore(0);
			ScreenPreference.getInstance(context).setMonthNo(curMonth);
		}
	}
	
	/**
	 * Any exception is printed and swallowed, so callers get no signal of failure.
	 */
	public void doSetScore(int know, WordData wordData){
		try {
			SettingsDatabase database = SettingsDatabase.getDatabase(context);
			database.doSetMemorized(wordData.m_id, know, wordData.getCategoryID());
			// Reread after storing so the score and labels use the memorized state the database
			// now holds, not the one passed in.
			WordData newWordData = database.getWordData(wordData.m_id, wordData.getCategoryID());
			long score = getWordScore(newWordData.memorized);
			
			long curScore = addScore(score);
			
			// A refused run shows only the invalid-run toast and skips labels, analytics and
			// notification.
			if(curScore == ScoreManager.UNAVAILABLE_RUN){
				CustomToast.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT, Gravity.CENTER);
				return;
			}

			long weeklyScore = getWeeklyScore();
			
			String knowText = null;
			
			if(newWordData.memorized == 4){
				knowText = RManager.getText(context, "fassdk_str_know");
				FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_KNOW");
			}else if(newWordData.memorized == 1){
				knowText = RManager.getText(context, "fassdk_str_memorized");
				FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_MEMORIZED");
				
				// The count of words in memorized state after this update decides whether a
				// memorized achievement screen opens.
				int memorized = database.getWordDataListCount(1);

				if(AchievementManager.getInstance(context).getAchievementWordMemorizedID(memorized) != null){
					AchievementUnlockActivity.startActivityForAchievementMemorized(context, memorized);
				}
			}
			else{
				knowText = RManager.getText(context, "fassdk_str_dont_know");
				FirebaseAnalyticsHelper.getInstance(context).writeLog("SCREEN_ACTIVITY_DONT_KNOW");
			
			}
			// The format gets the state label, the points just earned and the weekly total after
			// adding them.
			String text = String.format(RManager.getText(context, "fassdk_str_know_toast"), knowText, Long.toString(score), Long.toString(weeklyScore));
			if(know == 0){
				text = text + "\n" + RManager.getText(context, "fassdk_str_donknow_info");
			}
			
			if(database.isScoreToastEnabled()){
				CustomToast.showToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER);
			}
			
			if(database.isNotificationEnabled()){
				TNotificationManager.showNotification(context);
			}
		} catch (Exception e) { e.printStackTrace(); }
	
	}
	
	/**
	 * Doubles the points on a double-up date; for example 30 becomes 60.
	 */
	public long getGainScore(long score){
		return score * (ScreenPreference.getInstance(context).isDoubleUpDate() ? 2 : 1);
	}
	
	public long getWordScore(int know){
		// State 4 gives 10 points, 1 gives 30, 0 gives 5 and any other state 0, before doubling.
		long nKnow = (know == 4) ? WORD_SCORE_KNOWN : ((know == 1) ? WORD_SCORE_MEMORIZE : ((know == 0) ? WORD_SCORE_DONT_KNOW : 0));
		return getGainScore(nKnow);
	}
}
