package ui.sound;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import app.drink.prefs.AppPrefs;

/**
 * Tap on one of the app's own sounds: stops the sound playing, plays this one and saves it as the
 * reminder sound (the list's preference listener then moves the check mark).
 */
public class SoundClickListener implements View.OnClickListener {
    public final RawSoundListFragment.RawSoundAdapter adapter;
    public final SoundItem sound;

    public SoundClickListener(RawSoundListFragment.RawSoundAdapter adapter, SoundItem sound) {
        this.adapter = adapter;
        this.sound = sound;
    }

    @Override
    public void onClick(View view) {
        if (adapter.ringtone != null && adapter.ringtone.isPlaying()) {
            adapter.ringtone.stop();
        }
        adapter.ringtone = RingtoneManager.getRingtone(adapter.activity, Uri.parse(sound.uri));
        if (adapter.ringtone != null) {
            adapter.ringtone.play();
        }
        AppPrefs.setReminderSoundUri(sound.uri);
    }
}
