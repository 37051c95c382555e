package app.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import app.model.ListItem;
import app.model.TodoItem;

import app.listener.ItemMoveListener;
import app.listener.TodoEventListener;

import app.util.CalendarHelper;
import manager.TodoManager;

import weather2.ThemeColorManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements ItemMoveListener so a drag helper can call onItemMove. The drag itself is requested
 * through OnStartDragListener when a move handle is pressed.
 */
public class TodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
	/**
	 * These codes are read from ListItem.getViewType. onCreateViewHolder maps the two folder codes
	 * to headers and 7 and 8 to the empty and ad rows. Every other code, including 0, gets a
	 * content row.
	 */
	public static final int VIEWTYPE_TITLE = 0;
	public static final int VIEWTYPE_CONTENT = 1;
	public static final int VIEWTYPE_CONTENT_REPEAT = 2;
	public static final int VIEWTYPE_CONTENT_WIDGET = 3;
	public static final int VIEWTYPE_COMPLETE_ITEM = 4;
	public static final int VIEWTYPE_ALL_FOLDER = 5;
	public static final int VIEWTYPE_COMPLETE_FOLDER = 6;
	public static final int VIEWTYPE_EMPTY = 7;
	public static final int VIEWTYPE_AD = 8;

	/**
	 * Chooses the content layout. Horizontal inflates the centered row and shows only the first
	 * memo line beside an icon, while vertical shows the full memo with a separate memo icon.
	 */
	public static final int VIEWMODE_VERTICAL = 0;
	public static final int VIEWMODE_HORIZONTAL = 1;

	/**
	 * Set by onItemMove after each successful swap and never cleared in this class, so isMoveItem
	 * reports whether any swap has happened since the adapter was made.
	 */
	public boolean moved = false;

	public final Context context;
	public final TodoManager settingsDb;
	public final int viewMode;
	/**
	 * Both modes are fixed at construction. Search mode highlights searchWord in titles, and both
	 * modes skip restoring the fold state in setListData.
	 */
	public final boolean searchMode;
	public final boolean deleteMode;

	public final ResourceLoader resourceLoader;
	/**
	 * Rows currently shown. Rows of a collapsed folder are held in the two lists below, each of
	 * which is non-null only while its folder is collapsed; the header arrow rotation reads
	 * exactly that null-ness.
	 */
	public ArrayList<ListItem> items;
	public ArrayList<ListItem> foldedAllItems;
	public ArrayList<ListItem> foldedCompleteItems;

	public TodoEventListener eventListener;
	public OnStartDragListener dragListener;

	/**
	 * Child count of the all folder header, copied from its item while binding in delete mode. It
	 * is compared with checkedAllCount to tell whether every child is checked, and it also bounds
	 * the positions treated as all-folder rows.
	 */
	public int allCount;
	public int checkedAllCount;
	public boolean allSelected = false;

	/**
	 * Same bookkeeping as above for the completed folder, whose children follow its own header
	 * rather than position 0.
	 */
	public int completeCount;
	public int checkedCompleteCount;
	public boolean completeSelected = false;
	public String searchWord;
	/**
	 * Title paint flags captured from the last created content holder. Binding resets every title
	 * to these flags, so the strike-through added for completed rows does not stay on a recycled
	 * view.
	 */
	public int paintFlags;

	/**
	 * items stays null until setListData runs, so getItemCount reports 0 until then. Changing
	 * search or delete mode needs a new adapter, because both fields are final.
	 */
	public TodoListAdapter(Context context, boolean isSearch, boolean isDelete, int viewMode) {
		this.context = context;
		this.searchMode = isSearch;
		this.deleteMode = isDelete;
		resourceLoader = ResourceLoader.createInstance(context);
		settingsDb = TodoManager.getInstance(context);
		this.viewMode = viewMode;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		// Every branch below is chosen by the row's stored view type. VIEWTYPE_EMPTY rows get no
		// binding at all.
		int viewType = getItemViewType(position);

		if (viewType == VIEWTYPE_ALL_FOLDER || viewType == VIEWTYPE_COMPLETE_FOLDER) {

			TodoItem headerItem = (TodoItem) getItem(position);
			HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

			headerHolder.titleView.setText(headerItem.getTitle());

			// In delete mode the fold arrow is replaced by the select-all button, and the header's
			// count is recorded for the select-all and checkbox logic.
			if (deleteMode) {
				headerHolder.iconView.setVisibility(View.GONE);
				headerHolder.selectAllButton.setVisibility(View.VISIBLE);

				if (viewType == VIEWTYPE_ALL_FOLDER) allCount = headerItem.getCount();
				else completeCount = headerItem.getCount();
			} else {
				headerHolder.selectAllButton.setVisibility(View.GONE);
				headerHolder.iconView.setVisibility(View.VISIBLE);

				// The arrow is rotated to 90 degrees while the folder's rows sit in a folded list
				// and to -90 while they are shown in items.
				if (viewType == VIEWTYPE_ALL_FOLDER) {
					if (foldedAllItems != null) {
						headerHolder.iconView.setRotation(90);
					} else {
						headerHolder.iconView.setRotation(-90);
					}
				} else {
					if (foldedCompleteItems != null) {
						headerHolder.iconView.setRotation(90);
					} else {
						headerHolder.iconView.setRotation(-90);
					}
				}
			}
		} else if (viewType == VIEWTYPE_AD) {
			AdViewHolder adHolder = (AdViewHolder) holder;
			// Ad rows stay hidden in delete mode. Otherwise the holder makes itemView visible only
			// once an ad loads, and binding only aligns the title.
			if (deleteMode) {
				holder.itemView.setVisibility(View.GONE);
			} else {
				if (viewMode == VIEWMODE_HORIZONTAL)
					adHolder.adTitleView.setGravity(Gravity.CENTER);
				else adHolder.adTitleView.setGravity(Gravity.START);
			}
		} else if (viewType != VIEWTYPE_EMPTY) {
			// Content, repeat, widget and completed rows share one holder type. Every optional
			// part is hidden or reset first, because a recycled holder may still carry another
			// row's state.
			TodoItem item = (TodoItem) getItem(position);
			ContentViewHolder contentHolder = (ContentViewHolder) holder;

			contentHolder.checkBox.setVisibility(View.GONE);
			contentHolder.titleView.setPaintFlags(paintFlags);
			contentHolder.optionView.setVisibility(View.GONE);

			if (viewMode == VIEWMODE_VERTICAL)
				contentHolder.memoView.setVisibility(View.GONE);

			contentHolder.completeDateView.setVisibility(View.GONE);
			contentHolder.moveButton.setVisibility(View.GONE);
			contentHolder.moveButton.setOnTouchListener(null);

			// Default option text color for the current mode. Widget rows also use it to tint
			// their repeat icon.
			int modeColor = ThemeColorManager.getInstance(context)
					.getModeColor("fassdk_popup_sub_text_4", "_dark");
			contentHolder.optionView.setCompoundDrawablesRelative(null, null, null, null);
			contentHolder.optionView.setTextColor(modeColor);
			contentHolder.optionView.setTypeface(contentHolder.optionView.getTypeface(), Typeface.NORMAL);

			// Each preset text color is replaced through getModeColor, with its light counterpart
			// as the first argument and the stored color as the second. A color that matches none
			// of the presets leaves the title with whatever color the view already has.
			if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_white")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_white_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_pink")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_pink_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_orange")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_orange_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_yellow")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_yellow_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_green")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_green_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_blue")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_blue_light"), item.getTextColor()));
			} else if (item.getTextColor() == resourceLoader.getColor("fassdk_todo_text_color_purple")) {
				contentHolder.titleView.setTextColor(ThemeColorManager.getInstance(context).getModeColor(resourceLoader.getColor("fassdk_todo_text_color_purple_light"), item.getTextColor()));
			}

			String title = item.getTitle();
			contentHolder.titleView.setText(title);

			// Only the first match of searchWord gets the translucent background span. When the
			// word is absent, indexOf gives -1, setSpan throws, and the catch shows the plain
			// title instead.
			if (searchMode) {
				try {
					int startIndex = title.indexOf(searchWord);

					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
					SpannableString spannableString = new SpannableString(title);
					spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#4ce6564d")), startIndex, startIndex + searchWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringBuilder.append(spannableString);
					contentHolder.titleView.setText(spannableStringBuilder);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
					contentHolder.titleView.setText(title);
				}
			} else {
				contentHolder.titleView.setText(title);
			}

			// Memo text is shown only outside delete mode; an empty memo hides the memo view, and
			// in vertical mode its icon as well.
			if (!deleteMode) {
				String memo = item.getMemo();
				if (TextUtils.isEmpty(memo)) {
					contentHolder.memoView.setVisibility(View.GONE);
					if (viewMode == VIEWMODE_VERTICAL)
						contentHolder.memoIcon.setVisibility(View.GONE);
				} else {
					contentHolder.memoView.setVisibility(View.VISIBLE);

					if (viewMode == VIEWMODE_VERTICAL) {
						contentHolder.memoView.setText(memo);

						if (viewType != VIEWTYPE_COMPLETE_ITEM) {
							contentHolder.memoIcon.setVisibility(View.VISIBLE);
						} else contentHolder.memoIcon.setVisibility(View.GONE);
					} else if (viewMode == VIEWMODE_HORIZONTAL) {
						// Horizontal rows show only the text before the first line break, with an
						// 18 dp memo icon at the start. For example, a memo of Milk, a line break
						// and Eggs shows as Milk.
						String[] core = memo.split("\\n");
						contentHolder.memoView.setText(core[0]);
						Drawable drawable = resourceLoader.getDrawable("fassdk_todo_memo");
						drawable.setBounds(0, 0, GraphicsUtil.dpToPixel(context, 18.0), GraphicsUtil.dpToPixel(context, 18.0));
						contentHolder.memoView.setCompoundDrawablesRelative(drawable, null, null, null);
					}
				}
			}

			// Delete mode shows the checkbox with the item's stored flag. Completed rows get no
			// move handle, so only open rows can be dragged.
			if (deleteMode) {
				contentHolder.checkBox.setVisibility(View.VISIBLE);
				contentHolder.checkBox.setChecked(item.isDeleteChecked());

				if (viewType != VIEWTYPE_COMPLETE_ITEM) {
					contentHolder.moveButton.setVisibility(View.VISIBLE);
					// The handle's touch listener starts the drag on press. Because onDragTouch
					// returns false, the touch event is not consumed.
					contentHolder.moveButton.setOnTouchListener((view, motionEvent) -> onDragTouch(contentHolder, view, motionEvent));
				}
			}

			switch (viewType) {
				case VIEWTYPE_COMPLETE_ITEM: {
					// Completed rows show their completion date with the year only when it differs
					// from the current one. A completion this year shows as MM.dd, for example
					// 03.15, while an earlier year shows yyyy.MM.dd.
					Calendar cal = Calendar.getInstance();

					if (!deleteMode) {
						String completeDate = null;
						String completeText = null;
						try {
							// The current year is read before cal is moved to the completion time,
							// so one Calendar serves both values.
							int nYear = cal.get(Calendar.YEAR);
							cal.setTimeInMillis((item.getCompleteDate()));

							if (nYear == cal.get(Calendar.YEAR)) {
								completeDate = CalendarHelper.getDatePatternText(cal.getTime(), "MM.dd");
							} else {
								completeDate = CalendarHelper.getDatePatternText(cal.getTime(), "yyyy.MM.dd");
							}

							completeText = completeDate + " " + resourceLoader.getString("fassdk_todo_detail_complete_text");
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}

						if (!TextUtils.isEmpty(completeText)) {
							contentHolder.completeDateView.setVisibility(View.VISIBLE);
							contentHolder.completeDateView.setText(completeText);
						}
					}

					// Subdued color shared by the option text, the repeat icon tint and the
					// struck-through title of completed rows.
					int nColor = ThemeColorManager.getInstance(context).getModeColor("fassdk_popup_sub_text_3", "_dark");
					contentHolder.optionView.setTextColor(nColor);

					// A D-day date takes priority over repeat info on completed rows; only items
					// without one can show a repeat tag.
					if (!TextUtils.isEmpty(item.getDdayDate())) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

						try {
							contentHolder.optionView.setVisibility(View.VISIBLE);

							// Today is formatted and then parsed back so the time of day is
							// dropped. The difference then counts whole days, rounded so that a
							// daylight-saving hour in between does not cost a day; for example, 3 days
							// ahead gives 259200000 ms / 86400000 = 3. A D-day date that cannot be
							// parsed leaves the option view visible with no text.
							Date from = sdf.parse(sdf.format(new Date()));
							Date to = sdf.parse(item.getDdayDate());

							if (from != null && to != null) {
								long calDate = to.getTime() - from.getTime();
								long calDateD = Math.round(calDate / (24.0 * 60 * 60 * 1000));

								// A future date formats the day count into tag1, the same day uses
								// tag2, and a past date formats the absolute count into tag3. For
								// example, -2 shows 2.
								if (calDateD > 0) {
									contentHolder.optionView.setText(String.format(RManager.getText(context, "fassdk_todo_dday_tag1"), calDateD));
								} else if (calDateD == 0) {
									contentHolder.optionView.setText(RManager.getStringID(context, "fassdk_todo_dday_tag2"));
								} else {
									contentHolder.optionView.setText(String.format(RManager.getText(context, "fassdk_todo_dday_tag3"), Math.abs(calDateD)));
								}
							}
						} catch (ParseException e) {
							LogUtil.printStackTrace(e);
						}
					} else {
						// A cycle of 0 shows no tag. Each of 1 to 4 picks its own label resource,
						// and any other value leaves the tag empty.
						int repeatCycle = item.getRepeatCycle();

						if (repeatCycle != 0) {
							String strCycle = null;
							String strDate = null;
							String tag = null;

							switch (repeatCycle) {
								case 1:
									// a daily repeat shows its label without a date part
									tag = resourceLoader.getString("fassdk_todo_repeat_daily");
									break;
								case 2:
									try {
										strCycle = resourceLoader.getString("fassdk_todo_repeat_weekly");
										strDate = item.getRepeatOption();
									} catch (Exception e) {
										LogUtil.printStackTrace(e);
									}
									break;
								case 3:
									try {
										strCycle = resourceLoader.getString("fassdk_todo_repeat_monthly");
										strDate = item.getRepeatOption();
									} catch (Exception e) {
										LogUtil.printStackTrace(e);
									}
									break;
								case 4:
									try {
										strCycle = resourceLoader.getString("fassdk_todo_repeat_yearly");

										// For cycle 4 the repeat option is split on dashes. Only a
										// three-part value keeps its last two parts, so a-b-c
										// becomes b-c; any other shape leaves strDate null, and
										// then no tag is built.
										String[] dateSplit = item.getRepeatOption().split("-");

										if (dateSplit.length == 3) {
											strDate = dateSplit[1] + "-" + dateSplit[2];
										}

									} catch (Exception e) {
										LogUtil.printStackTrace(e);
									}
									break;
							}

							try {
								// Cycles 2 to 4 get a tag only when both the label and the date
								// part are present. The tag pattern is then filled with the cycle
								// first and the date second.
								if (!TextUtils.isEmpty(strCycle) && !TextUtils.isEmpty(strDate)) {
									tag = String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), strCycle, strDate);
								}
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}

							if (!TextUtils.isEmpty(tag)) {
								contentHolder.optionView.setText(tag);

								try {
									// The repeat icon sits at the end of the text. Each compound
									// drawable is wrapped, mutated and tinted, so the tint does
									// not spread to other users of the same drawable.
									Drawable repeatIcon = resourceLoader.getDrawable("fassdk_todo_repeat");
									contentHolder.optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, repeatIcon, null);
									contentHolder.optionView.setCompoundDrawablePadding(GraphicsUtil.dpToPixel(context, 4.0));

									Drawable[] drawables = contentHolder.optionView.getCompoundDrawablesRelative();
									for (Drawable drawable : drawables) {
										if (drawable != null) {
											DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), nColor);
										}
									}
								} catch (Exception e) {
									LogUtil.printStackTrace(e);
								}

								contentHolder.optionView.setVisibility(View.VISIBLE);
							}
						}
					}

					// Strike-through is added on top of the current flags. The reset to paintFlags
					// at the start of binding removes it when the holder is reused for an open
					// row.
					contentHolder.titleView.setPaintFlags(contentHolder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					contentHolder.titleView.setTextColor(nColor);
				}
				break;
				// Rows for which checkRepeatComplete returns true get a next-occurrence tag built
				// below. All other rows, and any exception thrown, fall back to the common tag
				// from CalendarHelper.
				case VIEWTYPE_CONTENT_WIDGET: {
					String tag = null;

					try {
						if (settingsDb.checkRepeatComplete(item.getPrimaryKey())) {
							// today's repeat is done, so the tag shows the next occurrence
							try {
								Calendar today = Calendar.getInstance();
								int repeatCycle = item.getRepeatCycle();
								switch (repeatCycle) {
									case 1:
										tag = String.format(resourceLoader.getString("fassdk_todo_detail_next_repeat"), resourceLoader.getString("fassdk_todo_detail_next_repeat_daily"));
										break;
									case 2:
										// The weekly option is a comma-separated list of localized
										// day names. A single entry is itself the next day;
										// otherwise the entry after today's name is used, wrapping
										// to the first. With Mon, Wed, Fri, today Wed gives Fri
										// and today Fri gives Mon. If today is not in the list,
										// setDay stays null and the fallback tag is used.
										String[] split = item.getRepeatOption().split(",");
										int splitLength = split.length;
										String setDay = null;

										if (splitLength == 1) {
											setDay = split[0].trim();
										} else {
											String todayDay = null;

											// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
											// Saturday. Each value is turned into the localized
											// short name that the option entries are compared
											// against.
											switch (today.get(Calendar.DAY_OF_WEEK)) {
												case 1:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_sun");
													break;
												case 2:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_mon");
													break;
												case 3:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_tue");
													break;
												case 4:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_wed");
													break;
												case 5:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_thu");
													break;
												case 6:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_fri");
													break;
												case 7:
													todayDay = resourceLoader.getString("fassdk_todo_day_of_week_sat");
													break;
											}

											if (!TextUtils.isEmpty(todayDay)) {
												for (int i = 0; i < splitLength; i++) {
													if (todayDay.equals(split[i].trim())) {
														if (i == splitLength - 1) {
															setDay = split[0].trim();
														} else {
															setDay = split[(i + 1)].trim();
														}
														break;
													}
												}
											}
										}

										// setDay is mapped back to its next-repeat phrase by
										// comparing it with each localized day name in turn.
										if (setDay != null) {
											String contentText = null;

											if (resourceLoader.getString("fassdk_todo_day_of_week_sun").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_sun");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_mon").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_mon");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_tue").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_tue");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_wed").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_wed");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_thu").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_thu");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_fri").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_fri");
											} else if (resourceLoader.getString("fassdk_todo_day_of_week_sat").equals(setDay)) {
												contentText = resourceLoader.getString("fassdk_todo_detail_next_repeat_sat");
											}

											tag = String.format(resourceLoader.getString("fassdk_todo_detail_next_repeat"), contentText);
										}
										break;
									case 3:
										try {
											// Monthly options are day-of-month numbers. A single
											// entry adds one month to today's date. Otherwise the
											// day after today's entry is used; with 5 and 20, day
											// 5 gives the 20th, and day 20 adds a month and sets
											// the 5th. The month is added before the day is set,
											// so the new day lands in the following month.
											String[] monthlyOption = item.getRepeatOption().split(",");
											int monthlyOptionLength = monthlyOption.length;

											if (monthlyOptionLength == 1) {
												today.add(Calendar.MONTH, 1);
											} else {
												int todayDate = today.get(Calendar.DATE);

												for (int i = 0; i < monthlyOptionLength; i++) {
													if (todayDate == Integer.parseInt(monthlyOption[i].trim())) {
														if (i == monthlyOptionLength - 1) {
															today.add(Calendar.MONTH, 1);
															today.set(Calendar.DATE, Integer.parseInt(monthlyOption[0].trim()));
														} else {
															today.set(Calendar.DATE, Integer.parseInt(monthlyOption[(i + 1)].trim()));
														}
														break;
													}
												}
											}

											// The next date is formatted with the MMdd pattern. A
											// number that cannot be parsed is caught here and
											// leaves the tag empty.
											tag = String.format(resourceLoader.getString("fassdk_todo_detail_next_repeat"), CalendarHelper.getDatePatternText(today.getTime(), "MMdd"));
										} catch (Exception e) {
											LogUtil.printStackTrace(e);
										}
										break;
									case 4:
										// Yearly repeats simply show the date one year from today,
										// formatted as yyyyMMdd.
										today.add(Calendar.YEAR, 1);
										tag = String.format(resourceLoader.getString("fassdk_todo_detail_next_repeat"), CalendarHelper.getDatePatternText(today.getTime(), "yyyyMMdd"));
										break;
								}
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}

							// no next-repeat text could be built, use the regular tag
							if (TextUtils.isEmpty(tag)) {
								tag = CalendarHelper.getTodoTagText(context, item, 0);
							}
						} else {
							tag = CalendarHelper.getTodoTagText(context, item, 0);
						}
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}

					// The widget tag's icon is tinted with modeColor, while completed rows use the
					// darker nColor.
					if (!TextUtils.isEmpty(tag)) {
						contentHolder.optionView.setText(tag);

						try {
							Drawable repeatIcon = resourceLoader.getDrawable("fassdk_todo_repeat");
							contentHolder.optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, repeatIcon, null);
							contentHolder.optionView.setCompoundDrawablePadding(GraphicsUtil.dpToPixel(context, 4.0));

							Drawable[] drawables = contentHolder.optionView.getCompoundDrawablesRelative();
							for (Drawable drawable : drawables) {
								if (drawable != null) {
									DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), modeColor);
								}
							}
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}

						contentHolder.optionView.setVisibility(View.VISIBLE);
					}
				}
				break;
				// Open rows show the common tag text. When it equals the dday_tag2 string, which
				// the D-day code above uses for a zero-day difference, it is drawn bold in a
				// highlight color.
				case VIEWTYPE_CONTENT:
					String tag = CalendarHelper.getTodoTagText(context, item, 0);

					if (!TextUtils.isEmpty(tag)) {
						contentHolder.optionView.setVisibility(View.VISIBLE);
						contentHolder.optionView.setText(tag);

						if (resourceLoader.getString("fassdk_todo_dday_tag2").equals(tag)) {
							contentHolder.optionView.setTextColor(Color.parseColor("#FFAC00"));
							contentHolder.optionView.setTypeface(contentHolder.optionView.getTypeface(), Typeface.BOLD);
						}
					}
					break;
			}
		}
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Layouts are looked up by name through ResourceLoader, and content rows pick the centered
		// layout in horizontal mode.
		if (viewType == VIEWTYPE_ALL_FOLDER || viewType == VIEWTYPE_COMPLETE_FOLDER) {
			View view = resourceLoader.inflateLayout(context, "fassdk_todo_detail_list_row_header", parent, false);

			if (view != null) {
				return new HeaderViewHolder(view);
			}
		} else if (viewType == VIEWTYPE_EMPTY) {
			View view = resourceLoader.inflateLayout(context, "fassdk_todo_detail_list_row_empty", parent, false);

			if (view != null) {
				return new EmptyViewHolder(view);
			}
		} else if (viewType == VIEWTYPE_AD) {
			View view = resourceLoader.inflateLayout(context, "fassdk_todo_detail_list_row_ad", parent, false);

			if (view != null) {
				return new AdViewHolder(view);
			}
		} else {
			View view;

			if (viewMode == VIEWMODE_HORIZONTAL) {
				view = resourceLoader.inflateLayout(context, "fassdk_todo_detail_list_row_contents_center", parent, false);
			} else {
				view = resourceLoader.inflateLayout(context, "fassdk_todo_detail_list_row_contents", parent, false);
			}

			if (view != null) {
				return new ContentViewHolder(view);
			}
		}
		return null;
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Only rows of type 0, 1 and 3 can be swapped, and only with each other. Headers,
		// completed rows, repeat rows, ads and the empty row refuse the move, and false is
		// returned.
		try {
			if ((getItemViewType(fromPosition) == TodoListAdapter.VIEWTYPE_TITLE || getItemViewType(fromPosition) == TodoListAdapter.VIEWTYPE_CONTENT || getItemViewType(fromPosition) == TodoListAdapter.VIEWTYPE_CONTENT_WIDGET)
					&& (getItemViewType(toPosition) == TodoListAdapter.VIEWTYPE_TITLE || getItemViewType(toPosition) == TodoListAdapter.VIEWTYPE_CONTENT || getItemViewType(toPosition) == TodoListAdapter.VIEWTYPE_CONTENT_WIDGET)) {
				TodoItem fromItem = (TodoItem) items.get(fromPosition);
				TodoItem toItem = (TodoItem) items.get(toPosition);

				// Dragging an item with index 2 onto one with 5 gives the dragged item 5 and the
				// other 4. Dragging 5 onto 2 gives the dragged item 2 and the other 3. Both are
				// marked user-sorted before their list slots are swapped.
				int sourceOrderByIndex = fromItem.getOrderByIndex();
				int destOrderByIndex = toItem.getOrderByIndex();

				if (destOrderByIndex > sourceOrderByIndex) {
					toItem.setOrderByIndex(destOrderByIndex - 1);
				} else {
					toItem.setOrderByIndex(destOrderByIndex + 1);
				}

				toItem.setUserSort(1);
				fromItem.setOrderByIndex(destOrderByIndex);
				fromItem.setUserSort(1);

				items.set(toPosition, fromItem);
				items.set(fromPosition, toItem);

				// notifyItemMoved lets the RecyclerView animate the swap instead of rebinding the
				// whole list.
				notifyItemMoved(fromPosition, toPosition);

				moved = true;
				return true;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	@Override
	public int getItemCount() {
		// Returns 0 before setListData has run.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The layout is decided by the type stored on the row itself, so items must hold the given
		// position.
		return items.get(position).getViewType();
	}

	public void setOnTodoListEventListener(TodoEventListener onTodoListEventListener) {
		this.eventListener = onTodoListEventListener;
	}

	public void setTodoListOnStartDragListener(OnStartDragListener listener) {
		this.dragListener = listener;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	/**
	 * Only ACTION_DOWN acts. It plays text-handle-move haptics on API 27 (O_MR1) and up and a
	 * long-press buzz below that, then asks the drag listener to start dragging this holder.
	 * Returning false leaves the touch unconsumed.
	 */
	private boolean onDragTouch(ContentViewHolder holder, View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE);
			} else {
				view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}

			if (dragListener != null) {
				dragListener.onStartDrag(holder);
			}
		}

		return false;
	}

	/**
	 * True only after select-all has set allSelected and the checked count still equals the folder
	 * count. Unchecking any child clears allSelected, which makes this false.
	 */
	public boolean isAllSelectedDelete() {
        return allSelected && allCount == checkedAllCount;
	}

	public boolean isCompleteSelectedDelete() {
        return completeSelected && completeCount == checkedCompleteCount;
    }

	public boolean isMoveItem() {
		return moved;
	}

	/**
	 * Holds one to-do row's views. It reports row clicks by adapter position and keeps the delete
	 * counters in step with its checkbox.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		public CheckBox checkBox;
		public TextView optionView;
		public TextView titleView;
		public TextView memoView;
		public ImageView memoIcon;
		public TextView completeDateView;
		public ImageView moveButton;

		public ContentViewHolder(@NonNull View itemView) {
			super(itemView);

			GraphicsUtil.setTypepace(itemView);

			itemView.setOnClickListener(this);

			checkBox = (CheckBox) resourceLoader.findViewById(itemView, "cb_todo_delete");
			optionView = (TextView) resourceLoader.findViewById(itemView, "tv_todo_option");
			titleView = (TextView) resourceLoader.findViewById(itemView, "tv_todo_title");
			memoView = (TextView) resourceLoader.findViewById(itemView, "tv_todo_memo");
			completeDateView = (TextView) resourceLoader.findViewById(itemView, "tv_todo_complete_date");

			// memoIcon is looked up only for the vertical layout and stays null in horizontal
			// mode. Binding touches it only when the mode is vertical.
			if (viewMode == VIEWMODE_VERTICAL)
				memoIcon = (ImageView) resourceLoader.findViewById(itemView, "iv_todo_memo");

			moveButton = (ImageView) resourceLoader.findViewById(itemView, "iv_todo_move_btn");
			// Each new holder overwrites the shared paintFlags with the layout's default title
			// flags, which are read before binding adds any strike-through.
			paintFlags = titleView.getPaintFlags();

			checkBox.setOnCheckedChangeListener(this);
		}

		@Override
		public void onClick(View view) {
			// Passes the binding position to the listener, which resolves the row itself.
			int position = getBindingAdapterPosition();

			if (eventListener != null) {
				eventListener.onItemClick(position);
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			int position = getBindingAdapterPosition();
			ListItem item = getItem(position);
			// changed is computed before the flag is written, so the counters move only when the
			// checkbox value differs from the item's stored flag. Binding's setChecked with the
			// same value leaves them untouched.
			boolean changed = item.isDeleteChecked() != isChecked;
			item.setDeleteChecked(isChecked);

			ViewGroup parent = (ViewGroup) compoundButton.getParent();

			// The card is reached as the checkbox's grandparent only when the direct parent is a
			// ConstraintLayout. Under any other parent, both the counters and the card alpha are
			// left as they are.
			if (parent instanceof ConstraintLayout) {
				CardView cardView = (CardView) parent.getParent();
				int alpha;

				// Positions up to allCount are counted against the all folder, and later ones
				// against the completed folder. With allCount 3, position 3 counts as an all row
				// and position 4 as a completed row.
				if (position <= allCount) {
					if (isChecked) {
						if (changed) checkedAllCount++;
						// A checked row's card gets alpha 128 of 255, and an unchecked one is
						// fully opaque. Unchecking also clears the folder's select-all flag.
						alpha = 128;
					} else {
						alpha = 255;
						if (changed) {
							checkedAllCount--;
							allSelected = false;
						}
					}
				} else {
					if (isChecked) {
						if (changed) checkedCompleteCount++;
						alpha = 128;
					} else {
						alpha = 255;
						if (changed) {
							checkedCompleteCount--;
							completeSelected = false;
						}
					}
				}

				cardView.setCardBackgroundColor(cardView.getCardBackgroundColor().withAlpha(alpha));
			}

			if (eventListener != null) {
				// The listener receives the total checked across both folders.
				int count = checkedAllCount + checkedCompleteCount;

				eventListener.onItemDelete(count);
			}
		}
	}

	/**
	 * One click listener serves both the header row and its select-all button, and the two are
	 * told apart by view id.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView titleView;
		public ImageView iconView;
		public TextView selectAllButton;

		public HeaderViewHolder(@NonNull View itemView) {
			super(itemView);

			GraphicsUtil.setTypepace(itemView);

			itemView.setOnClickListener(this);

			titleView = (TextView) resourceLoader.findViewById(itemView, "tv_header_title");
			iconView = (ImageView) resourceLoader.findViewById(itemView, "iv_header_icon");
			selectAllButton = (TextView) resourceLoader.findViewById(itemView, "tv_selected_all_btn");
			selectAllButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// resourceLoader.id turns the view's name into its runtime id, matching how views are
			// found by name in this class.
			if (view.getId() == resourceLoader.id.get("tv_selected_all_btn")) {
				int position = getBindingAdapterPosition();
				ListItem item = getItem(position);
				boolean isCheck = false;
				int count = 0;

				// Select-all toggles. If not every child is checked, all are checked and the
				// folder size is reported; if all are checked, all are unchecked and 0 is
				// reported.
				if (item.getViewType() == TodoListAdapter.VIEWTYPE_ALL_FOLDER) {
					if (allCount != checkedAllCount) {
						count = allCount;
						isCheck = true;
						allSelected = true;
					} else {
						allSelected = false;
					}

					// The all folder's children are taken as positions after the header up to
					// allCount. The completed folder's children are the completeCount rows after
					// its own header; for example, a header at 5 with completeCount 2 covers
					// positions 6 and 7.
					for (int i = position + 1; i <= allCount; i++) {
						getItem(i).setDeleteChecked(isCheck);
					}
					checkedAllCount = isCheck ? allCount : 0;
				} else {
					if (completeCount != checkedCompleteCount) {
						count = completeCount;
						isCheck = true;
						completeSelected = true;
					} else {
						completeSelected = false;
					}

					for (int i = position + 1; i <= (completeCount + position); i++) {
						getItem(i).setDeleteChecked(isCheck);
					}
					checkedCompleteCount = isCheck ? completeCount : 0;
				}

				if (eventListener != null) {
					eventListener.onItemDelete(count);
				}

				// The flags on the items and the checked counters are both set here. Rebinding
				// calls setChecked on each checkbox to show the new state.
				notifyDataSetChanged();
			} else if (!deleteMode) {
				// Outside delete mode, a header click flips the stored hidden flag for its folder,
				// where 0 means shown and 1 means hidden. isOn is true when the flag was 0, so 1
				// is stored and setFolded receives false, which takes the rows out.
				int position = getBindingAdapterPosition();
				ListItem item = items.get(position);
				boolean isOn = true;
				int viewType = item.getViewType();

				if (viewType == VIEWTYPE_ALL_FOLDER) {
					if (Integer.parseInt(settingsDb.getSettingValue("isInvisibleAll").toString()) == 0) {
						isOn = true;
					} else {
						isOn = false;
					}

					ContentValues settings = new ContentValues();
					if (isOn) {
						settings.put("isInvisibleAll", 1);
					} else {
						settings.put("isInvisibleAll", 0);
					}

					settingsDb.updateSetting(settings);
				} else if (viewType == VIEWTYPE_COMPLETE_FOLDER) {
					if (Integer.parseInt(settingsDb.getSettingValue("isInvisibleComplete").toString()) == 0) {
						isOn = true;
					} else {
						isOn = false;
					}

					ContentValues settings = new ContentValues();
					if (isOn) {
						settings.put("isInvisibleComplete", 1);
					} else {
						settings.put("isInvisibleComplete", 0);
					}

					settingsDb.updateSetting(settings);
				}

				setFolded(position, !isOn);

				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the adapter's own list, so folded rows are not in it and changes made through it
	 * show on screen.
	 */
	public ArrayList<ListItem> getListData() {
		return items;
	}

	/**
	 * Out-of-range positions give null, including the -1 that getBindingAdapterPosition returns
	 * for a holder with no position.
	 */
	public ListItem getItem(int position) {
		return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	/**
	 * The rows are copied into a new list, so later changes to the caller's list do not reach the
	 * adapter. A null argument gives an empty list.
	 */
	public void setListData(ArrayList<ListItem> items) {
		try {
			this.items = new ArrayList<>();

			if (items != null) {
				this.items.addAll(items);
			}

			// Outside search and delete mode the fold state is rebuilt from settings. A leftover
			// folded all list is dropped and its setting reset to shown, and then each folder is
			// folded where its setting says hidden.
			if (!searchMode && !deleteMode) {
				if (foldedAllItems != null) {
					foldedAllItems = null;

					ContentValues settings = new ContentValues();
					settings.put("isInvisibleAll", 0);


					settingsDb.updateSetting(settings);
				}

				boolean isOnAll = Integer.parseInt(settingsDb.getSettingValue("isInvisibleAll").toString()) == 0;
				boolean isOnComplete = Integer.parseInt(settingsDb.getSettingValue("isInvisibleComplete").toString()) == 0;

				setFolded(0, isOnAll);

				for (int i = 0; i < this.items.size(); i++) {
					ListItem item = this.items.get(i);

					if (item.getViewType() == VIEWTYPE_COMPLETE_FOLDER) {
						setFolded(i, isOnComplete);
						break;
					}
				}
			}

			// An exception anywhere in the block is logged, and the refresh is then skipped.
			notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	// isOn == true puts the hidden rows back under the folder header, false takes them out
	public final void setFolded(int position, boolean isOn) {
		try {
			ListItem item = getItem(position);

			if (item instanceof TodoItem) {
				TodoItem folderItem = (TodoItem) item;

				// Unfolding reinserts the saved rows in order right after the header and then sets
				// the saved list to null, which is what marks the folder as open.
				if (isOn) {
					if (folderItem.getViewType() == VIEWTYPE_ALL_FOLDER) {
						if (foldedAllItems != null) {
							int count = position + 1;
							for (ListItem foldedItem : foldedAllItems) {
								items.add(count++, foldedItem);
							}

							notifyDataSetChanged();
							foldedAllItems = null;

							try {
								// Fold and unfold events are logged through
								// FirebaseAnalyticsHelper. A logging failure is caught, so it
								// cannot interrupt the list change.
								FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_ALL_TODO_MENU_UNFOLD");
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					} else if (folderItem.getViewType() == VIEWTYPE_COMPLETE_FOLDER) {
						if (foldedCompleteItems != null) {
							int count = position + 1;
							for (ListItem foldedItem : foldedCompleteItems) {
								items.add(count++, foldedItem);
							}

							notifyDataSetChanged();
							foldedCompleteItems = null;

							try {
								FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_COMPETE_TODO_MENU_UNFOLD");
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					}
				} else {
					// Folding moves the getCount rows that follow the header, always removing at
					// position plus one because each removal shifts the next row into that slot. A
					// header at 0 with count 3 moves rows 1, 2 and 3 into the folded list. This
					// branch does not notify; the callers refresh the list afterwards.
					if (folderItem.getViewType() == VIEWTYPE_ALL_FOLDER) {
						foldedAllItems = new ArrayList<>();
						int itemCount = folderItem.getCount();
						int count = position + 1;

						for (int i = 0; i < itemCount; i++) {
							foldedAllItems.add(items.remove(count));
						}

						try {
							FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_ALL_TODO_MENU_FOLD");
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					} else if (folderItem.getViewType() == VIEWTYPE_COMPLETE_FOLDER) {
						foldedCompleteItems = new ArrayList<>();
						int itemCount = folderItem.getCount();
						int count = position + 1;

						for (int i = 0; i < itemCount; i++) {
							foldedCompleteItems.add(items.remove(count));
						}

						try {
							FirebaseAnalyticsHelper.getInstance(context).writeLog("CLICK_COMPETE_TODO_MENU_FOLD");
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Placeholder row with no bound views.
	 */
	public class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Starts hidden and is shown only when a wide banner loads. A failed load removes the row from
	 * items and notifies the removal at the holder's position.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder {
		public TextView adTitleView;
		public FineADView adView;

		public AdViewHolder(View itemView) {
			super(itemView);

			itemView.setVisibility(View.GONE);

			adTitleView = (TextView) resourceLoader.findViewById(itemView, "tv_ad_title");
			adView = (FineADView) resourceLoader.findViewById(itemView, "fine_wide_ad_container");

			// The ad is requested each time the view is attached to a window rather than once in
			// the constructor, so a reattached view loads again; detaching does nothing.
			adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					new FineADManager.Builder(adView).showAd(true).loadWideBannerAd(true, "wide_sub", new FineADListener.SimpleFineADListener() {
						@Override
						public void onADFailed(FineADError error) {
							int position = getBindingAdapterPosition();

							try {
								ArrayList<ListItem> listData = items;
								listData.remove(position);
								notifyItemRemoved(position);
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}

						@Override
						public void onADLoaded(FineADView adView) {
							super.onADLoaded(adView);
							itemView.setVisibility(View.VISIBLE);
						}
					}).build();
				}

				@Override
				public void onViewDetachedFromWindow(View v) {

				}
			});
		}
	}

	/**
	 * Called from onDragTouch with the row's holder when a move handle is pressed.
	 */
	public interface OnStartDragListener {
		void onStartDrag(RecyclerView.ViewHolder viewHolder);
	}
}
