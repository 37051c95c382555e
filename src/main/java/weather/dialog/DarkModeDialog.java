/*
 * Shows a card-style dialog where the user picks a light or dark appearance, and restyles the card
 * live as the choice changes. onCreate adjusts the window and then calls initViews, which inflates
 * the layout by name, binds the views, wires the row and radio listeners, and finally checks the
 * button that matches the stored theme from SettingsDatabase. Checking a button fires its
 * listener, which updates the shared darkMode field and recolours every view. The dialog does not
 * store the choice itself: callers read isDarkMode from the listener they attach with
 * setConfirmButton. Dismissing it records a preference flag.
 */
package weather.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import weather2.WeatherPreferences;

import database.SettingsDatabase;

public class DarkModeDialog extends AppCompatDialog {

    public CardView cardContainer;
    public TextView titleView;
    public TextView descriptionView;
    public AppCompatRadioButton lightModeButton;
    public AppCompatRadioButton darkModeButton;
    public View divider;
    public TextView confirmButton;

    public final ResourceLoader resourceLoader;
    /**
     * The current selection, written only by the check listeners. It starts from the stored theme
     * and can differ from it once the user taps a row.
     */
    public boolean darkMode;
    public Typeface typeface;

    public DarkModeDialog(Context context) {
        // The style resource is looked up by name at runtime rather than through a compiled R
        // reference.
        super(context, RManager.r(context, "style", "WeatherTheme.DialogTheme"));
        resourceLoader = ResourceLoader.createInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window setup has its own try, so a failure here still lets initViews run.
        try {
            if (getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(getWindow().getAttributes());
                // Assigning the flags replaces all of them, leaving only FLAG_DIM_BEHIND, and
                // dimAmount 0 then keeps the background undimmed.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.dimAmount = 0;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        try {
            initViews();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every path that goes through dismiss sets darkModeDialogShow to true. apply() writes it
        // asynchronously.
        WeatherPreferences.getInstance(getContext()).getPreferencesEditor().putBoolean("darkModeDialogShow", true).apply();
    }

    private void applyTypeface(View rootView) {
        try {
            typeface = FineFontManager.getInstance(getContext()).getCurrentTypface();
            if (typeface != null) {
                GraphicsUtil.setTypepace(rootView, typeface);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public final void initViews() {
        final View view = resourceLoader.inflateLayout("weatherlib_dialog_dark_mode");
        // If the layout cannot be inflated, no content is set and every view field stays null.
        if (view == null) return;
        // Posted so that the font is applied after initViews returns and the view is attached as
        // content.
        view.post(() -> applyTypeface(view));

        cardContainer = (CardView) resourceLoader.findViewById(view, "card_container");
        titleView = (TextView) resourceLoader.findViewById(view, "tv_title");
        descriptionView = (TextView) resourceLoader.findViewById(view, "tv_des");
        lightModeButton = (AppCompatRadioButton) resourceLoader.findViewById(view, "radio_light_mode");
        darkModeButton = (AppCompatRadioButton) resourceLoader.findViewById(view, "radio_dark_mode");
        divider = resourceLoader.findViewById(view, "popup_line");
        confirmButton = (TextView) resourceLoader.findViewById(view, "tv_dark_mode_confirm_btn");

        setContentView(view);

        // Without both radio buttons, the dialog shows the layout but has no selection behaviour.
        if (lightModeButton == null || darkModeButton == null) return;

        LinearLayout lightModeContainer = (LinearLayout) resourceLoader.findViewById(view, "radio_container_light");
        if (lightModeContainer != null) {
            lightModeContainer.setOnClickListener(this::selectLightMode);
        }

        LinearLayout darkModeContainer = (LinearLayout) resourceLoader.findViewById(view, "radio_container_dark");
        if (darkModeContainer != null) {
            darkModeContainer.setOnClickListener(this::selectDarkMode);
        }

        // The listeners are registered before the initial setChecked below, so that call already
        // runs applyDarkTheme or applyLightTheme. For example, isDarkTheme true leads to
        // darkModeButton.setChecked(true), then applyDarkTheme(…, true), which sets darkMode to
        // true and applies the dark colours.
        lightModeButton.setOnCheckedChangeListener(this::applyLightTheme);
        darkModeButton.setOnCheckedChangeListener(this::applyDarkTheme);

        SettingsDatabase db = SettingsDatabase.getDatabase(getContext());
        darkMode = db.isDarkTheme();
        if (darkMode) {
            darkModeButton.setChecked(true);
        } else {
            lightModeButton.setChecked(true);
        }
    }

    /**
     * Tapping a whole row checks its button and clears the other one. The cleared button's
     * listener receives checked=false and does nothing.
     */
    private void selectLightMode(View view) {
        lightModeButton.setChecked(true);
        darkModeButton.setChecked(false);
    }

    private void selectDarkMode(View view) {
        lightModeButton.setChecked(false);
        darkModeButton.setChecked(true);
    }

    /**
     * Each colour name is mapped through resourceLoader.color to a resource id, then resolved with
     * ContextCompat. The checked=false call is ignored, so only the newly selected mode repaints.
     */
    private void applyLightTheme(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            darkMode = false;
            cardContainer.setCardBackgroundColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_bg")));
            titleView.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_title_text_3")));
            descriptionView.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1")));
            lightModeButton.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1")));
            darkModeButton.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1")));
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_line")));
        }
    }

    private void applyDarkTheme(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            darkMode = true;
            cardContainer.setCardBackgroundColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_bg_dark")));
            titleView.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_title_text_3_dark")));
            descriptionView.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1_dark")));
            lightModeButton.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1_dark")));
            darkModeButton.setTextColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_sub_text_1_dark")));
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), resourceLoader.color.get("fassdk_popup_line_dark")));
        }
    }

    /**
     * Reports the last checked button, not the value saved in SettingsDatabase.
     */
    public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * confirmButton is assigned in initViews, so this must be called after the dialog has been
     * created, for example after show().
     */
    public void setConfirmButton(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
    }
}
