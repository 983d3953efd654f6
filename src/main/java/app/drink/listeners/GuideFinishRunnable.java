/*
 * Advances the guide once: if the activity is waiting for the next step, it clears that flag
 * before calling proceedToNext, so a repeated run does nothing.
 */
package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.GuideActivity;

public class GuideFinishRunnable implements Runnable {
    public final GuideActivity.GuideDelayTask delayTask;

    public GuideFinishRunnable(final GuideActivity.GuideDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public final void run() {
        if(GuideActivity.isWaitingForNext(this.delayTask.activity)) {
            GuideActivity.setWaitingForNext(this.delayTask.activity, false);
            this.delayTask.activity.proceedToNext();
        }
    }
}
