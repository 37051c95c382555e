/*
 * Builds the main tab: the player's name or a login prompt, total and weekly scores, counts for
 * three word lists, and an event banner. One onClick handles every tapped view by comparing its id
 * with ids looked up by name through RManager, then opens login, ranking, achievements, the
 * dictionary settings dialog, a word list or a study session. onCreateView finds the views and
 * wires the listeners, and onResume, which runs after it, refreshes name and scores each time the
 * tab returns; the first resume also opens the manual once. The event comes from the cache when
 * present, otherwise from a server request whose result is then cached.
 */
package app.dictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.remote.ApiResponse;
import app.remote.ClientManager;
import app.remote.ResultCallback;
import app.remote.ScoreManager;

import com.lantatix.fineadscreensdk.activity.AchievementActivity;
import com.lantatix.fineadscreensdk.activity.GameLoginActivity;
import com.lantatix.fineadscreensdk.activity.ManualActivity;
import com.lantatix.fineadscreensdk.activity.RankingActivity;
import com.lantatix.fineadscreensdk.activity.ScoreManualActivity;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.activity.ScreenWordListActivity;
import com.lantatix.fineadscreensdk.activity.StudyActivity;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.EventData;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.util.CacheManager;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.view.DialogFactory;

import java.text.NumberFormat;
import java.util.List;

import database.SettingsDatabase;
import dialog.DicSettingDialog;

