/*
 * Pauses the edit dialog's cup animation on any animation frame whose value has crossed the
 * dialog's volume ratio. Only the second dialog argument is kept.
 */
package app.drink.home;

import android.animation.ValueAnimator;

public class AnimationEndListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment.EditDrinkDialog target;

    public AnimationEndListener(HomeFragment.EditDrinkDialog drinkDialog, HomeFragment.EditDrinkDialog editDrinkDialog) {
        this.target = editDrinkDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        // The direction depends on isCustomized. With a ratio of 0.4, a value of 0.45 pauses only
        // when customized, and 0.3 only when not.
        if (HomeFragment.EditDrinkDialog.isCustomized(this.target) ? progress >= HomeFragment.EditDrinkDialog.getVolumeRatio(this.target) : progress <= HomeFragment.EditDrinkDialog.getVolumeRatio(this.target)) {
            HomeFragment.EditDrinkDialog.getCupAnimation(this.target).pauseAnimation();
        }
    }
}
