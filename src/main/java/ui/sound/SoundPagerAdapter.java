/*
 * Feeds a two-tab pager: tab 0 shows the bundled sounds, tab 1 the device's notification sounds,
 * with titles from string resources.
 */
package ui.sound;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tellevik.water.remender.drink.R;

public class SoundPagerAdapter extends FragmentPagerAdapter {
    public static final int[] tabTitles = new int[]{R.string.app, R.string.phone};
    public final Context context;

    public SoundPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Reuses a static fragment instance when one is set, otherwise creates a new fragment.
            return RawSoundListFragment.instance == null ? new RawSoundListFragment() : RawSoundListFragment.instance;
        } else if (position == 1) {
            return SystemRingtoneFragment.instance == null ? new SystemRingtoneFragment() : SystemRingtoneFragment.instance;
        }

        // Positions other than 0 and 1 yield null; getCount keeps the pager within these two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }
}
