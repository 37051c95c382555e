/*
 * Binds idiom character entries into RecyclerView rows, each showing a sound line, a Chinese line
 * and a meaning line. onCreateViewHolder inflates a layout found by name through RManager, and the
 * holder resolves its three TextViews the same way using the adapter's context. onBindViewHolder
 * takes a text size pair from the character mode, then colors from the kind of activity the
 * context is, then fills the three texts. The adapter keeps the caller's list by reference and,
 * when the mode is not fixed, reads the saved setting through IdiomSettings on each bind.
 */
package app.idiom.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomSettingTextSizeActivity;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import idiom2.IdiomCharacterModel;
import idiom3.IdiomSettings;

import java.util.ArrayList;

public class IdiomCharacterAdapter extends RecyclerView.Adapter<IdiomCharacterAdapter.CharacterViewHolder> {
    public Context context;
    public ArrayList<IdiomCharacterModel> items;
    /**
     * Values 0 and 1 force a size layout; any other value defers to the saved IdiomSettings mode,
     * which is read again on every bind.
     */
    public int characterMode;

    public class CharacterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_idiom_sound;
        public TextView tv_idiom_chinese;
        public TextView tv_idiom_means;

        public CharacterViewHolder(View itemView) {
            super(itemView);
            GraphicsUtil.setTypepace(itemView);
            // Views are found by resource name at runtime, so all three names must exist in the
            // inflated layout; the outer context is reached through the static getContext
            // accessor.
            tv_idiom_sound = (TextView) itemView.findViewById(RManager.getID(getContext(IdiomCharacterAdapter.this), "tv_idiom_sound"));
            tv_idiom_chinese = (TextView) itemView.findViewById(RManager.getID(getContext(IdiomCharacterAdapter.this), "tv_idiom_chinese"));
            tv_idiom_means = (TextView) itemView.findViewById(RManager.getID(getContext(IdiomCharacterAdapter.this), "tv_idiom_means"));
        }
    }

    /**
     * Stores the list itself, not a copy, so later changes to it show only after the caller
     * notifies the adapter.
     */
    public IdiomCharacterAdapter(Context context, ArrayList<IdiomCharacterModel> items, int characterMode) {
        this.context = context;
        this.items = items;
        this.characterMode = characterMode;
    }

    public static Context getContext(IdiomCharacterAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CharacterViewHolder holder, int position) {
        holder.tv_idiom_sound.setText(items.get(position).getSound());

        // Modes 0 and 1 are fixed; any other value follows the saved setting
        int characterSize = characterMode;
        if (characterMode != 0 && characterMode != 1) {
            characterSize = IdiomSettings.getInstance(this.context).getIdiomCharacterMode();
        }

        // Every bind sets size and color on all three views because holders are recycled across
        // rows. For example, mode 2 with a saved mode of 0 gives 34sp sound and 22sp Chinese,
        // while a saved value of 1, or any other non-zero value, gives 16sp sound and 40sp
        // Chinese.
        if (characterSize == 0) {
            holder.tv_idiom_sound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            holder.tv_idiom_chinese.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            holder.tv_idiom_sound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tv_idiom_chinese.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }

        // On the details screen the larger of the two lines takes the details color and the
        // smaller takes the sub color: the sound line at 34sp in size 0, the Chinese line at 40sp
        // otherwise.
        if (context instanceof IdiomDetailsActivity) {
            if (characterSize == 0) {
                holder.tv_idiom_sound.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_details_character_color")));
                holder.tv_idiom_chinese.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_sub_color")));
            } else {
                holder.tv_idiom_sound.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_sub_color")));
                holder.tv_idiom_chinese.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_details_character_color")));
            }
            holder.tv_idiom_means.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_sub_color")));
        } else if (context instanceof ScreenActivity || context instanceof ScreenThemeCommonEditActivity || context instanceof IdiomSettingTextSizeActivity) {
            holder.tv_idiom_sound.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_screen_character_color")));
            holder.tv_idiom_chinese.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_screen_character_sub_color")));
            holder.tv_idiom_means.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_screen_character_sub_color")));
        } else {
            // Any other host falls back to the main palette.
            holder.tv_idiom_sound.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_color")));
            holder.tv_idiom_chinese.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_sub_color")));
            holder.tv_idiom_means.setTextColor(ContextCompat.getColor(context, RManager.getColorID(context, "fassdk_idiom_main_character_sub_color")));
        }

        holder.tv_idiom_chinese.setText(items.get(position).getChinese());
        holder.tv_idiom_means.setText(items.get(position).getMeans());
    }

    @NonNull
    @Override
    public CharacterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is resolved by name with the adapter's context while inflation uses the
        // parent's; passing false leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(RManager.getLayoutID(this.context, "fassdk_idiom_list_item_character"), parent, false);

        return new CharacterViewHolder(itemView);
    }
}
