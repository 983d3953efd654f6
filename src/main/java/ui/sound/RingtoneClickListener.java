package ui.sound;

import android.view.View;

/**
 * Tap on one of the phone's sounds: stops the sound playing, plays this one and saves it as the
 * reminder sound (the list's preference listener then moves the check mark).
 */
public class RingtoneClickListener implements View.OnClickListener {
    public final SystemRingtoneFragment.SystemRingtoneAdapter adapter;
    public final SoundItem sound;

    public RingtoneClickListener(SystemRingtoneFragment.SystemRingtoneAdapter adapter, SoundItem sound) {
        this.adapter = adapter;
        this.sound = sound;
    }

    @Override
    public void onClick(View view) {
        // The returned ringtone is kept so the next tap can stop it. It is null when the URI gives
        // no sound.
        adapter.ringtone = SoundClickListener.play(adapter.activity, adapter.ringtone, sound);
    }
}
