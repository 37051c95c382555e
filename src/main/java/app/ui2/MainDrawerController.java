/*
 * Builds and wires the navigation drawer. A fixed list of groups, each a BravolorDrawerModel
 * wrapping a DrawerMenuModel, is shown in an ExpandableListView through DrawerListAdapter. Group
 * clicks are routed by comparing each group's title with the MENU_ strings loaded in
 * buildDrawerMenu, so entries are matched by their localized text, not by position. Only the study
 * group is given children: two categories with ids 9999 and 10000, whose counts come from
 * BranetoStudyProvider. The drawer toggle is then attached to the layout, tinted and synced.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoCategoryActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorDrawerModel;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.drawer.BaseDrawerHelper;
import app.drawerlist.DrawerListAdapter;
import s1.BranetoStudyProvider;

/**
 * Builds the drawer for the braneto screens; the whole menu is built once, from the constructor.
 */
public class MainDrawerController extends BaseDrawerHelper {

    /**
     * All fields must be assigned before buildDrawerMenu, which reads them. removeFullVersionList
     * runs last, once the list and adapter exist.
     */
    public MainDrawerController(Context context, DrawerLayout drawerLayout, ExpandableListView expandableListView, ActionBarDrawerToggle drawerToggle, String displayMode) {
        super(context);
        this.mContext = context;
        this.mCustomDrawerLayout = drawerLayout;
        this.mExpandableListView = expandableListView;
        this.mDrawerToggle = drawerToggle;
        this.mDisplayMode = displayMode;
        buildDrawerMenu();
        removeFullVersionList();
    }