public class MainTabFragment extends Fragment implements View.OnClickListener {
	public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
		return getActivity();
	}


	/**
	 * These views are found in onCreateView; the methods that touch them rely on it having run.
	 */
	public TextView userNameView;
	public View rootView;
	public LinearLayout eventLayout;
	public TextView eventView;

	/**
	 * Shows the stored player name only when logged on, otherwise the localized login text; the
	 * name is read before the check, so getMyInfo is called either way.
	 */
	public final void updateUserName() {
		if (userNameView == null) {
			return;
		}

		String userName = ScreenPreference.getInstance(getLifecycleActivity()).getMyInfo().getPlayerName();
		
		if (ScreenPreference.getInstance(getLifecycleActivity()).isLogon()) {
			userNameView.setText(userName);
		} else {
			userNameView.setText(RManager.getText(getLifecycleActivity(), "fassdk_str_login"));
		}

	}

	/**
	 * A null event leaves the banner as the layout set it. Selecting the text view lets it run as
	 * a marquee if the layout enables one.
	 */
	public final void showEvent(final EventData event) {

		if (event != null) {
			eventLayout.setVisibility(View.VISIBLE);
			eventView.setText(event.title + "    " + event.detail);
			eventView.setSelected(true);
			eventLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFactory.showEventInfoDialog(getLifecycleActivity(), event);
				}
			});
		}
	}

	/**
	 * Re-reads every score from ScoreManager and every count from SettingsDatabase on each call,
	 * so it is safe to repeat on every resume. List types 4, 0 and 1 feed the known, don't-know
	 * and memorized counts, the same types onClick passes for those rows.
	 */
	public final void updateScores() {

		TextView tv = null;
		tv = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_total_score"));
		// Total and weekly scores both open the score explanation screen.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreManualActivity.startActivity(getLifecycleActivity());
			}
		});

		TextView knownTV = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_known_score"));
		TextView dontKnowTV = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_dont_know_score"));
		TextView memorizedTV = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_memorized_score"));

		SettingsDatabase db = SettingsDatabase.getDatabase(getLifecycleActivity());
		// total score
		String totalScoreFormat = RManager.getText(getLifecycleActivity(), "fassdk_str_total_score_format");
		// Grouped with the default locale's NumberFormat before going into the format string; in
		// an English locale 12345 shows as 12,345.
		String score = NumberFormat.getNumberInstance().format(ScoreManager.getInstance(getLifecycleActivity()).getScore());
		tv.setText(String.format(totalScoreFormat, score));

		// weekly score
		tv = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_weekly_score"));
		String weeklyScoreFormat = RManager.getText(getLifecycleActivity(), "fassdk_str_weekly_score_format");
		score = NumberFormat.getNumberInstance().format(ScoreManager.getInstance(getLifecycleActivity()).getWeeklyScore());
		tv.setText(String.format(weeklyScoreFormat, score));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreManualActivity.startActivity(getLifecycleActivity());
			}
		});

		String countFormat = RManager.getText(getLifecycleActivity(), "fassdk_str_default_count_format");
		knownTV.setText(String.format(countFormat, Integer.toString(db.getWordDataListCount(4))));
		dontKnowTV.setText(String.format(countFormat, Integer.toString(db.getWordDataListCount(0))));
		memorizedTV.setText(String.format(countFormat, Integer.toString(db.getWordDataListCount(1))));
	}

	@Override
	public void onClick(View v) {
		// Branches are tried in order, each resolving ids by name through RManager; the first
		// match wins and an unmatched id does nothing.
		int id = v.getId();
		if (id == RManager.getID(getLifecycleActivity(), "tv_user_name")) {
			// Game 로그인
			GameLoginActivity.startGameLogin(getLifecycleActivity());
		} else if (id == RManager.getID(getLifecycleActivity(), "bt_leaderboard")) {

			// Ranking and achievements need a login; logged-out users are sent to the login screen
			// instead.
			if (!ScreenPreference.getInstance(getLifecycleActivity()).isLogon()) {
				// Game 로그인
				GameLoginActivity.startGameLogin(getLifecycleActivity());
			} else {
				// 게임 리더보드... 업적등 보기
				RankingActivity.startActivity(getLifecycleActivity());
			}

		} else if (id == RManager.getID(getLifecycleActivity(), "bt_achievement")) {

			if (!ScreenPreference.getInstance(getLifecycleActivity()).isLogon()) {
				// Game 로그인
				GameLoginActivity.startGameLogin(getLifecycleActivity());
			} else {
				// 업적보기
				PlayerData userinfo = ScreenPreference.getInstance(getLifecycleActivity()).getMyInfo();
				// A null player record makes the tap do nothing.
				if(userinfo != null){
					AchievementActivity.startActivityForAchievement(getLifecycleActivity(), userinfo.player_id);
				}
			}

		} else if (id == RManager.getID(getLifecycleActivity(), "bt_dic") || id == RManager.getID(getLifecycleActivity(), "bt_dic_word_cnt")
				|| id == RManager.getID(getLifecycleActivity(), "bt_firstscreen_setting")) {
			new DicSettingDialog(getLifecycleActivity()).show();
		} else if (id == RManager.getID(getLifecycleActivity(), "ll_known") || id == RManager.getID(getLifecycleActivity(), "ll_dont_know")
				|| id == RManager.getID(getLifecycleActivity(), "ll_memorized")) {
			// Row taps open the word list for the matching type: known 4, don't know 0, memorized
			// 1.
			int type = 4;
			if (id == RManager.getID(getLifecycleActivity(), "ll_known")) {
				type = 4;
			} else if (id == RManager.getID(getLifecycleActivity(), "ll_dont_know")) {
				type = 0;
			} else if (id == RManager.getID(getLifecycleActivity(), "ll_memorized")) {
				type = 1;
			}

			ScreenWordListActivity.startActivity(getLifecycleActivity(), type);
		} else if (id == RManager.getID(getLifecycleActivity(), "bt_known") || id == RManager.getID(getLifecycleActivity(), "bt_dont_know")
				|| id == RManager.getID(getLifecycleActivity(), "bt_memorized")) {
			int type = 4;
			if (id == RManager.getID(getLifecycleActivity(), "bt_known")) {
				type = 4;
			} else if (id == RManager.getID(getLifecycleActivity(), "bt_dont_know")) {
				type = 0;
			} else if (id == RManager.getID(getLifecycleActivity(), "bt_memorized")) {
				type = 1;
			}

			// Study starts only if at least one word has correct other than 1; an empty list also
			// ends at the toast.
			List<WordData> list = SettingsDatabase.getDatabase(getLifecycleActivity()).getWordDataList(type, 0);
			boolean haveStudy = false;
			for (WordData wordData : list) {
				if (wordData.correct != 1) {
					// 하나라도 정답이 아닌 단어가 있으면 공부하기..
					haveStudy = true;
					break;
				}
			}
			if (!haveStudy) {
				// 정답으로 체크된 것만 있기에 공부를 할수가 없다. 안내메세지를 보여주자.
				Toast.makeText(getLifecycleActivity(), RManager.getStringID(getLifecycleActivity(), "fassdk_str_no_study_word"), Toast.LENGTH_LONG)
						.show();
				return;
			}

			StudyActivity.startActivity(getLifecycleActivity(), type, 0);
			
			// The analytics label follows the same type mapping; a logging failure is logged and
			// ignored, and the study already started goes on.
			try {
				String string = "KNOW";
				if(type == 0) {
					string = "DONTKNOW";
				} else if(type == 1) {
					string = "MEMORIZED";
				}
				
				FirebaseAnalyticsHelper.getInstance(getLifecycleActivity()).writeLog("EVENT_ENG_STUDY", string);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
			
		} else if (id == RManager.getID(getLifecycleActivity(), "bt_rank_score_info")) {
			ScoreManualActivity.startActivity(getLifecycleActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first so only this tab's items appear.
		menu.clear();
		inflater.inflate(RManager.r(getLifecycleActivity(), "menu", "fassdk_main_tab_menu"), menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment framework adds it to container.
		rootView = inflater.inflate(RManager.r(getLifecycleActivity(), "layout", "fassdk_tab_main"), container, false);

		userNameView = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_user_name"));
		userNameView.setOnClickListener(this);
		((TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_firstscreen_setting"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_leaderboard"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_achievement"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "ll_known"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_known"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "ll_dont_know"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_dont_know"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "ll_memorized"))).setOnClickListener(this);
		((LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_memorized"))).setOnClickListener(this);
		((ImageView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "bt_rank_score_info"))).setOnClickListener(this);

		eventLayout = (LinearLayout) rootView.findViewById(RManager.getID(getLifecycleActivity(), "ll_event"));

		eventView = (TextView) rootView.findViewById(RManager.getID(getLifecycleActivity(), "tv_event"));
		// A cached EventData shows at once with no request; anything else, including a miss or
		// another type, triggers a fetch.
		Object cacheObj = CacheManager.getInstance(getLifecycleActivity()).getCacheData("KEY_EVENT", 5);
		if(cacheObj != null && cacheObj instanceof EventData){
			EventData event = (EventData) cacheObj;
			showEvent(event);
		}else{
			ClientManager.getInstance(getLifecycleActivity()).doGetEventInfo(new ResultCallback() {
				@Override
				public void onResult(ApiResponse r) {
					super.onResult(r);
					// A failed response leaves the banner hidden or as it was.
					if (r.isOK()) {
						final EventData event = (EventData) r.getResultData();
						showEvent(event);
						// A null event (no event running) shows nothing and is not cached.
						if (event != null) CacheManager.getInstance(getLifecycleActivity()).setEventData(event);
					}
				}
			});
		}
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item opens the settings screen, since the item id is never checked.
		ScreenSettingActivity.startActivityViaMain(getLifecycleActivity());

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		
		// The manual shows once: the flag is set right after launching it, so later resumes skip
		// it.
		if (!ScreenPreference.getInstance(getLifecycleActivity()).isShowManualMain()) {
			ManualActivity.startActivity(getLifecycleActivity(), 1);
			ScreenPreference.getInstance(getLifecycleActivity()).setShowManualMain(true);
		}
		updateUserName();
		updateScores();
		// Selected again on each resume, as in showEvent, so the banner text keeps its selected
		// state.
		eventView.setSelected(true);
		super.onResume();
	}
}
