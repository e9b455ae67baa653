/*
 * Wraps one SoundPool on the music stream together with a map from SoundEffect to the ids that
 * load returns. Callers load the default set with loadSounds and the museum sound with
 * loadMuseumSound, then play effects once or looped at the music stream's current volume. The
 * muted flag only gates new plays, while pause and resume act on streams already running.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 
 * A simple wrapper class for SoundPool
 * 
 */
public final class SoundManager {

	private Context context;
	private SoundPool soundPool;
	private HashMap soundIds;
	private AudioManager audioManager;
	private boolean muted = false;

	public SoundManager(Context context) {
		
		this.context = context;
		// At most four streams play at once; past that, SoundPool stops the lowest-priority stream
		// to make room.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Load default sounds
	 */
	public final void loadSounds() {
		// SoundPool loads asynchronously, so an id is returned at once but playing it before
		// loading completes may produce no sound.
		soundIds.put(SoundEffect.Bubbles, soundPool.load(context, R.raw.audiobubbles, 1));
		soundIds.put(SoundEffect.BuilderStarted, soundPool.load(context, R.raw.audiobuildergetstarted, 1));
		soundIds.put(SoundEffect.BuilderMainMenu, soundPool.load(context, R.raw.audiobuildermainmenu, 1));
		soundIds.put(SoundEffect.JarFill, soundPool.load(context, R.raw.audiojarfill, 1));
		soundIds.put(SoundEffect.Click3, soundPool.load(context, R.raw.audioclick3, 1));
		soundIds.put(SoundEffect.Click4, soundPool.load(context, R.raw.audioclick4, 1));
		soundIds.put(SoundEffect.Beep, soundPool.load(context, R.raw.audiobeep2, 1));
	}

	/**
	 * Play a given sound, if muting is disabled.
	 * 
	 * @param sound
	 */
	public final void playSound(SoundEffect sound) {
		// Play sound
		if (!muted) {
			float streamVolume;

			// set the volume
			streamVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// An effect that was never loaded maps to null, and unboxing it throws
			// NullPointerException, so MuseumEntry needs loadMuseumSound before it is played. Loop
			// 0 and rate 1 play the sound once at normal speed.
			soundPool.play((Integer)soundIds.get(sound), streamVolume, streamVolume, 0, 0, 1f);
		}
	}

	/**
	 * Load Museum Specific sounds
	 */
	public final void loadMuseumSound() {
		soundIds.put(SoundEffect.MuseumEntry, soundPool.load(context, R.raw.audiomuseumentry, 1));
	}

	/**
	 * Play a sound in a loop
	 */
	public final void playLoopedSound(SoundEffect sound) {
		if (!muted) {
			float streamVolume;

			// set the volume
			streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// A loop count of 3 repeats the sound three times, so it plays four times in all, not
			// forever.
			soundPool.play((Integer)soundIds.get(sound), streamVolume, streamVolume, 0, 3, 1f);
		}
	}

	/**
	 * Mute all sounds
	 */
	public final void mute() {
		muted = true;
	}

	/**
	 * Unmute all sounds
	 */
	public final void unmute() {
		muted = false;
	}

    /**
     * Pause all sounds
     */
    public final void pauseSounds () {
    	// Pauses every active stream; resumeSounds restarts those same streams.
    	soundPool.autoPause();
    }
    
    /**
     * Resume ALL SOUNDS
     */
    public final void resumeSounds () {
    	soundPool.autoResume();
    }
}
