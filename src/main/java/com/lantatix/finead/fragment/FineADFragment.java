/*
 * Holds the state a tester page shares: the placement given at construction, the resource loader
 * made on attach, the result TextView, and the FineAD whose chain is destroyed with the fragment.
 * The argument-free onCreateView() is a helper that subclasses call, not the framework callback.
 */
package com.lantatix.finead.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;

/**
 * Base of the SDK's ad-tester pages: one placement, a result line and the FineAD that loads it.
 * Subclasses inflate contentView, call onCreateView() and implement requestAD.
 */
public abstract class FineADFragment extends Fragment {

    public final String mPlacement;
    public View contentView;
    public TextView text_result;
    public FineAD fineAD;
    public ResourceLoader NR;
    public View listHeader;

    public FineADFragment(String placement) {
        mPlacement = placement;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Made on attach, so it exists before any view is built.
        NR = ResourceLoader.createInstance(context);
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** Finds the result line and asks for the ad. */
    public void onCreateView() {
        // Without contentView the result line stays null, yet the ad is still requested.
        if (contentView != null) {
            text_result = NR.findViewById(contentView, "text_result");
        }
        requestAD();
    }

    public abstract void requestAD();

    public abstract void requestAD(String placeKey);

    public void setADListHeader(View header) {
        listHeader = header;
    }

    public void setADList(RecyclerView list) {
        // Adds a vertical LinearLayoutManager only when the list has none; an existing manager is
        // kept.
        if (list != null && list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad before the fragment goes, if one was made.
        if (fineAD != null) fineAD.onDestroy();
        super.onDestroy();
    }
}
