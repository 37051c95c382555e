/*
 * Builds a slide-in menu panel from the layout under a host container and fills its list from a
 * list of ScreenMenu items. setMenu stores the container, items and drawer listener, then runs
 * setupDrawer. setupDrawer locates the drawer, attaches the listener and the drawer ad view, locks
 * the drawer, sizes the panel and wires the adapter. It also fills an optional header depending on
 * the app's category. The inner adapter and holder read the shared menus field and the outer
 * resourceLoader. Each row's click closes the drawer through hideView before running the item's
 * own action.
 */
package app.drawer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.firstscreen.FirstScreenPackage;

import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import app.overlay.DrawerAdLoader;
import weather2.WeatherUtil;

public class MenuDrawer {
    public Context mContext;
    public ResourceLoader resourceLoader;

    /**
     * Set only by setMenu; while it is null, setupDrawer does nothing and leaves drawerLayout and
     * the list views unassigned.
     */
    public ViewGroup menuContainer;
    /**
     * Assigned only in setupDrawer; showView, hideView and isOpen use it directly, so they require
     * setMenu to have run with a non-null container first.
     */
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    /**
     * Read live by the adapter for counts and binding; if it is null, getItemCount catches the
     * exception and reports zero rows.
     */
    public ArrayList<ScreenMenu> menus;
    public MenuAdapter adapter;

    public DrawerLayout.DrawerListener drawerListener;

    public MenuDrawer(Context context) {
        mContext = context;
        resourceLoader = ResourceLoader.createInstance(context);
    }

