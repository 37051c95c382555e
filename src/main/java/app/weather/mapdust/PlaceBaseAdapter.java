/*
 * Shared base for this package's RecyclerView adapters. The constructor gathers the context, a
 * resource loader, the place data and weather helper singletons, a toast helper and a typeface. It
 * exposes them as public fields so that subclasses and their view holders can use them while
 * overriding the empty item callbacks.
 */
package app.weather.mapdust;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import toast.ToastHelper;
import weather2.PlaceDataManager;
import weather2.WeatherUtil;

public class PlaceBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ResourceLoader resourceLoader;
    public final PlaceDataManager placeDataManager;
    public final WeatherUtil geoConverter;
    public final ToastHelper toastHelper;
    public Typeface typeface;

    public PlaceBaseAdapter(Context context) {
        this.context = context;
        resourceLoader = ResourceLoader.createInstance(context);
        placeDataManager = PlaceDataManager.getInstance(context);
        geoConverter = WeatherUtil.getInstance();
        toastHelper = new ToastHelper(getContext());

        // If the font lookup throws, the error is logged, and the finally block makes sure
        // typeface is never null by falling back to Typeface.DEFAULT.
        try {
            typeface = FineFontManager.getInstance(context).getCurrentTypface();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            if ( typeface == null ) {
                typeface = Typeface.DEFAULT;
            }
        }
    }

    /**
     * Throws ClassCastException when the adapter was built with a context that is not an Activity.
     */
    public Activity getActivity() {
        return (Activity)context;
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The base adapter has no rows of its own; subclasses override this with the size of their
     * data.
     */
    @Override
    public int getItemCount() {
        return 0;
    }
}
