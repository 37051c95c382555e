/*
 * The quiz on screen registers in the static answerListener. Every ItemClickListener set on the
 * choice rows forwards the tapped row's adapter position to it.
 */
package click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The quiz choices' taps: each choice row reports its position to the quiz on screen.
 */
public class ClickHelper {

    /** The quiz on screen, told which choice was tapped. */
    public interface OnAnswerListener {
        void onAnswer(int position);
    }

    /**
     * Static, so it stays set across screens until it is replaced.
     */
    public static OnAnswerListener answerListener;

    public static class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only views that are direct children of a RecyclerView report; other views, and taps
            // while no listener is set, are ignored.
            if (answerListener == null || !(view.getParent() instanceof RecyclerView)) return;
            int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
            // NO_POSITION, e.g. for a row that is being removed, is not reported.
            if (position != RecyclerView.NO_POSITION) answerListener.onAnswer(position);
        }
    }
}
