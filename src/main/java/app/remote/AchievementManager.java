/*
 * Maps a fixed catalogue of achievement IDs to their thresholds, localized texts and trophy
 * drawables. There are four groups: one attendance ID, then word-memorized and visit IDs held in
 * arrays parallel to their count arrays, then six story IDs ranked by 1-based position. The
 * constructor resolves resource IDs into two static arrays that the story lookups and the static
 * getters read, so those arrays hold only zeros until an instance is built through getInstance.
 * getAchievementInfo combines the lookups into one AchievementData, and getDefaultTrophyList
 * builds the whole catalogue with every entry hidden.
 */
package app.remote;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class AchievementManager {

	/**
	 * Values written to AchievementData.state; the default trophy list starts every entry at
	 * STATE_HIDDEN (2).
	 */
	public final static int STATE_UNLOCKED = 0;
	public final static int STATE_REVEALED = 1;
	public final static int STATE_HIDDEN = 2;

	public final static String ACHIEVEMENT_ATTENDANCE_ID = "CgkIg4L1q_8JEAIQDw";
	/**
	 * Used both as the attendance entry's count and as the number formatted into its description.
	 */
	public final static int ACHIEVEMENT_ATTENDANCE_COUNT = 100;

	/**
	 * Parallel to ACHIEVEMENT_WORD_MEMORIZED_COUNT: the ID at index i pairs with the count at
	 * index i, so both arrays must keep the same length and order.
	 */
	public final static String ACHIEVEMENT_WORD_MEMORIZED_IDS[] = { "CgkIg4L1q_8JEAIQAg", "CgkIg4L1q_8JEAIQAw", "CgkIg4L1q_8JEAIQBA",
			"CgkIg4L1q_8JEAIQBQ", "CgkIg4L1q_8JEAIQBg", "CgkIg4L1q_8JEAIQBw", "CgkIg4L1q_8JEAIQCA", "CgkIg4L1q_8JEAIQCQ", "CgkIg4L1q_8JEAIQCg",
			"CgkIg4L1q_8JEAIQCw", "CgkIg4L1q_8JEAIQDA", "CgkIg4L1q_8JEAIQDQ", "CgkIg4L1q_8JEAIQDg" };
	public final static int ACHIEVEMENT_WORD_MEMORIZED_COUNT[] = { 10, 100, 500, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000 };

	/**
	 * Parallel to ACHIEVEMENT_VISIT_COUNT in the same way, six IDs for six thresholds.
	 */
	public final static String ACHIEVEMENT_VISIT_IDS[] = { "CgkIg4L1q_8JEAIQEA", "CgkIg4L1q_8JEAIQEQ", "CgkIg4L1q_8JEAIQEg",
			"CgkIg4L1q_8JEAIQEw", "CgkIg4L1q_8JEAIQFA", "CgkIg4L1q_8JEAIQFQ", };
	public final static int ACHIEVEMENT_VISIT_COUNT[] = { 10, 100, 1000, 10000, 100000, 1000000 };

	/**
	 * Story IDs carry no count; their 1-based position is the grade, so the first ID is grade 1
	 * and the last is grade 6, matching the grades stored in getDefaultTrophyList.
	 */
	public final static String ACHIEVEMENT_STORY_IDS[] = { "CgkIg4L1q_8JEAIQGw", "CgkIg4L1q_8JEAIQGg", "CgkIg4L1q_8JEAIQGQ",
			"CgkIg4L1q_8JEAIQGA", "CgkIg4L1q_8JEAIQFw", "CgkIg4L1q_8JEAIQFg", };

	/**
	 * Lazily created and not synchronized; the Context passed on the first getInstance call is
	 * kept, and later contexts are ignored.
	 */
	public static AchievementManager instance = null;

	public static AchievementManager getInstance(Context context) {
		if (null == instance) {
			instance = new AchievementManager(context);
		}
		return instance;
	}

	/**
	 * Shared by every instance and filled by the constructor; index i holds the resource for story
	 * grade i + 1.
	 */
	public static final int storyDescriptionIds[] = new int[6];
	public static final int storyTrophyIds[] = new int[6];

	/**
	 * Returns the shared static array itself rather than a copy, so a caller's writes affect every
	 * later lookup.
	 */
	public static int[] getAchievementStoryTrophyIds(Context context) {

		return storyTrophyIds;
	}

	public static int[] getAchievementStoryDescriptionIds(Context context) {

		return storyDescriptionIds;
	}

	public Context context = null;

	/**
	 * Resolves six trophy drawables and six description strings by resource name and stores them
	 * in the static arrays, overwriting values from any earlier instance.
	 */
	public AchievementManager(Context context) {
		this.context = context;

		storyTrophyIds[0] = RManager.getDrawableID(context, "fassdk_medal_bronze_big");
		storyTrophyIds[1] = RManager.getDrawableID(context, "fassdk_medal_silver_big");
		storyTrophyIds[2] = RManager.getDrawableID(context, "fassdk_medal_gold_big");
		storyTrophyIds[3] = RManager.getDrawableID(context, "fassdk_crown_bronze_big");
		storyTrophyIds[4] = RManager.getDrawableID(context, "fassdk_crown_silver_big");
		storyTrophyIds[5] = RManager.getDrawableID(context, "fassdk_crown_gold_big");

		storyDescriptionIds[0] = RManager.getStringID(context, "fassdk_grade_guide_1");
		storyDescriptionIds[1] = RManager.getStringID(context, "fassdk_grade_guide_2");
		storyDescriptionIds[2] = RManager.getStringID(context, "fassdk_grade_guide_3");
		storyDescriptionIds[3] = RManager.getStringID(context, "fassdk_grade_guide_4");
		storyDescriptionIds[4] = RManager.getStringID(context, "fassdk_grade_guide_5");
		storyDescriptionIds[5] = RManager.getStringID(context, "fassdk_grade_guide_6");
	}

	/**
	 * Returns the 1-based position of a story ID, compared ignoring case, or -1 when the ID is
	 * absent or null: the first story ID gives 1 and the sixth gives 6.
	 */
	public int findStoryIndex(String achievmentID) {
		int i = 1;
		for (String id : ACHIEVEMENT_STORY_IDS) {
			if (id.equalsIgnoreCase(achievmentID)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Finds the threshold paired with a visit ID by shared index; null, empty or unknown IDs give
	 * 0. Example: the third visit ID sits at index 2, so the result is ACHIEVEMENT_VISIT_COUNT[2]
	 * = 1000.
	 */
	public int getVisitCount(String achievmentID) {
		if (TextUtils.isEmpty(achievmentID)) {
			return 0;
		}
		int i = 0;
		for (String id : ACHIEVEMENT_VISIT_IDS) {
			if (id.equalsIgnoreCase(achievmentID)) {
				return ACHIEVEMENT_VISIT_COUNT[i];
			}
			i++;
		}
		return 0;
	}

	/**
	 * Same parallel-array lookup for memorized-word IDs: the fourth ID returns 1000, and null,
	 * empty or unknown IDs return 0.
	 */
	public int getWordMemorizedCount(String achievmentID) {
		if (TextUtils.isEmpty(achievmentID)) {
			return 0;
		}
		int i = 0;
		for (String id : ACHIEVEMENT_WORD_MEMORIZED_IDS) {
			if (id.equalsIgnoreCase(achievmentID)) {
				return ACHIEVEMENT_WORD_MEMORIZED_COUNT[i];
			}
			i++;
		}

		return 0;
	}

	/**
	 * Builds display data for one achievement ID. Null gives null, and an ID in no group still
	 * yields an object with only achievementID set. Attendance is checked first; then each group's
	 * loop fills name, formatted description, types and count or grade when the ID matches. The
	 * format strings receive the threshold, so a visit ID paired with 100 formats its description
	 * with 100.
	 */
	public AchievementData getAchievementInfo(String achievementID) {
		if (achievementID == null) {
			return null;
		}

		AchievementData result = new AchievementData();
		result.achievementID = achievementID;

		if (ACHIEVEMENT_ATTENDANCE_ID.equalsIgnoreCase(achievementID)) {
			result.name = RManager.getText(context, "fassdk_str_trophy_attendance_name");
			result.description = String.format(RManager.getText(context, "fassdk_str_attendance_day_cnt"), ACHIEVEMENT_ATTENDANCE_COUNT);
			// These type values are the same ones the default trophy list stores for this ID.
			result.achievement_type = 2;
			result.trophy_type = 1;
			result.count = ACHIEVEMENT_ATTENDANCE_COUNT;

		} else {
			for (String id : ACHIEVEMENT_WORD_MEMORIZED_IDS) {
				if (id.equalsIgnoreCase(achievementID)) {
					result.name = RManager.getText(context, "fassdk_str_trophy_memorize_name");
					int count = getWordMemorizedCount(achievementID);
					result.description = String.format(RManager.getText(context, "fassdk_str_achievement_word_memorize"), count);
					result.achievement_type = 2;
					result.trophy_type = 6;
					result.count = count;
				}
			}

			for (String id : ACHIEVEMENT_VISIT_IDS) {
				if (id.equalsIgnoreCase(achievementID)) {
					result.name = RManager.getText(context, "fassdk_str_trophy_popular_name");
					int count = getVisitCount(achievementID);
					result.description = String.format(RManager.getText(context, "fassdk_str_achievement_visit"), count);
					result.achievement_type = 2;
					result.trophy_type = 3;
					result.count = count;
				}
			}

			// Story entries set grade instead of count, which stays 0; findStoryIndex returns 1 to
			// 6 for any ID matched here, so the name and description lookups below stay inside
			// their arrays.
			for (String id : ACHIEVEMENT_STORY_IDS) {
				if (id.equalsIgnoreCase(achievementID)) {
					int grade = findStoryIndex(achievementID);
					if (grade >= 0) {
						result.name = getAchievementStoryName(grade);
						result.description = getAchievementStoryDescription(grade);
						result.achievement_type = 2;
						result.trophy_type = 7;
						result.grade = grade;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Index 0 yields an empty string, and 1 to 6 read storyDescriptionIds[index - 1]; values
	 * outside 0 to 6 fall outside the array and throw.
	 */
	public String getAchievementStoryDescription(int index) {
		if (index == 0) {
			return "";
		}
		return context.getString(storyDescriptionIds[index - 1]);
	}

	/**
	 * Inverse of findStoryIndex: grade 1 returns the first story ID. The index must be 1 to 6, or
	 * the array access throws.
	 */
	public String getAchievementStoryID(int index) {
		return ACHIEVEMENT_STORY_IDS[index - 1];
	}

	/**
	 * Index 0 gives an empty string. Otherwise the name comes from a string-array resource loaded
	 * on each call, whose entry at index - 1 must exist, so grade 2 reads the second name.
	 */
	public String getAchievementStoryName(int index) {

		if (index == 0) {
			return "";
		}
		String[] grades = context.getResources().getStringArray(RManager.getArrayID(context, "fassdk_story_grade_names"));
		return grades[index - 1];
	}

	/**
	 * Out-of-range grades fall back to the first drawable instead of throwing: grade 3 gives
	 * storyTrophyIds[2], while 0 or 7 give storyTrophyIds[0].
	 */
	public int getAchievementStoryTrophyDrawabeID(int index) {
		if (index > 0 && (index - 1) < storyTrophyIds.length) {
			return storyTrophyIds[index - 1];
		}
		return storyTrophyIds[0];
	}

	/**
	 * Reverse lookup by exact threshold: 1000 returns the third visit ID, and a count between
	 * thresholds such as 50 returns null.
	 */
	public String getAchievementVisitID(int count) {
		int i = 0;
		for (int c : ACHIEVEMENT_VISIT_COUNT) {
			if (c == count) {
				return ACHIEVEMENT_VISIT_IDS[i];
			}
			i++;
		}
		return null;
	}

	/**
	 * Same exact-match reverse lookup over memorized-word thresholds: 500 returns the third ID and
	 * 150 returns null.
	 */
	public String getAchievementWordMemorizedID(int count) {
		int i = 0;
		for (int c : ACHIEVEMENT_WORD_MEMORIZED_COUNT) {
			if (c == count) {
				return ACHIEVEMENT_WORD_MEMORIZED_IDS[i];
			}
			i++;
		}
		return null;
	}

	/**
	 * Returns the full catalogue of 26 entries, all hidden with rank 0; non-story entries carry
	 * grade -1 and story entries carry count 0. The embedded JSON is parsed by JSONArray,
	 * serialized again and handed to Gson. Any failure is logged, and the empty list created first
	 * is returned instead.
	 */
	public ArrayList<AchievementData> getDefaultTrophyList() {
		ArrayList<AchievementData> ret = new ArrayList<AchievementData>();
		try {
			Type type = new TypeToken<ArrayList<AchievementData>>() {
			}.getType();

			String json = "[{\"achievementID\":\"CgkIg4L1q_8JEAIQAg\",\"achievement_type\":2,\"count\":10,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQAw\",\"achievement_type\":2,\"count\":100,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQBA\",\"achievement_type\":2,\"count\":500,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQBQ\",\"achievement_type\":2,\"count\":1000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQBg\",\"achievement_type\":2,\"count\":2000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQBw\",\"achievement_type\":2,\"count\":3000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQCA\",\"achievement_type\":2,\"count\":4000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQCQ\",\"achievement_type\":2,\"count\":5000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQCg\",\"achievement_type\":2,\"count\":6000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQCw\",\"achievement_type\":2,\"count\":7000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQDA\",\"achievement_type\":2,\"count\":8000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQDQ\",\"achievement_type\":2,\"count\":9000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQDg\",\"achievement_type\":2,\"count\":10000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":6},{\"achievementID\":\"CgkIg4L1q_8JEAIQDw\",\"achievement_type\":2,\"count\":100,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":1},{\"achievementID\":\"CgkIg4L1q_8JEAIQEA\",\"achievement_type\":2,\"count\":10,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQEQ\",\"achievement_type\":2,\"count\":100,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQEg\",\"achievement_type\":2,\"count\":1000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQEw\",\"achievement_type\":2,\"count\":10000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQFA\",\"achievement_type\":2,\"count\":100000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQFQ\",\"achievement_type\":2,\"count\":1000000,\"grade\":-1,\"rank\":0,\"state\":2,\"trophy_type\":3},{\"achievementID\":\"CgkIg4L1q_8JEAIQFg\",\"achievement_type\":2,\"count\":0,\"grade\":6,\"rank\":0,\"state\":2,\"trophy_type\":7},{\"achievementID\":\"CgkIg4L1q_8JEAIQFw\",\"achievement_type\":2,\"count\":0,\"grade\":5,\"rank\":0,\"state\":2,\"trophy_type\":7},{\"achievementID\":\"CgkIg4L1q_8JEAIQGA\",\"achievement_type\":2,\"count\":0,\"grade\":4,\"rank\":0,\"state\":2,\"trophy_type\":7},{\"achievementID\":\"CgkIg4L1q_8JEAIQGQ\",\"achievement_type\":2,\"count\":0,\"grade\":3,\"rank\":0,\"state\":2,\"trophy_type\":7},{\"achievementID\":\"CgkIg4L1q_8JEAIQGg\",\"achievement_type\":2,\"count\":0,\"grade\":2,\"rank\":0,\"state\":2,\"trophy_type\":7},{\"achievementID\":\"CgkIg4L1q_8JEAIQGw\",\"achievement_type\":2,\"count\":0,\"grade\":1,\"rank\":0,\"state\":2,\"trophy_type\":7}]";
			JSONArray jArr = new JSONArray(json);
			String arrayString = jArr.toString();
			ret = new Gson().fromJson(arrayString, type);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return ret;
	}
}