    /**
     * 메뉴 화면 세팅
     */
    public final void setupDrawer() {
        if (menuContainer != null) {
            drawerLayout = (DrawerLayout) resourceLoader.findViewById(menuContainer, "ll_screen_menu");
            drawerLayout.addDrawerListener(drawerListener);

            DrawerAdLoader.addFineCPIViewOnDrawerLayout(mContext, drawerLayout, true);

            // Locked closed right after setup, so the user cannot swipe the panel open until
            // setDrawerLock(false) is called.
            setDrawerLock(true);

            recyclerView = (RecyclerView) resourceLoader.findViewById(drawerLayout, "rv_list");
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);

            // 메뉴 너비는 화면 너비의 80%
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            NavigationView navMenu = (NavigationView) resourceLoader.findViewById(drawerLayout, "nav_menu");
            ViewGroup.LayoutParams params = navMenu.getLayoutParams();
            params.width = width;
            navMenu.setLayoutParams(params);

            // The adapter reads the menus field directly, so a list assigned later only shows
            // after the adapter is notified of the change.
            adapter = new MenuAdapter();
            recyclerView.setAdapter(adapter);

            if ("weather".equals(FirstScreenPackage.getInstance(mContext).getCategoryID())) {
                View topTitleView = resourceLoader.findViewById(drawerLayout, "layout_nav_top_title");
                topTitleView.setVisibility(View.VISIBLE);

            } else if ("todo".equals(FirstScreenPackage.getInstance(mContext).getCategoryID())) {
                View topTitleView = resourceLoader.findViewById(drawerLayout, "layout_nav_top_title");
                if (topTitleView != null) {
                    topTitleView.setVisibility(View.VISIBLE);

                    ImageView iconImageView = (ImageView) resourceLoader.findViewById(drawerLayout, "iv_icon");
                    if(iconImageView != null) {
                        try {
                            // Uses the launcher icon of the package named by PACKAGE_NAME; if that
                            // package is not installed, the exception is logged and the image
                            // keeps its layout drawable.
                            iconImageView.setImageDrawable(mContext.getPackageManager().getApplicationIcon(FirstScreenPackage.getInstance(mContext).PACKAGE_NAME));
                        } catch (PackageManager.NameNotFoundException e) {
                            LogUtil.printStackTrace(e);
                        }
                    }

                    TextView titleTextView = (TextView) resourceLoader.findViewById(drawerLayout, "tv_title");
                    if (titleTextView != null) {
                        titleTextView.setText(resourceLoader.getString("fassdk_todo_title"));
                    }
                }
            }
        }
    }

    /**
     * Stores all three inputs before calling setupDrawer, which reads menuContainer and
     * drawerListener itself and, through the adapter, menus.
     */
    public void setMenu(ViewGroup container, ArrayList<ScreenMenu> menus, DrawerLayout.DrawerListener listener) {
        this.menuContainer = container;
        this.menus = menus;
        this.drawerListener = listener;

        setupDrawer();
    }

    public void showView() {
        // Opens the panel anchored at the end edge, which is the right edge in left-to-right
        // layouts.
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * 메뉴 뷰 사라지는 처리
     */
    public void hideView() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * 화면 표시 유무
     */
    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(Gravity.END);
    }

    /**
     * 메뉴 화면 잠금 처리
     */
    public void setDrawerLock(boolean isLock) {
        try {
            // Failures here, such as drawerLayout still being null, are logged rather than thrown,
            // unlike in the open and close methods.
            drawerLayout.setDrawerLockMode(isLock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Caches the three child views of one inflated row, with ids resolved by name through
     * resourceLoader.
     */
    public class MenuItemHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public LinearLayout ll_divider;

        public MenuItemHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(resourceLoader.id.get("iv_icon"));
            iv_icon.setTag(resourceLoader.id.get("exclude_shadow"), true);
            tv_title = itemView.findViewById(resourceLoader.id.get("tv_title"));
            ll_divider = itemView.findViewById(resourceLoader.id.get("ll_divider"));
        }

        /**
         * Fills a row in two guarded stages: the icon first, then the title, new badge, click
         * handling and divider. A failure in the first stage hides the icon but still runs the
         * second; only a failure while hiding the icon skips the rest.
         */
        public void bind(ScreenMenu screenMenu) {
            try {
                // The drawable is looked up by the item's resource name and tinted light grey; an
                // unknown name lands in the catch below.
                iv_icon.setImageResource(resourceLoader.drawable.get(screenMenu.icon_rcs_name));
                GraphicsUtil.setImageColorImageView(iv_icon, Color.parseColor("#e3e3e3"));
            } catch (Exception e) {
                try {
                    LogUtil.printStackTrace(e);
                    iv_icon.setVisibility(View.INVISIBLE);
                } catch (Exception e2) {
                    LogUtil.printStackTrace(e2);
                    return;
                }
            }

            try {
                tv_title.setText(screenMenu.title);
                if (screenMenu.isNew) {
                    // From API 17 the badge goes in the relative end slot, so it follows the text
                    // in right-to-left layouts too.
                    if (Build.VERSION.SDK_INT >= 17) {
                        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resourceLoader.getDrawable("fassdk_new"), null);
                    } else {
                        tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, resourceLoader.getDrawable("fassdk_new"), null);
                    }
                    // Leaves a 12dp gap between the text and the badge, converted to pixels for
                    // this device.
                    tv_title.setCompoundDrawablePadding(WeatherUtil.getInstance().convertDpToPx(mContext, 12.0f));
                }

                // Rows without a listener get no click handler at all, so tapping them neither
                // closes the drawer nor does anything else.
                if (screenMenu.onClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the drawer before the item's action runs.
                            hideView();

                            if ((screenMenu != null) &&
                                    (screenMenu.onClickListener != null)) {
                                screenMenu.onClickListener.onClick(v);
                            }

                            // Clearing isNew on the shared ScreenMenu keeps the badge off when the
                            // row is bound again. The view's badge is removed directly because no
                            // rebind is requested.
                            if (screenMenu.isNew) {
                                screenMenu.isNew = false;
                                tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    });
                }

                ll_divider.setVisibility(screenMenu.isShowBottomDivider ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

        }
    }

    public class MenuAdapter extends RecyclerView.Adapter<MenuItemHolder> {

        @NonNull
        @Override
        public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = resourceLoader.inflateLayout("fassdk_screen_menu_item", parent, false);
            MenuItemHolder holder = new MenuItemHolder(view);
            // Holders are never recycled. bind only adds a badge and a click listener and never
            // removes them, so a reused holder could otherwise keep another item's state.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemHolder holder, int position) {
            holder.bind(menus.get(position));
        }

        @Override
        public int getItemCount() {
            try {
                return menus.size();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            return 0;
        }
    }
}
