/*
 * Supplies spinner rows for a list that may mix FineFont entries and plain strings: getView draws
 * the closed spinner and getDropDownView draws each open row, both finding layouts and view ids by
 * resource name through ResourceLoader. FineFont rows go through bindFont, which shows either the
 * font image (plus its size in the drop-down) or, for id -1, the name area; string rows show their
 * text at 12sp. selectedPosition is shared state: getView overwrites it with each position it
 * draws, setSelectedPosition sets it directly, and the drop-down gives the matching row the theme
 * colour and every other row white. setSpinnerList replaces the items and refreshes the views.
 */
package ui.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lantatix.fineadscreensdk.data.FineFont;
import app.util.ImageLoader2;
import com.lantatix.common.util.ResourceLoader;

import java.util.List;

import ad.nativead.DisplayUtils;

public class FontSpinnerAdapter<T> extends BaseAdapter {
    /**
     * Held by reference as given to setSpinnerList; null means an empty spinner, with getCount
     * returning 0 and getItem returning null.
     */
    public List<T> items;
    /**
     * Row whose drop-down entry is tinted with the theme colour; starts at the first row.
     */
    public int selectedPosition = 0;
    public Context context;

    public FontSpinnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does nothing for a null font. A non-empty image URL is loaded into iv through Picasso even
     * for id -1, where iv is then hidden. size may be null, as getView passes it, so the size text
     * is touched only when present.
     */
    public final void bindFont(FineFont font, ViewGroup parent, ImageView iv, TextView size) {
        if (font != null) {
            if (!TextUtils.isEmpty(font.imageUrl)) {
                ImageLoader2.getPicasso(context).load(Uri.parse(font.imageUrl)).into(iv);
            }

            // An id of -1 shows the name container and hides the image and size; any other id does
            // the reverse and fills the size text from the font.
            if (font.id == -1) {
                parent.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                if (size != null) {
                    size.setVisibility(View.GONE);
                }
            } else {
                parent.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                if (size != null) {
                    size.setVisibility(View.VISIBLE);
                    size.setText(font.getFontSizeString(context));
                }
            }
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ResourceLoader rs = ResourceLoader.createInstance(parent.getContext());

        if (convertView == null) {
            // Inflates only when there is no recycled row. A recycled row keeps the visibility and
            // colours of its last item, so the branches below set visibility explicitly.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceLoader.createInstance(parent.getContext()).layout.get("fassdk_spinner_font_dropdown"), parent, false);
        }

        ImageView iv = convertView.findViewById(rs.id.get("iv_spinner_font_dropdown"));
        ImageView ivCheck = convertView.findViewById(rs.id.get("iv_spinner_font_dropdown_checked"));
        LinearLayout llName = convertView.findViewById(rs.id.get("ll_spinner_font_dropdown_name"));
        TextView name = convertView.findViewById(rs.id.get("tv_spinner_font_dropdown_name"));
        TextView nameExtra = convertView.findViewById(rs.id.get("tv_spinner_font_dropdown_name_extra"));
        TextView fontSize = convertView.findViewById(rs.id.get("tv_spinner_font_size"));

        // Items that are neither FineFont nor String leave the recycled row showing whatever it
        // last held.
        if (items.get(position) instanceof FineFont) {
            bindFont((FineFont) items.get(position), llName, iv, fontSize);
        } else if (items.get(position) instanceof String) {
            name.setText((String) items.get(position));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameExtra.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            if (fontSize != null) {
                fontSize.setVisibility(View.GONE);
            }
        }
        // The check mark is hidden for every row, selected or not.
        ivCheck.setVisibility(View.GONE);

        // Example: with selectedPosition 2, row 2 gets libthm_main_on_color on its image tint and
        // name text, while rows 0, 1 and 3 are tinted white.
        if (selectedPosition == position) {
            iv.setColorFilter(ResourceLoader.createInstance(context).getColor("libthm_main_on_color"), android.graphics.PorterDuff.Mode.SRC_IN);
            name.setTextColor(ResourceLoader.createInstance(context).getColor("libthm_main_on_color"));
        } else {
            iv.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            name.setTextColor(Color.WHITE);
        }

        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    public List<T> getSpinnerList() {
        return items;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceLoader rs = ResourceLoader.createInstance(parent.getContext());
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(rs.layout.get("fassdk_spinner_font_normal"), parent, false);
        }

        ConstraintLayout cl = convertView.findViewById(rs.id.get("cl_spinner_font_parent"));
        LinearLayout llName = convertView.findViewById(rs.id.get("ll_spinner_font_normal"));
        TextView name = convertView.findViewById(rs.id.get("tv_spinner_font_normal"));
        TextView nameExtra = convertView.findViewById(rs.id.get("tv_spinner_font_normal_extra"));
        ImageView iv = convertView.findViewById(rs.id.get("iv_spinner_font_normal"));
        ImageView ivState = convertView.findViewById(rs.id.get("iv_spinner_font_normal_state"));
        // Binding happens only when the image view exists and a list is set; otherwise the view is
        // returned as inflated or recycled.
        if (iv != null && items != null) {
            // Records the position drawn here as selected, which getDropDownView then compares
            // against to choose each row's colour.
            selectedPosition = position;

            if (items.get(position) instanceof FineFont) {

                FineFont theme = (FineFont) items.get(position);
                // FineFont rows get a 10dp right padding and a white image tint, and no size text,
                // since null is passed for it.
                cl.setPadding(0, 0, DisplayUtils.dpToPixel(context, 10.0), 0);
                bindFont(theme, llName, iv, null);
                iv.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
            } else if (items.get(position) instanceof String) {
                // A string row is shrunk to wrap its centred text, with the state icon moved to
                // sit to the right of the name.
                name.setText((String) items.get(position));
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                iv.setVisibility(View.GONE);
                nameExtra.setVisibility(View.GONE);
                llName.setVisibility(View.VISIBLE);

                llName.setGravity(Gravity.CENTER);
                llName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                llName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                cl.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                cl.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the constraints of cl's current children, so applying the set
                // back changes only the state icon's left anchor.
                constraintSet.clone(cl);
                // place the state icon to the right of the name
                constraintSet.connect(ivState.getId(), ConstraintSet.LEFT, llName.getId(), ConstraintSet.RIGHT);

                constraintSet.applyTo(cl);


                ConstraintLayout.LayoutParams ivParams = (ConstraintLayout.LayoutParams) ivState.getLayoutParams();
                ivParams.leftMargin = DisplayUtils.dpToPixel(context, 10.0);
                iv.setLayoutParams(ivParams);


                // Padding is 10dp on the left and 3dp on the other sides, converted to pixels for
                // the screen density.
                cl.setPadding(DisplayUtils.dpToPixel(context, 10.0), DisplayUtils.dpToPixel(context, 3.0), DisplayUtils.dpToPixel(context, 3.0), DisplayUtils.dpToPixel(context, 3.0));
            }
        }

        return convertView;
    }

    public void setDisplayCheck(boolean isDisplayCheck) {

    }

    /**
     * notifyDataSetChanged makes the visible rows redraw with the new highlight.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        this.notifyDataSetChanged();
    }

    public void setSpinnerList(List<T> list) {
        // The new list is used as given; passing null empties the spinner through getCount.
        this.items = list;
        this.notifyDataSetChanged();
    }
}
