package todo.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.util.LogUtil;

import app.model.TodoItem;

import app.util.CalendarHelper;

import weather2.ThemeColorManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodoDialog extends TodoBaseDialog {

    /**
     * Callbacks for the three outcomes; clicks on the badge, title, memo and edit icon all report
     * onEdited.
     */
    public interface TodoActionListener {
        public void onEdited();
        public void onComplete();
        public void onDelete();
    }
    /**
     * Set through setOnDialogButtonClickListener; while it is null, every action only dismisses
     * the dialog.
     */
    public TodoActionListener listener;

    /**
     * calendarDate is a day offset from today for the date being viewed. It shifts the D-day
     * baseline, and when it is negative it hides the complete button for repeating items.
     */
    public TodoDialog(Context context, TodoItem todoItem, int calendarDate) {
        super(context);
        View inflateLayout = resourceLoader.inflateLayout(themedContext, "fassdk_todo_dialog_view_todo");
        // With no layout or no item, the dialog is left without content.
        if (inflateLayout != null && todoItem != null) {
            TextView badgeView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_badge");
            TextView ddayDateView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_dday_date");
            int viewType = todoItem.getViewType();

            if (badgeView != null) {
                if (!TextUtils.isEmpty(todoItem.getDdayDate())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, calendarDate);
                        // Formatting and then parsing drops the time of day, so both dates sit at
                        // local midnight and the difference counts calendar days.
                        Date todayDate = sdf.parse(sdf.format(calendar.getTime()));
                        // The item's D-day date must be in yyyy-MM-dd form; otherwise the
                        // ParseException is logged and the badge keeps its layout text.
                        Date ddayDate = sdf.parse(todoItem.getDdayDate());
                        if (todayDate != null && ddayDate != null) {
                            // Rounding to the nearest whole day absorbs the hour gained or lost
                            // when a daylight-saving change falls within the span.
                            long diff = Math.round((ddayDate.getTime() - todayDate.getTime()) / (1000.0 * 60 * 60 * 24));
                            String badgeText;
                            // A future date shows a minus count, the same day shows -Day, and a
                            // past date shows a plus count. With the viewed date on the 10th, a
                            // D-day on the 13th gives -3 and one on the 8th gives +2.
                            if (diff > 0) {
                                badgeText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-" + diff);
                            } else if (diff == 0) {
                                badgeText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-Day");
                            } else {
                                badgeText = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "+" + Math.abs(diff));
                            }
                            badgeView.setText(badgeText);
                        }
                        if (ddayDateView != null) {
                            ddayDateView.setVisibility(View.VISIBLE);
                            ddayDateView.setText(CalendarHelper.getDatePatternText(ddayDate, "yyMMdd"));
                        }
                    } catch (ParseException e) {
                        LogUtil.printStackTrace(e);
                    }

                } else if (todoItem.getRepeatCycle() != 0) {
                    String badgeText = null;
                    try {
                        // A failure to load or apply the icon is logged, and the text is still set
                        // below.
                        Drawable drawable = resourceLoader.getDrawable("fassdk_todo_repeat");
                        badgeView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    // Cycles 2 to 4 combine the cycle label with the item's repeat option through
                    // the tag pattern. Any other nonzero cycle leaves badgeText null.
                    switch (todoItem.getRepeatCycle()) {
                        case 1:
                            badgeText = resourceLoader.getString("fassdk_todo_repeat_daily");
                            break;
                        case 2:
                            badgeText = String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_weekly"), todoItem.getRepeatOption());
                            break;
                        case 3:
                            badgeText = String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_monthly"), todoItem.getRepeatOption());
                            break;
                        case 4:
                            badgeText = String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_yearly"), todoItem.getRepeatOption());
                            break;
                    }
                    badgeView.setText(badgeText);
                } else {
                    badgeView.setText(resourceLoader.getString("fassdk_todo_badge_text_todo"));
                }

                // view type 4: completed item
                if (viewType == 4) {
                    // Completed items get a background color from ThemeColorManager and the
                    // completion text in the date line, which replaces any D-day date set above.
                    // Their badge is also not clickable.
                    badgeView.setBackgroundColor(ThemeColorManager.getInstance(themedContext).getModeColor("fassdk_menu_bg_3", "_dark"));
                    if (ddayDateView != null) {
                        ddayDateView.setVisibility(View.VISIBLE);
                        ddayDateView.setText(resourceLoader.getString("fassdk_todo_badge_text_complete"));
                    }
                } else{
                    badgeView.setOnClickListener(v -> onBadgeClick(v));
                }
            }

            TextView titleView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_title");
            if (titleView != null) {
                // The stored color is matched against the palette colors. On a match,
                // ThemeColorManager.getModeColor receives the light variant and the stored color;
                // an unmatched color keeps the layout's default.
                if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_white")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_white_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_pink")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_pink_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_orange")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_orange_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_yellow")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_yellow_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_green")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_green_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_blue")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_blue_light"), todoItem.getTextColor()));
                } else if (todoItem.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_purple")) {
                    titleView.setTextColor(ThemeColorManager.getInstance(themedContext).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_purple_light"), todoItem.getTextColor()));
                }
                titleView.setText(todoItem.getTitle());
                if (viewType != 4) {
                    titleView.setOnClickListener(v -> onTitleClick(v));
                }
            }

            TextView memoView = (TextView) resourceLoader.findViewById(inflateLayout, "tv_memo");
            if (memoView != null) {
                // An empty memo hides the view rather than leaving a blank line.
                if (!TextUtils.isEmpty(todoItem.getMemo())) {
                    memoView.setText(todoItem.getMemo());
                    if (viewType != 4) {
                        memoView.setOnClickListener(v -> onMemoClick(v));
                    }
                } else {
                    memoView.setVisibility(View.GONE);
                }
            }

            ImageView editImageView = (ImageView) resourceLoader.findViewById(inflateLayout, "iv_edit_btn");
            if (editImageView != null) {
                if(viewType == 4) {
                    editImageView.setVisibility(View.GONE);
                } else {
                    // In the dark theme the edit icon is drawn at half opacity.
                    if(darkTheme) {
                        editImageView.setAlpha(0.5f);
                    }
                    editImageView.setOnClickListener(v -> onEditClick(v));
                }
            }
            ImageView deleteImageView = (ImageView) resourceLoader.findViewById(inflateLayout, "iv_delete_btn");
            if (deleteImageView != null) {
                // The delete icon gets the same dark-theme opacity, and it stays available even
                // for completed items.
                if(darkTheme) {
                    deleteImageView.setAlpha(0.5f);
                }
                deleteImageView.setOnClickListener(v -> onDeleteClick(v));
            }
            setContentView(inflateLayout);
            // The complete button is left out for completed items, and for repeating items viewed
            // on a past date, where calendarDate is negative. Both cases still get the close
            // button text set next.
            if ((calendarDate < 0 && todoItem.getRepeatCycle() != 0) || viewType == 4) {
                setDialogView(true, null, null, null, false);
            } else {
                setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"), v -> onCompleteClick(v), true);
            }
            setNegativeButtonText(resourceLoader.getString("fassdk_todo_dialog_btn_text_close"));
        }
    }

    /**
     * Like the title, memo and edit handlers, the badge reports onEdited; the dialog closes even
     * without a listener.
     */
    private void onBadgeClick(View view) {
        if (listener != null) {
            listener.onEdited();
        }
        dismiss();
    }

    private void onTitleClick(View view) {
        if (listener != null) {
            listener.onEdited();
        }
        dismiss();
    }

    private void onMemoClick(View view) {
        if (listener != null) {
            listener.onEdited();
        }
        dismiss();
    }

    private void onEditClick(View view) {
        if (listener != null) {
            listener.onEdited();
        }
        dismiss();
    }

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onDelete();
        }
        dismiss();
    }

    /**
     * Reachable only when the constructor created the complete button.
     */
    private void onCompleteClick(View view) {
        if (listener != null) {
            listener.onComplete();
        }
        dismiss();
    }

    /**
     * Handlers read this field at click time, so setting it after construction still takes effect,
     * and a later call replaces the earlier listener.
     */
    public void setOnDialogButtonClickListener(TodoActionListener listener) {
        this.listener = listener;
    }

}
