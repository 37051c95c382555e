/*
 * A full-screen confirmation dialog with a message, an image and two buttons; the left button
 * reports onCancel and the right reports onRemove to the listener, and each then closes the
 * dialog. onCreate makes the window background transparent, inflates the layout, binds the views,
 * fills the message from type, and then wires the buttons. Call setCandiCount before the dialog is
 * first shown, because onCreate reads candiCount when it builds the type 2 message.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvano.feature.R;

public class ConfirmDialog extends Dialog {
	public Context context;
	public ButtonListener buttonListener;

	public TextView confirmText;
	public ImageView confirmImage;
	public TextView leftButton;
	public TextView rightButton;

	public int type;
	/**
	 * Count placed into the type 2 message; it stays 0 unless setCandiCount is called first.
	 */
	public int candiCount = 0;

	public interface ButtonListener {
		void onCancel();

		void onRemove();
	}

	/**
	 * The listener may be null or replaced later through setButtonListener; clicks read the field
	 * at click time, so the latest listener is used.
	 */
	public ConfirmDialog(@NonNull Context context, int type, ButtonListener buttonListener) {
		super(context, R.style.DialogFullScreenTheme);
		this.context = context;
		this.type = type;

		this.buttonListener = buttonListener;
	}

	@SuppressLint("CutPasteId")
	public final void bindViews() {
		confirmText = findViewById(R.id.tv_confirm);
		confirmImage = findViewById(R.id.iv_confirm);
		leftButton = findViewById(R.id.btn_left);
		rightButton = findViewById(R.id.btn_right);
	}

	/**
	 * Requires bindViews to have run, or both buttons are null. Each listener is null-checked, so
	 * the dialog still closes when no listener is set.
	 */
	public final void setClickListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (buttonListener != null)
					buttonListener.onCancel();
				dismiss();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (buttonListener != null)
					buttonListener.onRemove();
				dismiss();
			}
		});
	}

	/**
	 * Type 0 sets a fixed string and type 2 formats candiCount into its string, so a count of 3 is
	 * formatted as 3. Type 1 and any other value leave the text from the layout unchanged.
	 */
	public final void updateMessage() {
		if (type == 0) {
			confirmText.setText(getContext().getString(R.string.libthm_confirm_delete_all_recent_search_key));
		} else if (type == 1) {
			// type 1 shows no message
		} else if (type == 2) {
			final String message = getContext().getResources().getString(R.string.libthm_confirm_delete_n_theme, candiCount);
			confirmText.setText(message);
		}
	}

	public final void makeBackgroundTransparent() {
		Window window = getWindow();
		if (window != null)
			window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	public ImageView getImageView() { return confirmImage; }

	public TextView getLeftButton() { return leftButton; }

	public TextView getRightButton() { return rightButton; }

	public TextView getTextView() { return confirmText; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		makeBackgroundTransparent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libthm_dialog_confirm);

		// Must come before updateMessage and setClickListeners, since both use the bound views.
		bindViews();

		updateMessage();
		setClickListeners();
	}

	public void setButtonListener(ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void setCandiCount(int candiCount) {
		this.candiCount = candiCount;
	}
}
