/*
 * Inflates or binds the UV card and holds its ConstraintLayout root with twelve child views
 * arranged as today and tomorrow pairs: a constraint Group, a more button, an icon, a date title,
 * a grade text and an info text for each day. bind resolves the twelve in a fixed order and throws
 * a NullPointerException naming the first missing id, so either all references are set or no
 * binding exists. The Group fields let callers show or hide each day's views together.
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
 * View binding for the weatherlib_detail_view_uv layout: the UV card for today and tomorrow.
 */
public final class UvIndicesBinding implements ViewBinding {
  /**
   * All fields are public and final: a binding keeps the same views for its whole life, and
   * binding again means a new instance.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Setting a ConstraintLayout Group's visibility applies to every view the Group references, so
   * this field and groupUvTomorrow switch a whole day's block at once.
   */
  @NonNull
  public final Group groupUvToday;

  @NonNull
  public final Group groupUvTomorrow;

  @NonNull
  public final ImageView ivIndicesMoreBtn1;

  @NonNull
  public final ImageView ivIndicesMoreBtn2;

  @NonNull
  public final ImageView ivUvTodayIcon;

  @NonNull
  public final ImageView ivUvTomorrowIcon;

  @NonNull
  public final TextView tvUvDateTitle1;

  @NonNull
  public final TextView tvUvDateTitle2;

  @NonNull
  public final TextView tvUvIndicesTodayGrade;

  @NonNull
  public final TextView tvUvIndicesTomorrowGrade;

  @NonNull
  public final TextView tvUvIndicesTodayInfo;

  @NonNull
  public final TextView tvUvIndicesTomorrowInfo;

  public UvIndicesBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupUvToday, @NonNull Group groupUvTomorrow, @NonNull ImageView ivIndicesMoreBtn1, @NonNull ImageView ivIndicesMoreBtn2, @NonNull ImageView ivUvTodayIcon, @NonNull ImageView ivUvTomorrowIcon, @NonNull TextView tvUvDateTitle1, @NonNull TextView tvUvDateTitle2, @NonNull TextView tvUvIndicesTodayGrade, @NonNull TextView tvUvIndicesTomorrowGrade, @NonNull TextView tvUvIndicesTodayInfo, @NonNull TextView tvUvIndicesTomorrowInfo) {
    this.rootView = rootView;
    this.groupUvToday = groupUvToday;
    this.groupUvTomorrow = groupUvTomorrow;
    this.ivIndicesMoreBtn1 = ivIndicesMoreBtn1;
    this.ivIndicesMoreBtn2 = ivIndicesMoreBtn2;
    this.ivUvTodayIcon = ivUvTodayIcon;
    this.ivUvTomorrowIcon = ivUvTomorrowIcon;
    this.tvUvDateTitle1 = tvUvDateTitle1;
    this.tvUvDateTitle2 = tvUvDateTitle2;
    this.tvUvIndicesTodayGrade = tvUvIndicesTodayGrade;
    this.tvUvIndicesTomorrowGrade = tvUvIndicesTomorrowGrade;
    this.tvUvIndicesTodayInfo = tvUvIndicesTodayInfo;
    this.tvUvIndicesTomorrowInfo = tvUvIndicesTomorrowInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UvIndicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UvIndicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false: the parent, if any, only supplies layout parameters, and the explicit
    // addView below does the attaching, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_uv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UvIndicesBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups share one error path: id is assigned before each, so a break leaves the
    // failing id in it. For example, if only tv_uv_indices_tomorrow_info is absent, the first
    // eleven succeed and the exception names that id; if group_uv_today is absent, nothing else is
    // looked up.
    missingId: {
      id = R.id.group_uv_today;
      // findChildViewById searches below the root and never matches the root itself, so only views
      // inside the layout can satisfy these ids.
      Group groupUvToday = ViewBindings.findChildViewById(rootView, id);
      if (groupUvToday == null) {
        break missingId;
      }

      id = R.id.group_uv_tomorrow;
      Group groupUvTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (groupUvTomorrow == null) {
        break missingId;
      }

      id = R.id.iv_indices_more_btn1;
      ImageView ivIndicesMoreBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicesMoreBtn1 == null) {
        break missingId;
      }

      id = R.id.iv_indices_more_btn2;
      ImageView ivIndicesMoreBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicesMoreBtn2 == null) {
        break missingId;
      }

      id = R.id.iv_uv_today_icon;
      ImageView ivUvTodayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUvTodayIcon == null) {
        break missingId;
      }

      id = R.id.iv_uv_tomorrow_icon;
      ImageView ivUvTomorrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUvTomorrowIcon == null) {
        break missingId;
      }

      id = R.id.tv_uv_date_title1;
      TextView tvUvDateTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUvDateTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_uv_date_title2;
      TextView tvUvDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUvDateTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_uv_indices_today_grade;
      TextView tvUvIndicesTodayGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUvIndicesTodayGrade == null) {
        break missingId;
      }

      id = R.id.tv_uv_indices_tomorrow_grade;
      TextView tvUvIndicesTomorrowGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUvIndicesTomorrowGrade == null) {
        break missingId;
      }

      id = R.id.tv_uv_indices_today_info;
      TextView tvUvIndicesTodayInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUvIndicesTodayInfo == null) {
        break missingId;
      }

      id = R.id.tv_uv_indices_tomorrow_info;
      TextView tvUvIndicesTomorrowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUvIndicesTomorrowInfo == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root is cast, not looked up, so a
      // root of another type throws ClassCastException instead.
      return new UvIndicesBinding((ConstraintLayout) rootView, groupUvToday, groupUvTomorrow, ivIndicesMoreBtn1, ivIndicesMoreBtn2, ivUvTodayIcon, ivUvTomorrowIcon, tvUvDateTitle1, tvUvDateTitle2, tvUvIndicesTodayGrade, tvUvIndicesTomorrowGrade, tvUvIndicesTodayInfo, tvUvIndicesTomorrowInfo);
    }
    // getResourceName gives the package-qualified name of the id, which is what the message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
