package ui.sound;

import android.content.Context;

import b.k.a.g;
import b.k.a.m;
import b.k.a.x;

import com.tellevik.water.remender.drink.R;

public class SoundPagerAdapter extends x {
    public static final int[] tabTitles = new int[]{R.string.app, R.string.phone};
    public final Context context;

    /**
     * fm is the fragment manager passed to the base pager adapter.
     */
    public SoundPagerAdapter(Context context, m fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public g c(int position) {
        // Position 0 is the bundled sounds tab, 1 the system notification sounds; any other
        // position gives null.
        if (position == 0) {
            return RawSoundListFragment.instance == null ? new RawSoundListFragment() : RawSoundListFragment.instance;
        } else if (position == 1) {
            return SystemRingtoneFragment.instance == null ? new SystemRingtoneFragment() : SystemRingtoneFragment.instance;
        }

        return null;
    }

    @Override
    public int a() {
        // Must match the length of tabTitles, since titles are looked up by position.
        return 2;
    }

    @Override
    public CharSequence a(int position) {
        return context.getResources().getString(tabTitles[position]);
    }
}
