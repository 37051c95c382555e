package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * <pre>
 * <b>Main Capabilities</b>
 * - Defines and binds the layout for a custom toast view.
 * - Provides methods to inflate and bind the view with its properties.
 * </pre>
 */
public final class CustomToastV2Binding implements ViewBinding {
  /**
   * Root layout of the custom toast.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * LinearLayout for the toast's parent container.
   */
  @NonNull
  public final LinearLayout llCustomToastParent;

  /**
   * TextView for displaying the toast message.
   */
  @NonNull
  public final TextView message;

  /**
   * Constructor to initialize the ViewBinding with a root view, parent layout, and message TextView.
   *
   * @param rootView            The root LinearLayout of the toast layout.
   * @param llCustomToastParent The parent LinearLayout of the toast.
   * @param message             The TextView for displaying the toast message.
   */
  public CustomToastV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCustomToastParent, @NonNull TextView message) {
    this.rootView = rootView;
    this.llCustomToastParent = llCustomToastParent;
    this.message=message;
  }

  /**
   * Returns the root view of the layout, which is a LinearLayout.
   *
   * @return The root LinearLayout view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the custom toast layout and returns an instance of {@link CustomToastV2Binding}.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of {@link CustomToastV2Binding}.
   */
  @NonNull
  public static CustomToastV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the custom toast layout with an optional parent and attachment option.
   *
   * @param inflater       The LayoutInflater used to inflate the view.
   * @param parent         The parent view to which this layout may be attached.
   * @param attachToParent Whether the inflated layout should be attached to the parent.
   * @return A new instance of {@link CustomToastV2Binding}.
   */
  @NonNull
  public static CustomToastV2Binding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added manually; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.libthm_custom_toast_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastV2Binding bind(@NonNull View rootView) {
    // The root itself doubles as llCustomToastParent, so both fields reference the same
    // LinearLayout.
    LinearLayout rootViewLocal = (LinearLayout) rootView;

    // Uses the platform message id, so the layout must reuse android.R.id.message.
    TextView message = ViewBindings.findChildViewById(rootView, android.R.id.message);
    if (message == null) {
      String resourceName = rootView.getResources().getResourceName(android.R.id.message);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // rootView and llCustomToastParent are passed the same object; changing one changes the other.
    return new CustomToastV2Binding(rootViewLocal, rootViewLocal, message);
  }
}
