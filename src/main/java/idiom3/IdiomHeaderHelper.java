/*
 * Lays out an idiom one character per grid cell in up to two RecyclerViews. setHeader pairs the
 * i-th character of sound and idiom with the i-th comma-separated sound meaning and works out how
 * many cells fit on the first row. Any remaining cells go on a second row in recyclerView2.
 * Exceptions are caught and printed.
 */
package idiom3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.idiom.ui.IdiomCharacterAdapter;
import idiom2.IdiomCharacterModel;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

public class IdiomHeaderHelper {

    /**
     * managerId -1 is passed to every IdiomCharacterAdapter when the caller gives no manager id.
     */
    public static void setHeader(Context context, IdiomModel selectedIdiom, RecyclerView recyclerView, RecyclerView recyclerView2, @Nullable TextView idiomExplainTextView){
        setHeader(context, selectedIdiom, recyclerView, recyclerView2, idiomExplainTextView, -1);
    }

    /**
     * 사전어 MODEL 을 표시
     * 글자 수가 lineBreak 보다 많으면 나머지 글자는 recyclerView2 에 두 번째 줄로 표시한다.
     */
    public static void setHeader(Context context, IdiomModel selectedIdiom, RecyclerView recyclerView, RecyclerView recyclerView2, @Nullable TextView idiomExplainTextView, int managerId){
        try{
            ArrayList<IdiomCharacterModel> items = new ArrayList<>();
            ArrayList<IdiomCharacterModel> items2 = new ArrayList<>();
            ArrayList<IdiomCharacterModel> idiomItems = new ArrayList<>();

            int lineBreak = selectedIdiom.getLineBreak();
            String sound = selectedIdiom.getSound();
            String idiom = selectedIdiom.getIdiom();
            String soundMean = selectedIdiom.getSoundMean();

            String[] soundMeans = soundMean.split(",");
            // The cell count follows the number of sound meanings, not the idiom length. An index
            // past the end of sound or idiom throws inside the inner try, and only that cell is
            // skipped.
            for(int i=0; i<soundMeans.length; i++){
                try{
                    String sud = sound.substring(i,i+1);
                    String idm = idiom.substring(i,i+1);
                    String smn = soundMeans[i];
                    IdiomCharacterModel characterModel = new IdiomCharacterModel(sud,idm,smn);
                    idiomItems.add(characterModel);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // A missing break (-1 from readLineBreak, or 0) means the row width comes from the
            // screen: 50 dp per cell after 30 dp of spacing. For example, a 360 dp wide screen
            // gives (360-30)/50 = 6.6, truncated to 6 cells.
            if(lineBreak == -1 || lineBreak == 0){
                DisplayMetrics disp = context.getResources().getDisplayMetrics();
                float dpWidth = disp.widthPixels / disp.density;
                float cellWidth = 50;
                float spacingWidth = 30;
                lineBreak = (int) ((dpWidth-spacingWidth)/cellWidth);

            }


            GridLayoutManager manager=null;
            GridLayoutManager manager2=null;
            IdiomCharacterAdapter idiomItemAdapter=null;
            IdiomCharacterAdapter idiomHangulAdapter=null;

            // Cells are split only when they exceed the break: with 8 cells and a break of 6, the
            // first grid has 6 columns and the second has 2 columns holding the last 2 cells.
            if(idiomItems.size() > lineBreak){
                for(int i=0; i<lineBreak; i++){
                    IdiomCharacterModel idiom2 = idiomItems.get(i);
                    IdiomCharacterModel idiomHangul = new IdiomCharacterModel(idiom2);
                    items.add(idiomHangul);
                }
                for(int i=lineBreak; i<idiomItems.size(); i++){
                    IdiomCharacterModel idiom2 = idiomItems.get(i);
                    IdiomCharacterModel idiomHangul = new IdiomCharacterModel(idiom2);
                    items2.add(idiomHangul);
                }

                manager = new GridLayoutManager(context, lineBreak);
                manager2 = new GridLayoutManager(context, items2.size());
                idiomItemAdapter = new IdiomCharacterAdapter(context,items, managerId);
                idiomHangulAdapter = new IdiomCharacterAdapter(context,items2, managerId);
                recyclerView2.setLayoutManager(manager2);
                recyclerView2.setAdapter(idiomHangulAdapter);
                recyclerView2.setVisibility(View.VISIBLE);

                // The explanation view's height is set from a dimension resource only in the
                // two-row case.
                if(idiomExplainTextView != null) {
                    ViewGroup.LayoutParams layoutParams = idiomExplainTextView.getLayoutParams();
                    int size = (int)context.getResources().getDimension(RManager.getDimenID(context, "fassdk_idiom_explain_height"));
                    layoutParams.height = size;
                    idiomExplainTextView.setLayoutParams(layoutParams);
                }
            }else{
                // Single row: the column count equals the cell count, so all cells share one line
                // and the second grid is hidden.
                manager = new GridLayoutManager(context, idiomItems.size());
                idiomItemAdapter = new IdiomCharacterAdapter(context,idiomItems, managerId);
                recyclerView2.setVisibility(View.GONE);
            }


            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(idiomItemAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