    /**
     * 드로어 메뉴 정보
     */
    public final void buildDrawerMenu() {
        mShareAppAdapter = ExtShareAdapter.getShareAdapter(mContext);
        mDrawerList = new ArrayList<>();

        //메인
        MENU_MAIN = RManager.getText(mContext, "fassdk_braneto_main_title");
        // The home icon uses its highlighted variant only when mDisplayMode equals "main" exactly;
        // a null or empty mode gives the plain icon.
        DrawerMenuModel mMainMenu = new DrawerMenuModel(MENU_MAIN, RManager.getDrawable(mContext, (!TextUtils.isEmpty(mDisplayMode) && mDisplayMode.equals("main")) ? "fassdk_icon_home_orange_on" : "fassdk_icon_home_orange"));
        BravolorDrawerModel mainMenu = new BravolorDrawerModel(mMainMenu);
        mDrawerList.add(mainMenu);

        //즐겨찾기
        MENU_BOOKMARK = RManager.getText(mContext, "fassdk_common_bookmark");
        // Same rule as the home icon, keyed on the mode "bookmark".
        DrawerMenuModel mBookmarkMenu = new DrawerMenuModel(MENU_BOOKMARK, RManager.getDrawable(mContext, (!TextUtils.isEmpty(mDisplayMode) && mDisplayMode.equals("bookmark")) ? "fassdk_icon_bookmark_orange_on" : "fassdk_icon_bookmark_orange"));
        BravolorDrawerModel bookmarkMenu = new BravolorDrawerModel(mBookmarkMenu);
        mDrawerList.add(bookmarkMenu);

        //암기목록
        MENU_STUDY = RManager.getText(mContext, "fassdk_common_study_list");
        DrawerMenuModel mStudyMenu = new DrawerMenuModel(MENU_STUDY, RManager.getDrawable(mContext, "fassdk_icon_study"));
        BravolorDrawerModel studyMenu = new BravolorDrawerModel(mStudyMenu);
        // Ids 9999 and 10000 tag the correct and incorrect study lists, and onChildClick checks
        // 9999 to pick the analytics event. The counts are read only here, so they keep their
        // build-time values.
        studyMenu.getCategoryModels().add(new CommonCategoryModel(9999, RManager.getText(mContext, "fassdk_bravolor_category_correct"), BranetoStudyProvider.getInstance(mContext).getStudySize(true)));
        studyMenu.getCategoryModels().add(new CommonCategoryModel(10000, RManager.getText(mContext, "fassdk_bravolor_category_incorrect"), BranetoStudyProvider.getInstance(mContext).getStudySize(false)));
        mDrawerList.add(studyMenu);

        DrawerMenuModel mSeMenu = new DrawerMenuModel(true);
        BravolorDrawerModel seMenu = new BravolorDrawerModel(mSeMenu);
        mDrawerList.add(seMenu);

        //프리미엄 버전
        MENU_FULLVERSION = RManager.getText(mContext, "fassdk_common_purchase");
        // mPurchaseMenu and mFrandMenu are kept in fields apart from the separate model objects
        // placed in the list.
        mPurchaseMenu = new DrawerMenuModel(MENU_FULLVERSION, RManager.getDrawable(mContext, "fassdk_icon_pro_braneto"));
        BravolorDrawerModel purchaseMenu = new BravolorDrawerModel(new DrawerMenuModel(MENU_FULLVERSION, RManager.getDrawable(mContext, "fassdk_icon_pro_braneto")));
        mDrawerList.add(purchaseMenu);

        //친구초대
        MENU_FRIEND = RManager.getText(mContext, "fassdk_common_friend");
        mFrandMenu = new DrawerMenuModel(MENU_FRIEND, RManager.getDrawable(mContext, "fassdk_btn_share_orange"));
        BravolorDrawerModel friendMenu = new BravolorDrawerModel(new DrawerMenuModel(MENU_FRIEND, RManager.getDrawable(mContext, "fassdk_btn_share_orange")));
        mDrawerList.add(friendMenu);

        //설정
        MENU_SETTING = RManager.getText(mContext, "fassdk_common_setting");
        DrawerMenuModel mSettingMenu = new DrawerMenuModel(MENU_SETTING, RManager.getDrawable(mContext, "fassdk_btn_settings_orange"));
        BravolorDrawerModel settingMenu = new BravolorDrawerModel(mSettingMenu);
        mDrawerList.add(settingMenu);

        //드로어 아답터 설정
        mAdapter = new DrawerListAdapter(mContext, mDrawerList);
        mAdapter.setContents(MENU_MAIN);
        mExpandableListView.setVisibility(View.VISIBLE);
        mExpandableListView.setAdapter(mAdapter);

        //그룹 클릭
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView drawer, View view, int groupPosition, long id) {
                // Titles are checked against each menu in turn. A group with an empty title
                // triggers no action but still closes the drawer.
                if (!TextUtils.isEmpty(mDrawerList.get(groupPosition).getMenuModel().getTitle())) {
                    //메인
                    if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_MAIN)) {
                        // The main entry acts only when hosted by BranetoMainActivity; any other
                        // host just closes the drawer.
                        if (mContext instanceof BranetoMainActivity)
                            ((BranetoMainActivity) mContext).goToMainActivity();
                    }
                    //즐겨찾기
                    else if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_BOOKMARK)) {
                        ((BranetoMainActivity) mContext).goToBookMarkActivity();

                    }
                    //프리미엄 버전
                    else if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_FULLVERSION)) {
                        purchase();
                    }
                    //친구초대
                    else if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_FRIEND)) {
                        mShareAppAdapter.showShare();
                    }
                    //암기목록
                    else if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_STUDY)) {
                        // Returning false before closeDrawer keeps the drawer open, so the list's
                        // default handling can expand or collapse the study group.
                        return false;
                    }
                    //설정
                    else if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_SETTING)) {
                        ScreenSettingActivity.startActivityViaMain(mContext);
                    }
                }
                mCustomDrawerLayout.closeDrawer(mExpandableListView);
                // Returning false leaves the list's default group handling in place after the
                // drawer is closed.
                return false;
            }
        });

        //차일드 클릭
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                if (!TextUtils.isEmpty(mDrawerList.get(groupPosition).getMenuModel().getTitle()) && !TextUtils.isEmpty(mDrawerList.get(groupPosition).getCategoryModels().get(childPosition).getTitle())) {

                    // Only children of the study group open BranetoCategoryActivity, passing the
                    // chosen category.
                    if (mDrawerList.get(groupPosition).getMenuModel().getTitle().equals(MENU_STUDY) && mDrawerList.get(groupPosition).getCategoryModels().size() > childPosition) {
                        CommonCategoryModel cModel = mDrawerList.get(groupPosition).getCategoryModels().get(childPosition);
                        BranetoCategoryActivity.startActivity(mContext, cModel);
                        // Id 9999 logs the correct-study event; any other id, here 10000, logs the
                        // wrong-study event.
                        if (cModel.getId() == 9999) {
                            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("CLICK_CORRECT_STUDY");
                        } else {
                            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("CLICK_WRONG_STUDY");
                        }
                    }
                }
                return false;
            }
        });

        // Registering the toggle as a drawer listener lets its arrow icon follow the drawer as it
        // slides.
        mCustomDrawerLayout.addDrawerListener(mDrawerToggle);

        //타이틀 왼쪽 이미지별 컬러 변경
        DrawerArrowDrawable mDrawerArrow = mDrawerToggle.getDrawerArrowDrawable();
        // The colour resource is looked up by name through RManager and then resolved to a colour
        // value for the arrow.
        mDrawerArrow.setColor(ContextCompat.getColor(mContext, RManager.getColorID(mContext, "fassdk_braneto_main_color")));

        // Tapping the toolbar navigation icon opens the drawer holding the list view.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCustomDrawerLayout.openDrawer(mExpandableListView);
            }
        });

        // syncState matches the toggle icon to the drawer's current open or closed state, after
        // the listener and colour are set.
        mDrawerToggle.syncState();
    }
}
