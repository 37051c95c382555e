package app.drawer;

import android.content.Context;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorDrawerModel;

import java.util.ArrayList;

import app.drawerlist.DrawerListAdapter;

/**
 * Base of a study screen's side menu: the drawer, its expandable list and toggle, the menu rows and
 * their titles, and the purchase row, which goes once the full version is bought.
 */
public class BaseDrawerHelper {
    public Context mContext;
    public DrawerLayout mCustomDrawerLayout;
    public ExpandableListView mExpandableListView;
    public ActionBarDrawerToggle mDrawerToggle;
    public String mDisplayMode;
    public ExtShareAdapter mShareAppAdapter;
    public ArrayList<BravolorDrawerModel> mDrawerList;
    public DrawerListAdapter mAdapter;
    public DrawerMenuModel mPurchaseMenu, mFrandMenu;
    public String MENU_MAIN, MENU_BOOKMARK, MENU_STUDY, MENU_FULLVERSION, MENU_FRIEND, MENU_SETTING;

    public BaseDrawerHelper(Context context) {
        mContext = context;
    }

    /** Buys the full version through the app's configurator (the store's billing). */
    public void purchase() {
        FineScreenConfigurator.getConfigurator(mContext).purchase();
    }

    /** With the full version bought, the purchase row leaves the menu. */
    public void removeFullVersionList() {
        if (!ScreenAPI.getInstance(mContext).isFullVersion() || mDrawerList == null) return;
        for (int i = mDrawerList.size() - 1; i >= 0; i--) {
            if (MENU_FULLVERSION != null && MENU_FULLVERSION.equals(mDrawerList.get(i).getMenuModel().getTitle())) mDrawerList.remove(i);
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
