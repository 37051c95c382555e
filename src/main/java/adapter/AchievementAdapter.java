package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;

import java.util.ArrayList;

import app.remote.AchievementManager;

/**
 * The achievement page's grid cells: each achievement's medal and name, dimmed while locked.
 */
public class AchievementAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<AchievementData> list = new ArrayList<>();

    public AchievementAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<AchievementData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AchievementData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        AchievementData achievement = list.get(position);
        int[] medals = AchievementManager.getAchievementStoryTrophyIds(context);
        int grade = achievement.grade >= 0 && achievement.grade < medals.length ? achievement.grade : 0;
        ((ImageView) cell.getChildAt(0)).setImageResource(medals[grade]);
        ((TextView) cell.getChildAt(1)).setText(achievement.name);
        cell.setAlpha(achievement.state == AchievementManager.STATE_UNLOCKED ? 1f : 0.35f);
        return cell;
    }
}
