package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.todo.TodoDayFragment;

import com.lantatix.fineadscreensdk.data.ThemePreviewData;

import listener.FragmentEventListener;

public class ThemePreviewPagerAdapter extends FragmentStateAdapter {

    public final FragmentEventListener listener;
    public ThemePreviewData themePreviewData;

    public ThemePreviewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, FragmentEventListener eventListener) {
        super(fragmentManager, lifecycle);
        this.listener = eventListener;
    }

    public ThemePreviewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, FragmentEventListener eventListener, ThemePreviewData themePreviewData) {
        super(fragmentManager, lifecycle);
        this.listener = eventListener;
        this.themePreviewData = themePreviewData;
    }

    @Override
    public int getItemCount() {
        // The page count is fixed, so createFragment receives positions 0 to 14.
        return 15;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TodoDayFragment fragment = TodoDayFragment.newInstance(position);
        fragment.setOnFragmentEventListener(listener);
        // The three-argument constructor leaves themePreviewData null, so pages then get no
        // preview data.
        if (themePreviewData != null) {
            fragment.setThemePreviewData(themePreviewData);
        }
        return fragment;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // This only delegates to the superclass.
        super.registerAdapterDataObserver(observer);
    }
}
