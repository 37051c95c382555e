/*
 * Gives typed, non-null references to the LinearLayout root of libthm_view_tab_sel_theme_my and
 * eleven of its descendants, which are text views, linear and relative layouts, a RecyclerView and
 * a plain View. The no-parent inflate delegates to the three-argument inflate, which inflates the
 * layout and hands the result to bind. bind can also take a tree inflated elsewhere, and it looks
 * up every field before any instance is built. The only way out other than a complete binding is a
 * NullPointerException naming the first ID that could not be found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class MyThemeTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final TextView btnDeleteArea;

  @NonNull
  public final LinearLayout btnSetting;

  @NonNull
  public final RelativeLayout llThemeMyTitle;

  @NonNull
  public final TextView noThemeView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlThemeMyCustom;

  /**
   * Typed only as View, so any view class can carry this ID without breaking bind.
   */
  @NonNull
  public final View tabButtonSeperator;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  /**
   * Performs no checks of its own. The non-null contract holds for instances built by bind, which
   * verifies every lookup first.
   */
  public MyThemeTabBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnDelete, @NonNull TextView btnDeleteArea,
      @NonNull LinearLayout btnSetting, @NonNull RelativeLayout llThemeMyTitle,
      @NonNull TextView noThemeView, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout rlThemeMyCustom, @NonNull View tabButtonSeperator,
      @NonNull TextView tvSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnDeleteArea = btnDeleteArea;
    this.btnSetting = btnSetting;
    this.llThemeMyTitle = llThemeMyTitle;
    this.noThemeView = noThemeView;
    this.recyclerview = recyclerview;
    this.rlThemeMyCustom = rlThemeMyCustom;
    this.tabButtonSeperator = tabButtonSeperator;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyThemeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent layout params, so the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyThemeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without attaching it. Attaching happens only through the explicit addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.libthm_view_tab_sel_theme_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyThemeTabBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the lookups in a fixed order, and each failed lookup jumps past the
    // constructor call to the error path. The id variable always holds the ID of the most recent
    // lookup. If both btnDelete and tv_title were missing, only btnDelete would be reported,
    // because it is checked first.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDeleteArea;
      TextView btnDeleteArea = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteArea == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      LinearLayout btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.ll_theme_my_title;
      RelativeLayout llThemeMyTitle = ViewBindings.findChildViewById(rootView, id);
      if (llThemeMyTitle == null) {
        break missingId;
      }

      id = R.id.noThemeView;
      TextView noThemeView = ViewBindings.findChildViewById(rootView, id);
      if (noThemeView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_theme_my_custom;
      RelativeLayout rlThemeMyCustom = ViewBindings.findChildViewById(rootView, id);
      if (rlThemeMyCustom == null) {
        break missingId;
      }

      id = R.id.tab_button_seperator;
      View tabButtonSeperator = ViewBindings.findChildViewById(rootView, id);
      if (tabButtonSeperator == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a LinearLayout itself, or this
      // throws ClassCastException.
      return new MyThemeTabBinding((LinearLayout) rootView, btnCancel, btnDelete, btnDeleteArea,
          btnSetting, llThemeMyTitle, noThemeView, recyclerview, rlThemeMyCustom,
          tabButtonSeperator, tvSelect, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
