/*
 * Turns an index result into popup text and passes it to setPopup. It must be called before the
 * dialog is first shown, because the parent fills its views from the stored text when it is
 * created.
 */
package dialog;

import android.content.Context;

import com.lantatix.util.RManager;

/** What an index grade means: the index's title, its grade (1 low .. 5 very high) and its value when it has one. */
public class IndexPopupDialog extends WeatherPopupDialog {

    public IndexPopupDialog(Context context) {
        super(context);
    }

    /**
     * Allergy pop-ups carry only the grade line, with no value and no direction line.
     */
    public void showPopupAllergyView(String title, int grade) {
        setPopup(title, gradeText(grade), 0);
    }

    /** ascending: a higher value is a better grade (the text says so); a value of -100 or less is none. */
    public void showPopupView(int category, boolean ascending, int index, String title, int grade, float value) {
        StringBuilder text = new StringBuilder(gradeText(grade));
        // For example, a value of 42.6 adds the value label and "43" on a new line; -100 or less
        // adds nothing.
        if (value > -100) text.append("\n").append(RManager.getText(getContext(), "weatherlib_index_value")).append(' ').append(Math.round(value));
        text.append("\n").append(RManager.getText(getContext(), ascending ? "weatherlib_index_higher_better" : "weatherlib_index_higher_worse"));
        setPopup(title, text.toString(), 0);
    }

    private String gradeText(int grade) {
        // The grade is clamped to the range 1 to 5, so 0 or a negative grade reads as 1 and 7
        // reads as 5, and the grade text key always ends in 1 to 5.
        int level = Math.max(1, Math.min(5, grade));
        return RManager.getText(getContext(), "weatherlib_index_grade") + " " + RManager.getText(getContext(), "weatherlib_index_grade_" + level);
    }
}
