/*
 * Supplies the five onboarding pages to a view pager, creating a fresh MenualFragment for each
 * requested position.
 */
package com.pelrivik.bravolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class MenualPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;


    public MenualPagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return MenualFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must match the length of MenualFragment's image and text arrays; a larger count would
        // request an index those arrays lack.
        return 5;
    }
}
