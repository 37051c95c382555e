/*
 * Serves a ViewPager from a list it shares with its caller, building either an ad page or a photo
 * page for each position. instantiateItem styles a page by whether it is the current item and
 * wires the delete button to the listener. removeDataChangeView takes an item out after a short
 * delay and notifies the pager. getItemPosition tells the pager that no page is reusable, so every
 * change rebuilds all pages from the list.
 */
package gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.util.ImageLoader2;
import request.AdActionHandler;

/**
 * The album card pager's adapter: photo pages (type 0: the photo turned by its orientation, date,
 * place, delete button) and ad slots (type 1) that leave the list when no ad comes.
 */
public class NewsItem extends PagerAdapter {
    /** Told when the user asks to delete the photo on a page. */
    public interface OnDeletePhotoListener {
        void onDeletePhoto(Uri uri, int position);
    }

    private final Context context;
    private final AdActionHandler adHandler;
    /**
     * This is the caller's list object itself, and removeDataChangeView removes items from it.
     */
    private final ArrayList<AlbumContentsData> list;
    private final ViewPager viewPager;
    private OnDeletePhotoListener deleteListener;

    public NewsItem(Context context, AdActionHandler adHandler, ArrayList<AlbumContentsData> list, ViewPager viewPager) {
        this.context = context;
        this.adHandler = adHandler;
        this.list = list;
        this.viewPager = viewPager;
    }

    public void setOnDeletePhotoListener(OnDeletePhotoListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is its root view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so the
        // positions, the selected styling and the tags are worked out again after a removal.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final AlbumContentsData data = list.get(position);
        // The selected styling is fixed when the page is built and changes only when the page is
        // rebuilt.
        boolean selected = viewPager.getCurrentItem() == position;
        View itemView;
        if (data.getType() == 1) {
            final SlideAdBannerView adView = new SlideAdBannerView(context, selected);
            adView.setViewPositionTag(position);
            itemView = adView.getRootView();
            FineADListener.SimpleFineADListener listener = new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADView fineADView) {
                    try {
                        adView.addAdContentsView(fineADView);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        // The index is looked up again when the callback runs, because earlier
                        // removals may have shifted positions; if the item is already gone, -1
                        // leads to no removal.
                        removeDataChangeView(list.indexOf(data));
                    }
                }

                @Override
                public void onADFailed(FineADError error) {
                    removeDataChangeView(list.indexOf(data));
                }
            };
            // The first page loads the main native banner, and every later ad slot loads a sub
            // banner.
            if (position == 0) adHandler.doLoadNativeBanner(itemView, listener);
            else adHandler.doLoadSubNativeBanner(itemView, listener);
        } else {
            itemView = RManager.getLayout(context, "fassdk_view_pager_album");
            // The root view is tagged with its position and the three children with fixed strings,
            // so they can be found by tag.
            itemView.setTag(position);
            ImageView image = itemView.findViewById(RManager.getID(context, "iv_pager_album_image"));
            View text = itemView.findViewById(RManager.getID(context, "ll_pager_album_text"));
            View delete = itemView.findViewById(RManager.getID(context, "bt_pager_album_delete"));
            image.setTag("albumImageView");
            text.setTag("albumTextView");
            delete.setTag("albumButton");
            // Pages that are not current are dimmed to 0.3 alpha and their text and delete button
            // are hidden.
            image.setAlpha(selected ? 1f : 0.3f);
            text.setVisibility(selected ? View.VISIBLE : View.GONE);
            delete.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The stored orientation is applied as a rotation of the view, not of the bitmap.
            image.setRotation(data.getOrientation());
            ImageLoader2.getPicasso(context).load(data.getImageUri()).fit().centerInside().into(image);
            ((TextView) itemView.findViewById(RManager.getID(context, "tv_pager_album_date"))).setText(data.getDate());
            TextView address = itemView.findViewById(RManager.getID(context, "tv_pager_album_address"));
            address.setText(data.getAddress());
            address.setVisibility(TextUtils.isEmpty(data.getAddress()) ? View.GONE : View.VISIBLE);
            delete.setOnClickListener(v -> {
                // The listener gets the position captured when this page was built; nothing is
                // removed here.
                if (deleteListener != null) deleteListener.onDeletePhoto(data.getImageUri(), position);
            });
        }
        container.addView(itemView);
        return itemView;
    }

    /** Takes a page out (a deleted photo, an empty ad slot) once the pager is done with it. */
    public final void removeDataChangeView(final int position) {
        // The item is captured now and removed later by identity, so a shift in the meantime does
        // not remove the wrong entry; an out-of-range position gives null.
        final AlbumContentsData item = list != null && position >= 0 && position < list.size() ? list.get(position) : null;
        // new Handler() posts to the calling thread's Looper, so this must be called on a thread
        // that has one; the removal runs 200 ms later.
        new Handler().postDelayed(() -> {
            // remove returns false when the item was already taken out, and then no notification
            // is sent.
            if (item != null && list.remove(item)) {
                notifyDataSetChanged();
            }
            // The banner call runs after every delayed removal, including one where nothing was
            // removed.
            adHandler.doShowBannerAD();
        }, 200);
    }
}
