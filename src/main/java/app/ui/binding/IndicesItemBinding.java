/*
 * Turns the indices-item layout into one object holding typed references to its root
 * ConstraintLayout and six child views. Callers either inflate the layout, which builds the view
 * tree and hands its root to bind, or call bind on a tree they already have. bind looks up each
 * child by id in a fixed order and stops at the first one absent, throwing a NullPointerException
 * that names that id; only when all six are found does it build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_dialog_standard_indices_item layout.
 */
public final class IndicesItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references in the
   * layout, so several views change together with one call.
   */
  @NonNull
  public final Group groupDesc;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvIndicesDesc;

  @NonNull
  public final TextView tvIndicesTitle;

  @NonNull
  public final View viewDescLine;

  @NonNull
  public final View viewTitleLine;

  public IndicesItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupDesc,
      @NonNull ImageView ivArrow, @NonNull TextView tvIndicesDesc, @NonNull TextView tvIndicesTitle,
      @NonNull View viewDescLine, @NonNull View viewTitleLine) {
    // No null checks here; bind passes only views it has already found, so anyone building one
    // directly must supply non-null children of rootView.
    this.rootView = rootView;
    this.groupDesc = groupDesc;
    this.ivArrow = ivArrow;
    this.tvIndicesDesc = tvIndicesDesc;
    this.tvIndicesTitle = tvIndicesTitle;
    this.viewDescLine = viewDescLine;
    this.viewTitleLine = viewTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root's layout parameters from the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's root rather than
    // parent, which bind needs; attaching for attachToParent is then done by hand and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_dialog_standard_indices_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicesItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    // Each lookup sets id first, so when two views are absent the one listed earlier is the one
    // reported.
    missingId: {
      id = R.id.group_desc;
      Group groupDesc = ViewBindings.findChildViewById(rootView, id);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_indices_desc;
      TextView tvIndicesDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicesDesc == null) {
        break missingId;
      }

      id = R.id.tv_indices_title;
      TextView tvIndicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicesTitle == null) {
        break missingId;
      }

      id = R.id.view_desc_line;
      View viewDescLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDescLine == null) {
        break missingId;
      }

      id = R.id.view_title_line;
      View viewTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new IndicesItemBinding((ConstraintLayout) rootView, groupDesc, ivArrow, tvIndicesDesc,
          tvIndicesTitle, viewDescLine, viewTitleLine);
    }
    // Reached only after a break; getResourceName gives the full package:id/entry form, e.g.
    // ending in id/iv_arrow when the arrow image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
