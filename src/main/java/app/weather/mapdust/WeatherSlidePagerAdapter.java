/*
 * Pages one WeatherDetailFragment per PlaceData through a FragmentStateAdapter. Every fragment it
 * creates or finds is kept in an array indexed by position, so later calls can reach each page's
 * content view. The constructor refills that array from fragments already registered with the
 * FragmentManager, createFragment fills the remaining gaps, and the broadcast methods push a
 * setting to each page whose view exists. setWeatherLayout consults isFragmentLoading before
 * filling a page with its PlaceData.
 */
package app.weather.mapdust;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.kotlin.view.WeatherDetailContentView;

import fragment.WeatherDetailFragment;
import weather.listener.GoogleMapSnapshot;
import weather.data.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class WeatherSlidePagerAdapter extends FragmentStateAdapter {

    public final ArrayList<PlaceData> places;
    public final boolean preload;
    /**
     * Indexed by position and sized to places at construction; a slot stays null until it is
     * restored in the constructor or built by createFragment.
     */
    public WeatherDetailFragment[] fragments;

    /**
     * Returns null only when places is null; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public PlaceData getCurrentPlaceData(int position){
        return places == null ? null : places.get(position);
    }

    public WeatherSlidePagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle, boolean expand, @NonNull ArrayList<PlaceData> places, boolean preload) {
        super(fragmentManager, lifecycle);

        this.places = places;
        this.preload = preload;

        if(fragments == null){
            fragments = new WeatherDetailFragment[places.size()];

            // Putting already-registered fragments back in their slots makes createFragment return
            // them instead of building second copies.
            List<Fragment> fm = fragmentManager.getFragments();

            if(!fm.isEmpty()) {
                // Existing detail fragments are matched by the "f" + item id tag the pager gives them
                // (item id equals position here); other fragments and ids outside places are skipped.
                for(Fragment fragment : fm){ // fragment 매칭
                    String tag = fragment.getTag();
                    if (fragment instanceof WeatherDetailFragment && tag != null && tag.startsWith("f")) {
                        try {
                            // Example: tag "f2" yields 2 and fills fragments[2] if places has
                            // three or more items; tag "fx" throws NumberFormatException and is
                            // skipped.
                            int index = Integer.parseInt(tag.substring(1));
                            if (index >= 0 && index < fragments.length) {
                                fragments[index] = (WeatherDetailFragment) fragment;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-null slot, whether restored or built earlier, is returned as the same instance; only a
     * null slot gets a new fragment made from the position and the preload flag.
     */
    @NonNull
    @Override
    public WeatherDetailFragment createFragment(int position) {
        if(fragments[position] == null){
            fragments[position] = WeatherDetailFragment.newInstance(position, preload);
        }

        return fragments[position];
    }

    /**
     * Zero when places is null, which also turns every broadcast loop into a no-op.
     */
    @Override
    public int getItemCount() {
        return places == null ? 0 : places.size();
    }

    /**
     * True means the page still needs its layout: there is no fragment, no content view, or a view
     * that is neither complete nor loading. Example: complete=false and loading=false give
     * !(false||false)=true; either flag true gives false.
     */
    public boolean isFragmentLoading(int position){
        if(fragments[position] == null){
            LogUtil.e("WeatherLibrary", "WeatherSlidePagerAdapter > isFragmentLoading > mFragments = null");
            return true;
        }else if(fragments[position].getWeatherContentView() == null){
            LogUtil.e("WeatherLibrary", "WeatherSlidePagerAdapter > isFragmentLoading > mFragments > WeatherContentView = null");
            return true;
        }else{
            return !(fragments[position].getWeatherContentView().isDataComplete() || fragments[position].getWeatherContentView().isContentsLoading());
        }
    }

    /**
     * Pages not yet built are skipped, and the try inside the loop logs a failing page and moves
     * on, so one error does not stop the rest. showYesterdayInfo, setFineDustGradeStandard and
     * removeAd use this same loop.
     */
    public void setWeatherMapSelected(int staus){
        for(int i = 0 ; i < getItemCount(); i++){
            try {
                if(fragments[i] != null){
                    WeatherDetailContentView contentView = fragments[i].getWeatherContentView();
                    if(contentView != null){
                        contentView.setWeatherMapSelectedTab(staus);
                    }
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    public void showYesterdayInfo(){
        for(int i = 0 ; i < getItemCount(); i++){
            try {
                if(fragments[i] != null){
                    WeatherDetailContentView contentView = fragments[i].getWeatherContentView();
                    if(contentView != null){
                        contentView.setYesterdayVisible();
                    }
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * fine dust grade standard changed
     */
    public void setFineDustGradeStandard(boolean isNtis){
        for(int i = 0 ; i < getItemCount(); i++){
            try {
                if(fragments[i] != null){
                    WeatherDetailContentView contentView = fragments[i].getWeatherContentView();
                    if(contentView != null){
                        contentView.changeFineDustStandard(isNtis);
                    }
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Only the page at position is asked; with no fragment or view there, the callback is not
     * passed on.
     */
    public void snapshotGoogleMap(int position, @NonNull GoogleMapSnapshot googleMapSnapshot){
        try {
            if(fragments[position] != null){
                WeatherDetailContentView contentView = fragments[position].getWeatherContentView();
                if(contentView != null){
                    contentView.snapshotGoogleMap(googleMapSnapshot);
                }
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public void setWeatherLayout(int position){
        LogUtil.e("WeatherLibrary", "WeatherSlidePagerAdapter > setWeatherLayout");

        // isFragmentLoading is also true for a null slot, so the null check is what guards the
        // call; pages that are complete or already loading are left alone.
        if(isFragmentLoading(position) && fragments[position] != null){
            fragments[position].setWeatherLayout(places.get(position));
        }else {
            LogUtil.e("WeatherLibrary", "WeatherSlidePagerAdapter > setWeatherLayout > Cancel");
        }
    }

    public void removeAd(){
        for(int i = 0 ; i < getItemCount(); i++){
            try {
                if(fragments[i] != null){
                    WeatherDetailContentView contentView = fragments[i].getWeatherContentView();
                    if(contentView != null){
                        contentView.removeWideBanner();
                    }
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Returns 0 alike for a missing page, a missing view and any caught exception.
     */
    public int getFragmentBg(int position) {
        int weatherBgId = 0;

        try {
            if(fragments[position] != null){
                WeatherDetailContentView contentView = fragments[position].getWeatherContentView();
                if(contentView != null){
                    weatherBgId = contentView.getBgEndColor();
                }
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

        return weatherBgId;
    }
}
