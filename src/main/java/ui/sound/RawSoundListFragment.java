/*
 * Lists the four sounds bundled with the app as android.resource URIs and marks the one whose URI
 * matches the stored reminder sound. While the fragment is resumed it listens to shared
 * preferences, and a change to the reminder sound key redraws the list so the mark moves. Row
 * clicks go to a listener built per row with the adapter and its item.
 */
package ui.sound;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.media.Ringtone;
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

public class RawSoundListFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static RawSoundListFragment instance;
    public RawSoundAdapter adapter;
    /**
     * Built in onCreateView; the adapter reads its size and rows straight from this list, not from
     * ArrayAdapter's own storage.
     */
    public List<SoundItem> sounds;

    class RawSoundAdapter extends ArrayAdapter<SoundItem> {
        public Activity activity;
        public Ringtone ringtone;
        public RawSoundAdapter(Activity activity) {
            super(activity, R.layout.item_sound);

            this.activity = activity;
        }

        private class SoundViewHolder {
            public TextView title;
            public ImageView icon;
        }

        @Override
        public int getCount() {
            // The count comes from the fragment's list, so the adapter works without any items
            // added through ArrayAdapter.
            return RawSoundListFragment.this.sounds.size();
        }

        public SoundViewHolder holder = null;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SoundItem sound = RawSoundListFragment.this.sounds.get(position);

            // Rows are recycled: a view is inflated and its child views cached in a tag holder
            // only once, and reused views get the cached holder back.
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

            // Recomputed on every bind, so notifyDataSetChanged is enough to move the mark;
            // INVISIBLE keeps the icon's space in the row.
            holder.icon.setVisibility(AppPrefs.getReminderSoundUri().equals(sound.uri) ? View.VISIBLE : View.INVISIBLE);

            // A recycled view gets a fresh listener, so a click always refers to the item now
            // shown.
            convertView.setOnClickListener(new SoundClickListener(this, sound));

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
        // Registered in onResume and removed here, so the fragment hears preference changes only
        // while resumed.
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

        List<SoundItem> list = new ArrayList();

        String prefixUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://";

        list.add(new SoundItem("Water flow", prefixUri + requireContext().getPackageName() + "/raw/water_flow"));
        list.add(new SoundItem("Classic", prefixUri + requireContext().getPackageName() + "/raw/classic"));
        list.add(new SoundItem("Water drop", prefixUri + requireContext().getPackageName() + "/raw/water_drop"));
        list.add(new SoundItem("Drop echo", prefixUri + requireContext().getPackageName() + "/raw/drop_echo"));

        sounds = list;

        adapter = new RawSoundAdapter(getActivity());
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("PREF_REMINDER_SOUND_URI")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
