/*
 * Lets the user pick which photo albums to use, shown as a transparent, bottom-anchored activity
 * once an album permission check passes. After the grant, setUpLayout reads previously saved album
 * ids from ConfigManager and starts an AlbumLoader. onLoadFinished then marks albums as checked,
 * either from those saved ids or, when none are stored, by a name match, and fills the list. Row
 * taps toggle both the item's checked flag and selectedBucketIds. The OK button writes that list
 * back under the same config key as a JSON array string and then finishes.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.HashSet;

import database.SettingsDatabase;

import org.json.JSONArray;
import org.json.JSONException;

import media.AlbumLoader;
import media.LinkItem;

public class AlbumSelectedActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<LinkItem>> {

    public Context context;
    /**
     * Null until the loader delivers, which makes the adapter report zero rows.
     */
    public ArrayList<LinkItem> albums;
    /**
     * Bucket ids currently chosen: filled by onLoadFinished, changed by row taps and saved by the
     * OK button.
     */
    public ArrayList<String> selectedBucketIds;
    public ProgressBar progressBar;
    public AlbumListAdapter adapter;
    /**
     * Ids parsed from the stored config. This stays null when nothing is stored or the value fails
     * to parse, and that null switches onLoadFinished to name-based defaults.
     */
    public JSONArray savedBucketIds;
    public ConfigManager configManager;

    /**
     * Start activity intent
     */
    public static Intent getStartActivityIntent(Context context){
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, AlbumSelectedActivity.class);
            // NEW_TASK lets startActivity launch from a non-activity Context, such as an
            // application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
        }
        return intent;
    }

    public static void startActivity(Context context){
        Intent intent = getStartActivityIntent(context);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before super.onCreate
        // and setUpLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;

        // Copies the current attributes and changes only gravity and animation, so the window sits
        // at the bottom and uses the named slide-up style. The transparent background lets what is
        // behind show around it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = RManager.r(context, "style", "DialogBottomUpAnimation");
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(layoutParams);

        ActionBar supportBar = getSupportActionBar();
        if (supportBar != null) {
            supportBar.hide();
        }

        setTheme((SettingsDatabase.getDatabase(context).isDarkTheme()) ? RManager.r(this, "style", "FirstScreenTheme.DarkMode") : RManager.r(this, "style", "FirstScreenTheme.LightMode"));

        PermissionChecker pc = new PermissionChecker(context);
        // The layout is built only on a grant; a denial closes the activity without showing
        // anything.
        pc.doCheck("GROUP_ALBUM_PERMISSION", new PermissionCallback() {
            @Override
            public void onPermissionDenied(boolean focus) {
                finish();
            }

            @Override
            public void onPermissionGranted() {
                setUpLayout();
            }
        });
    }

    public final void setUpLayout(){
        View layout = RManager.getLayout(context, "fassdk_activity_album_selected");
        // Posted so the font is applied after the inflated views are attached. A null typeface
        // leaves the default fonts, and any failure is only logged.
        layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FineFontManager ffm = FineFontManager.getInstance(getContext());
                    Typeface typeface = ffm.getCurrentTypface();
                    if(typeface != null) {
                        GraphicsUtil.setTypepace(layout, typeface);
                    }
                }catch(Exception e){
                    LogUtil.printStackTrace(e);
                }
            }
        });
        setContentView(layout);

        // set up buckets
        configManager = ConfigManager.getInstance(context);
        selectedBucketIds = new ArrayList<>();

        // The stored value is expected to be a JSON array of bucket id strings, the same format
        // the OK button writes below.
        String albumSelectedIdKey = configManager.getContentsConfig("albumSelectedIdKey");
        if(!TextUtils.isEmpty(albumSelectedIdKey)){
            try{
                savedBucketIds = new JSONArray(albumSelectedIdKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Must be looked up before initLoader, because onCreateLoader makes this progress bar
        // visible.
        progressBar = findViewById(RManager.getID(context, "pb_loading"));

        RecyclerView rvAlbum = findViewById(RManager.getID(context, "rv_album_list"));

        // Id 0 is the same id that onLoadFinished and onLoaderReset destroy.
        getLoaderManager().initLoader(0, null, this);
        adapter = new AlbumListAdapter();
        rvAlbum.setAdapter(adapter);

        findViewById(RManager.getID(context, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs at least one album. With none selected, the stored ids stay
                // unchanged and the activity stays open after the toast.
                if(selectedBucketIds.size() > 0){
                    JSONArray jsonArr = new JSONArray();
                    for(String id : selectedBucketIds){
                        jsonArr.put(id);
                    }

                    configManager.setContentsConfig("albumSelectedIdKey", jsonArr.toString());
                    finish();
                } else{
                    Toast.makeText(getContext(), RManager.getText(getContext(), "fassdk_album_setting_toast_text"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public Loader<ArrayList<LinkItem>> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        return new AlbumLoader(context);
    }

    /**
     * Loader 에서 데이터를 리셋대야 하는 경우 호출된다.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<LinkItem>> loader) {
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<LinkItem>> loader, ArrayList<LinkItem> data) {

        // Destroying the loader at once means this result is handled a single time; another load
        // would need initLoader again.
        getLoaderManager().destroyLoader(0);

        albums = new ArrayList<>();
        try {
            // If saved ids exist, an album is checked when its bucket id equals any of them.
            // Otherwise it is checked by default when its name contains, case-insensitively, one
            // of two fixed words. Every album is added to the list either way.
            if(data != null && !data.isEmpty()) {
                for (LinkItem item : data) {
                    String id = item.getBucketId();

                    if(savedBucketIds != null && savedBucketIds.length() > 0) {
                        for (int idx = 0; idx < savedBucketIds.length(); idx++) {
                            if (id.equals(savedBucketIds.getString(idx))) {
                                selectedBucketIds.add(id);
                                item.setChecked(true);
                            }
                        }
                    }
                    else{
                        String thumbnailPath = item.getBucketThumbnail().getPath();
                        String name = item.getBucketName();
                        if(!TextUtils.isEmpty(name) && (name.toLowerCase().contains("camera")
                                || name.toLowerCase().contains("kakaotalk"))) {
                            selectedBucketIds.add(id);
                            item.setChecked(true);
                        }
                    }

                    albums.add(item);
                }
            }
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }

        // Collapses duplicate ids. The resulting order follows the set, not the album order.
        HashSet hs  = new HashSet<>(selectedBucketIds);
        selectedBucketIds = new ArrayList<>(hs);

        // albums was replaced as a whole, so the entire list is refreshed.
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
    }


    public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            // Reports zero rows until the loader has delivered.
            return albums == null ? 0 : albums.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position){
            View v = LayoutInflater.from(getContext()).inflate(RManager.getLayoutID(getContext(), "fassdk_album_list_row_selected"), viewGroup, false);
            return new AlbumListAdapter.AlbumRowHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            AlbumRowHolder holder = (AlbumRowHolder) viewHolder;
            LinkItem item = albums.get(i);

            try {
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at 1/16 of each dimension, so a 4000-pixel-wide image comes out about
                // 250 pixels wide, which is enough for a thumbnail and keeps bitmap memory small.
                options.inSampleSize = 16;
                // Any failure opening or decoding the thumbnail is logged, and the row keeps
                // whatever image its recycled view already showed.
                bitmap = BitmapFactory.decodeFileDescriptor(getContext().getContentResolver().openFileDescriptor(item.getBucketThumbnail(), "r").getFileDescriptor(), new Rect(), options);

                holder.thumbnail.setImageBitmap(bitmap);

            }  catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            holder.nameText.setText(item.getBucketName());
            holder.countText.setText(String.valueOf(item.getImageCount()));

            // Both branches are needed because a recycled holder may still carry another album's
            // overlay state.
            if(item.isChecked()){
                holder.checkedOverlay.setVisibility(View.VISIBLE);
            }
            else{
                holder.checkedOverlay.setVisibility(View.GONE);
            }
        }

        public class AlbumRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            public final ImageView thumbnail, checkedOverlay;
            public final TextView nameText, countText;

            public AlbumRowHolder(@NonNull View itemView) {
                super(itemView);

                GraphicsUtil.setTypepace(itemView);
                itemView.setOnClickListener(this);

                CardView thumbContainer = itemView.findViewById(RManager.getID(getContext(), "card_setting_album_thumb_container"));
                thumbnail = itemView.findViewById(RManager.getID(getContext(), "iv_setting_album_thumb"));
                // Waits for the first layout, when the width is known, then sets the height to
                // 0.87 of it: a 200-pixel-wide thumbnail becomes 174 high. The listener then
                // removes itself, so this runs once per holder.
                thumbnail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        thumbnail.getLayoutParams().height = (int)(thumbnail.getWidth() * 0.87);
                        thumbnail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


                checkedOverlay = itemView.findViewById(RManager.getID(getContext(), "iv_selected_img"));
                // toHexString drops leading zeros, so an opaque colour gives eight digits with
                // alpha first. For example, 0xFF3366CC gives ff3366cc, which becomes #803366cc
                // after the alpha is replaced. Six digits can occur when the alpha byte is zero.
                String themeColor = Integer.toHexString(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(),"apps_theme_color")));
                String strColor = themeColor;
                if(!TextUtils.isEmpty(strColor)){
                    // apps_theme_color 값의 길이에 따라 분기 처리
                    if(strColor.trim().length() == 6){
                        strColor = "#80" + strColor;    // 80은 opacity 50%
                    }
                    else if(strColor.trim().length() == 8){
                        strColor = "#80" + strColor.substring(2, 8);    // 80은 opacity 50%
                    }
                }
                checkedOverlay.setBackgroundColor(Color.parseColor(strColor));

                nameText = itemView.findViewById(RManager.getID(getContext(), "tv_setting_album_name"));
                countText = itemView.findViewById(RManager.getID(getContext(), "tv_setting_album_count"));
            }

            @Override
            public void onClick(View view) {

                // NO_POSITION means the row is no longer bound to an item, for example during a
                // removal, so the tap is ignored.
                int pos = getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                boolean isChecked = albums.get(pos).isChecked();
                // The overlay is toggled directly on this holder rather than through an adapter
                // rebind.
                if(isChecked) {
                    checkedOverlay.setVisibility(View.GONE);
                    isChecked = false;
                }
                else {
                    checkedOverlay.setVisibility(View.VISIBLE);
                    isChecked = true;
                }

                albums.get(pos).setChecked(isChecked);

                String bucketId = albums.get(pos).getBucketId();

                // The contains check keeps each id in the list at most once, so remove drops its
                // single entry.
                if(isChecked){
                    if(!selectedBucketIds.contains(bucketId)){
                        selectedBucketIds.add(bucketId);
                    }
                }
                else{
                    selectedBucketIds.remove(bucketId);
                }
            }
        }
    }

}
