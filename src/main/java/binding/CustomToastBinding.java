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
public final class CustomToastBinding implements ViewBinding {
  /**
   * Root layout of the custom toast.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * TextView for displaying the toast message.
   */
  @NonNull
  public final TextView message;

  /**
   * Constructor to initialize the ViewBinding with a root view and message TextView.
   *
   * @param rootView The root LinearLayout of the toast layout.
   * @param message  The TextView for displaying the toast message.
   */
  public CustomToastBinding(@NonNull LinearLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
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
   * Inflates the custom toast layout and returns an instance of {@link CustomToastBinding}.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of {@link CustomToastBinding}.
   */
  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout params from a container are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the custom toast layout with an optional parent and attachment option.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent   The parent view to which this layout may be attached.
   * @param attachToParent Whether the inflated layout should be attached to the parent.
   * @return A new instance of {@link CustomToastBinding}.
   */
  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand, so attaching can be decided after inflation;
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.libthm_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // The message view uses the platform id android.R.id.message, not an id from this library.
    TextView message = ViewBindings.findChildViewById(rootView, android.R.id.message);
    if (message == null) {
      // Lookup failure is reported as a NullPointerException naming the missing resource.
      String resourceName = rootView.getResources().getResourceName(android.R.id.message);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The cast fails with ClassCastException if the layout root is not a LinearLayout.
    return new CustomToastBinding((LinearLayout) rootView, message);
  }
}
