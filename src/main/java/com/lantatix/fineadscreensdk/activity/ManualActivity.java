/*
 * Hosts the manual pages in a ViewPager built in code, which is the whole content view, paged by
 * MenualPagerAdapter with the support fragment manager.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelrivik.bravolor.MenualPagerAdapter;

/**
 * The app's manual: the onboarding pages (MenualPagerAdapter); their start button or skip text
 * shows the first screen.
 */
public class ManualActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";

    public ViewPager viewPager;

    /**
     * The type goes into the intent under EXTRA_TYPE; NEW_TASK allows a caller that is not an
     * activity.
     */
    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, ManualActivity.class).putExtra(EXTRA_TYPE, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // A fragment pager adapter adds its pages to the pager by view id, so the pager needs an
        // id before the adapter is set.
        viewPager.setId(android.R.id.list);
        setContentView(viewPager);
        viewPager.setAdapter(new MenualPagerAdapter(getSupportFragmentManager(), this));
    }
}
