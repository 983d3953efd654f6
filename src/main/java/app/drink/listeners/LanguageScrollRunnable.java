/*
 * Scrolls the language list to the activity's selected position, or to the top when that position
 * is negative, such as -1; as a Runnable it can be posted so the scroll happens after the list has
 * laid out.
 */
package app.drink.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.tellevik.water.remender.drink.activity.LanguageActivity;

public class LanguageScrollRunnable implements Runnable {
    public final LanguageActivity activity;
    public final RecyclerView recyclerView;

    public LanguageScrollRunnable(final LanguageActivity activity, final RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        int position;
        if(LanguageActivity.getSelectedPosition(this.activity) < 0) {
            position = 0;
        } else {
            position = LanguageActivity.getSelectedPosition(this.activity);
        }

        this.recyclerView.scrollToPosition(position);
    }
}
