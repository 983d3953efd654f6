package ui.sound;

import android.content.Context;
import android.media.Ringtone;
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
        adapter.ringtone = play(adapter.activity, adapter.ringtone, sound);
    }

    /**
     * Stops the sound playing, plays the chosen one and saves it; returns the one now playing.
     */
    public static Ringtone play(Context context, Ringtone playing, SoundItem sound) {
        // Stopping the previous sound first keeps two sounds from overlapping.
        if (playing != null && playing.isPlaying()) {
            playing.stop();
        }
        // Uri.parse does not check the string; an unplayable URI shows up as a null ringtone.
        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(sound.uri));
        if (ringtone != null) {
            ringtone.play();
        }
        // Saved even when nothing could be played.
        AppPrefs.setReminderSoundUri(sound.uri);
        // This may be null, so the next call gets null as playing and stops nothing.
        return ringtone;
    }
}
