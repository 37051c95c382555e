/*
 * Feeds an expandable list from a list of drawer models: each group row shows a menu's title and
 * icon, and each child row shows one category of that menu. setContents stores the title of the
 * open screen and refreshes the list. getGroupView compares each menu title with that stored title
 * to choose bold or normal type. Rows are inflated fresh on every call, so no view is reused.
 */
package app.drawerlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorDrawerModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * The side menu's rows: each menu with its icon (a divider when it has no title), the screen open
 * now in bold, and under a menu its categories with their counts.
 */
public class DrawerListAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to look up layout IDs by name through RManager.
     */
    public Context context;
    /**
     * Groups in display order; positions index straight into it, and it is read live, so changes
     * show after notifyDataSetChanged.
     */
    public ArrayList<BravolorDrawerModel> list;
    /**
     * Null until setContents is called, and while null no row is bold.
     */
    public String contents;

    public DrawerListAdapter(Context context, ArrayList<BravolorDrawerModel> list) {
        this.context = context;
        this.list = list;
    }

    /** The title of the menu whose screen is open. */
    public void setContents(String selectedTitle) {
        contents = selectedTitle;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A menu's category list must not be null; an empty list gives a group with no children.
        return list.get(groupPosition).getCategoryModels().size();
    }

    @Override
    public BravolorDrawerModel getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public CommonCategoryModel getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCategoryModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change when the list changes; hasStableIds returns
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row; the layout's root must be a
        // TextView or the cast fails.
        TextView row = (TextView) LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_drawer_list_group"), parent, false);
        String title = getGroup(groupPosition).getMenuModel().getTitle();
        row.setText(title);
        row.setCompoundDrawablesWithIntrinsicBounds(getGroup(groupPosition).getMenuModel().getDrawable(), null, null, null);
        // A null title is never bold, even when contents is also null.
        row.setTypeface(null, title != null && title.equals(contents) ? Typeface.BOLD : Typeface.NORMAL);
        // A height of one pixel turns a menu without a title into a thin divider line.
        if (title == null) row.setHeight(1);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(RManager.getLayoutID(context, "fassdk_drawer_list_child"), parent, false);
        CommonCategoryModel category = getChild(groupPosition, childPosition);
        // A category titled News with a count of 12 reads "News (12)".
        row.setText(category.getTitle() + " (" + category.getCount() + ")");
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
