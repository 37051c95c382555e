/*
 * Shows one page of a five-page introduction, where the page index from newInstance picks a
 * picture and an explanation text from two parallel resource arrays. Every page offers a skip
 * text. The last page instead shows a start button that shrinks while pressed and springs back on
 * release. Both controls end in closeOnboarding, which opens the first screen, finishes the host
 * activity and logs which page the user left from.
 */
package com.pelrivik.bravolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;

public class MenualFragment extends Fragment {
    /**
     * Returns the host activity, or null while the fragment is not attached; closeOnboarding
     * checks it before finishing and logging.
     */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }



    public ImageView mainImage;
    public TextView explainText;
    public TextView flipText;
    public Button startButton;

    /**
     * Both arrays are indexed by page position, so they must keep the same length and order; the
     * pager's fixed count of 5 relies on it too.
     */
    public int [] menualImages = {R.drawable.app_menual_001, R.drawable.app_menual_002, R.drawable.app_menual_003, R.drawable.app_menual_004, R.drawable.app_menual_005};
    public int [] menualTexts = {R.string.app_msg_menual_001, R.string.app_msg_menual_002, R.string.app_msg_menual_003, R.string.app_msg_menual_004, R.string.app_msg_menual_005};
    /**
     * Zero-based page index, read from the arguments in onCreateView; valid values run from 0 to
     * 4.
     */
    public int position = 0;


    /**
     * Keeps the page index in the argument bundle rather than only in a field, so a fragment
     * recreated by the system still shows the same page.
     */
    public static MenualFragment newInstance(int position){

        MenualFragment fragment = new MenualFragment();
        Bundle bundle = new Bundle();
        bundle.putInt ("position", position);
        fragment.setArguments(bundle);

        return fragment;

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menual, container, false);

        // Falls back to page 0 when the key is missing; an index outside 0 to 4 would throw when
        // the arrays are read below.
        position = getArguments().getInt("position", 0);

        mainImage = view.findViewById(R.id.iv_menual_main);
        mainImage.setImageDrawable(ContextCompat.getDrawable(getContext(), menualImages[position]));

        startButton = view.findViewById(R.id.bt_menual_start);
        GestureDetector gestureDetector = new GestureDetector(getContext(), new SingleTapConfirm());
        // A new pair of animator sets is built on every touch event: pressing scales the button to
        // 95% in 100 ms, and lifting or cancelling scales it back to full size in 100 ms.
        startButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ObjectAnimator button_anim_1 = ObjectAnimator.ofFloat(startButton, "scaleX", 0.95f);
                ObjectAnimator button_anim_2 = ObjectAnimator.ofFloat(startButton, "scaleY", 0.95f);
                button_anim_1.setDuration(100);
                button_anim_2.setDuration(100);
                AnimatorSet button_anim_now = new AnimatorSet();
                button_anim_now.play(button_anim_1).with(button_anim_2);

                ObjectAnimator button_anim_11 = ObjectAnimator.ofFloat(startButton, "scaleX", 1f);
                ObjectAnimator button_anim_22 = ObjectAnimator.ofFloat(startButton, "scaleY", 1f);
                button_anim_11.setDuration(100);
                button_anim_22.setDuration(100);
                AnimatorSet button_anim_1OK = new AnimatorSet();
                button_anim_1OK.play(button_anim_11).with(button_anim_22);

                // Closing waits for the restore animation to end, so a cancelled touch closes
                // onboarding just as a lift does.
                button_anim_1OK.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        closeOnboarding();

                    }
                });


                // Returning true for the down event keeps the button receiving the rest of the
                // gesture; other actions, such as moves, return false.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:


                        button_anim_now.start();


                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        button_anim_1OK.start();

                        return true;
                }

                return false;
            }
        });

        explainText = view.findViewById(R.id.tv_menual_explain);
        explainText.setText(getContext().getText(menualTexts[position]));

        flipText = view.findViewById(R.id.tv_menual_flip);
        // The skip text closes onboarding at once from any page.
        flipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeOnboarding();
            }
        });



        // Only on the last page, index 4 with five images, is the start button shown and the skip
        // text removed; other pages keep the visibility set in the layout.
        if(position == menualImages.length-1){

            startButton.setVisibility(View.VISIBLE);
            flipText.setVisibility(View.GONE);

        }

        return view;
    }

    /**
     * Asks the screen SDK to show its first screen, then finishes the host activity only if it is
     * still attached.
     */
    public final void closeOnboarding(){

        ScreenAPI.getInstance(getContext()).doShowFirstScreen();

        if(getLifecycleActivity() != null) {
            getLifecycleActivity().finish();

            try {


                // Logs the page number counted from 1, so leaving from index 4 records "5"; a
                // logging failure is printed and does not undo the close.
                FirebaseAnalyticsHelper.getInstance(getLifecycleActivity()).writeLog("CLICK_ONBOARDING_CLOSE_POSITION", String.valueOf(position + 1));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Gesture listener that reports every single tap-up as handled.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        private SingleTapConfirm() {}

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }


}
