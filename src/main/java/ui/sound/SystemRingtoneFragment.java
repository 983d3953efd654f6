/*
 * Lists the device's notification sounds found through RingtoneManager and marks the one whose URI
 * matches the stored reminder sound. The list is read once per view creation; the adapter then
 * binds rows from it, and while resumed the fragment listens to shared preferences so a change to
 * the reminder sound key redraws the marks. Row clicks go to a listener built per row with the
 * adapter and its item.
 */
package ui.sound;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.drink.prefs.AppPrefs;
import androidx.fragment.app.Fragment;

import com.tellevik.water.remender.drink.R;

import java.util.ArrayList;
import java.util.List;

public class SystemRingtoneFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static SystemRingtoneFragment instance;
    public SystemRingtoneAdapter adapter;
    /**
     * Filled in onCreateView; getCount and getView read this list directly, not ArrayAdapter's own
     * storage.
     */
    public List<SoundItem> sounds;

    class SystemRingtoneAdapter extends ArrayAdapter<SoundItem> {
        public Activity activity;
        public Ringtone ringtone;
        public SystemRingtoneAdapter(Activity activity) {
            super(activity, R.layout.item_sound);

            this.activity = activity;
        }

        private class SoundViewHolder {
            public TextView title;
            public ImageView icon;
        }

        @Override
        public int getCount() {
            return SystemRingtoneFragment.this.sounds.size();
        }

        public SoundViewHolder holder = null;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SoundItem sound = SystemRingtoneFragment.this.sounds.get(position);
            // Inflate and cache child views in a tag holder only for new rows; recycled rows reuse
            // their holder.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.item_sound, null);
                holder = new SoundViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.text_sound);

                holder.icon = (ImageView) convertView.findViewById(R.id.image_sound);

                convertView.setTag(holder);
            } else {
                holder = (SoundViewHolder) convertView.getTag();
            }

            holder.title.setText(sound.title);
            // Checked again on each bind, so notifyDataSetChanged from the preference listener
            // moves the mark; INVISIBLE keeps the icon's space.
            holder.icon.setVisibility(AppPrefs.getReminderSoundUri().equals(sound.uri) ? View.VISIBLE : View.INVISIBLE);
            // Recycled views get a new listener so a click always refers to the item now shown.
            convertView.setOnClickListener(new RingtoneClickListener(this, sound));
            return convertView;
        }

        @Override
        public SoundItem getItem(int position) {
            return super.getItem(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sound, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_fragment);

        RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
        // Limits the cursor to notification sounds, not ringtones or alarms.
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor cursor = ringtoneManager.getCursor();
        List list = new ArrayList();

        while (cursor.moveToNext()) {
            String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String uriString = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            // Appends the row id to the URI column's value to form each sound's URI; this string
            // is what gets compared with the stored reminder sound.
            list.add(new SoundItem(title, uriString + "/" + id));
        }

        sounds = list;

        adapter = new SystemRingtoneAdapter(getActivity());
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the reminder sound key triggers a redraw; the adapter is null until onCreateView
        // has run.
        if (key.equals("PREF_REMINDER_SOUND_URI")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
