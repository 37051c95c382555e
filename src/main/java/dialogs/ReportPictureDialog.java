/*
 * A report form for one image, with an email field, a detail field with a length counter, and a
 * radio group of report types. onCreate configures the window, inflates the layout, binds the
 * views, and resolves the radio button ids by name through ResourceLoader. It then preselects the
 * first type, tints the radio indicators and attaches the listeners. The OK button runs
 * validateAndSubmit, which shows a toast and keeps the dialog open on bad input. Otherwise it
 * hands the image id, email, type label and detail to sendImageReport. The arrays radioIdNames,
 * reportTypeLabels and radioButtonIds are parallel: index i in one matches index i in the others.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalvano.feature.R;

import ad.nativead.CommonListUtils;
import com.lantatix.common.util.ResourceLoader;

public class ReportPictureDialog extends Dialog {

	public Context context;
	/**
	 * Passed unchanged to sendImageReport.
	 */
	public String imageId;

	public EditText emailField;
	public EditText detailField;
	public TextView detailLengthText;
	public RadioGroup typeGroup;
	public TextView cancelButton;
	public TextView  okButton;
	public ViewGroup contentView;
	public ViewGroup line;

	public static final String[] radioIdNames = {"radioAdult", "radioSpam", "radioLicense", "radioEtc"};
	/**
	 * Label returned by getSelectedType for the radio button at the same index in radioIdNames.
	 */
	public static final String[] reportTypeLabels = {"성인", "스팸", "저작권", "기타"};
	public int[] radioButtonIds;

	public ResourceLoader resourceIds;

	public ReportPictureDialog(@NonNull Context context, String imageId) {
		super(context, R.style.DialogFullScreenTheme);
		this.imageId = imageId;

		this.context = context;
		resourceIds = ResourceLoader.createInstance(context);
	}

	/**
	 * Returns true only when the report was submitted. Email and detail are trimmed first, so a
	 * detail of "   " counts as empty and shows the fill-form toast. The email format is checked
	 * only after all three values are present.
	 */
	public final boolean validateAndSubmit() {
		final String email = emailField.getText().toString().trim();
		final String detail = detailField.getText().toString().trim();
		final String type = getSelectedType();

		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(detail) && !TextUtils.isEmpty(type)) {

			if (!CommonListUtils.isValidEmailAddress(email)) {
				showToast(getContext().getString(R.string.libthm_toast_check_email));
				return false;
			}

			sendImageReport(imageId, email, type, detail);
			return true;
		} else {
			showToast(getContext().getString(R.string.libthm_toast_fill_form));
			return false;
		}
	}


	@SuppressLint("CutPasteId")
	public final void bindViews() {
		contentView = findViewById(R.id.ll_dlg_report_ui);
		emailField = findViewById(R.id.etEmail);
		detailField = findViewById(R.id.etDetail);
		detailLengthText = findViewById(R.id.tvDetailLength);

		typeGroup = findViewById(R.id.radioGroupType);
		// Ids are resolved by name at runtime through ResourceLoader, not through R.id
		// constants.
		radioButtonIds = new int[radioIdNames.length];
		for (int i = 0; i < radioIdNames.length; ++i) {
			radioButtonIds[i] = resourceIds.id.get(radioIdNames[i]);
		}

		line = findViewById(R.id.rl_dialog_report_line);
		cancelButton = findViewById(R.id.btnCancel);
		okButton = findViewById(R.id.btnOk);
	}

	/**
	 * Each indicator gets a StateListDrawable with a checked drawable and an unchecked one.
	 * mutate() gives the drawable its own state, so the color filter does not tint other users of
	 * the same resource. An exception for one button is caught and printed, and the remaining
	 * buttons are still styled.
	 */
	public final void styleRadioButtons() {
		for (int i = 0; i < radioIdNames.length; ++i) {
			try {
				RadioButton radio = findViewById(resourceIds.id.get(radioIdNames[i]));

				final StateListDrawable drawable = new StateListDrawable();
				Drawable checked = ContextCompat.getDrawable(getContext(), R.drawable.libthm_radio_activated).mutate().getConstantState().newDrawable();
				checked.setColorFilter(ContextCompat.getColor(getContext(), R.color.libthm_main_on_color), PorterDuff.Mode.SRC_IN);

				Drawable unchecked = ContextCompat.getDrawable(getContext(), R.drawable.libthm_radio_disabled).mutate().getConstantState().newDrawable();
				unchecked.setColorFilter(ContextCompat.getColor(getContext(), R.color.libthm_radio_button_disabled), PorterDuff.Mode.SRC_IN);

				drawable.addState(new int[] {android.R.attr.state_checked}, checked);
				// The empty state set matches any state, so it must be added after the checked
				// entry. A StateListDrawable uses the first entry that matches.
				drawable.addState(new int[] {}, unchecked);

				radio.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton.setText(getContext().getString(R.string.libthm_btn_report_picture));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		// After every edit the counter shows the current length, so 12 characters display "12 /
		// 500".
		detailField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				detailLengthText.setText(String.format("%d / 500", detailField.getText().length()));
			}
		});
	}

	public TextView getBtnCancel() {
		return cancelButton;
	}

	public TextView getBtnOk() {
		return okButton;
	}

	public ViewGroup getContentView() {
		return contentView;
	}

	public ViewGroup getLine() {
		return line;
	}

	/**
	 * getCheckedRadioButtonId returns -1 when nothing is checked, and then no id matches. The
	 * empty string returned in that case is treated as a missing type by validateAndSubmit.
	 */
	public String getSelectedType() {
		final int resId = typeGroup.getCheckedRadioButtonId();
		for (int i = 0; i < radioButtonIds.length; ++i) {
			if (radioButtonIds[i] == resId) {
				return reportTypeLabels[i];
			}
		}
		return "";
	}

	/**
	 * SOFT_INPUT_ADJUST_RESIZE resizes the window when the keyboard opens, which keeps the text
	 * fields reachable.
	 */
	public final void configureWindow() {
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public final void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		configureWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libthm_dlg_report_picture);

		bindViews();
		// Runs after bindViews because it needs radioButtonIds[0].
		setView();
		styleRadioButtons();
		setListeners();
	}

	/**
	 * Closes the dialog. It is public and not final, so a subclass can override it with the
	 * sending step.
	 */
	public void sendImageReport(String imageId, String email, String type, String detail) {
		dismiss();
	}

	public void setView() {
		// Checks the first report type and clears the detail text, which also resets the length
		// counter through its watcher once setListeners has run.
		if (typeGroup != null)
			typeGroup.check(radioButtonIds[0]);
		if (detailField != null)
			detailField.setText("");
	}
}
