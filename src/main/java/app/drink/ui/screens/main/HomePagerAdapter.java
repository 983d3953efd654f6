package app.drink.ui.screens.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tellevik.water.remender.drink.MainActivity;

import app.drink.home.HistoryFragment;
import app.drink.home.HomeFragment;
import app.drink.home.SettingsFragment;

/**
 * The three pages of the main screen: home, history and settings. Titles stay null, because
 * MainActivity gives each tab its own custom view.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    public HomePagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 1 gets the settings page; getCount() must stay 3 to match the tabs.
        if (position == 0) {
            return new HomeFragment();
        } else if (position == 1) {
            return new HistoryFragment();
        }
        return new SettingsFragment();
    }

    @Override
    public int getCount() {
        // getItem is called only when FragmentPagerAdapter has no fragment yet for a position.
        return 3;
    }
}
