package com.lantatix.fineadscreensdk.screen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Chains the cycle steps while a drag continues. Once dragging is false, the chain stops after the
 * current step.
 */
public class CycleEndListener extends AnimatorListenerAdapter {
    public final CycleRunnable runnable;

    public CycleEndListener(CycleRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 한 번의 nudge 주기가 끝났으니 다음 인덱스로 반복
        // dragging 중이면 다음 cycle 시작(반복)
        if (SlideLock.isDragging(runnable.lock)) {
            int next = runnable.index + 1;

            // After the last step the arrows snap back home, because per-frame movement does not
            // return them exactly to their start.
            if (next >= SlideLock.getCycleOffsets(runnable.lock).length) {
                // 마지막 step 이면 항상 홈으로 리셋하고 재시작
                SlideLock.getArrowPoints(runnable.lock)[0].set(SlideLock.getHomePoints(runnable.lock)[0]);
                SlideLock.getArrowPoints(runnable.lock)[2].set(SlideLock.getHomePoints(runnable.lock)[2]);
                next = 0;
            }

            // 다음 단계를 시작
            SlideLock.scheduleCycleFrom(runnable.lock, next);
        }
    }
}
