/*
 * Loads sound effects into the SoundManager's pool on a background thread and records each
 * effect's pool id in soundIds. The screen field picks the set: Main gets seven effects, Museum
 * only the entry sound, and any other value, including null, loads all fifteen. There is no
 * post-execute step, so playback depends only on which ids have been stored by then.
 */
package com.mirivan.CCFuturama;

import android.os.AsyncTask;
import android.util.Log;

final class SoundLoadTask extends AsyncTask {
    /**
     * Must be assigned before execute; it is read on the background thread to choose the sound
     * set.
     */
    public SoundScreen screen;
    private SoundManager manager;
    
    SoundLoadTask(SoundManager soundManager) {
        manager = soundManager;
    }

    private Void loadSounds() {
        try {
            // Main loads seven effects, leaving out Humm1, MuseumEntry and the six swipes.
            if (screen == SoundScreen.Main) {
                // Each SoundPool.load call returns a sample id, which is stored under its effect
                // so later playback can look it up.
                manager.soundIds.put(SoundEffect.Bubbles, manager.soundPool.load(manager.context, R.raw.audiobubbles, 1));
                manager.soundIds.put(SoundEffect.BuilderStarted, manager.soundPool.load(manager.context, R.raw.audiobuildergetstarted, 1));
                manager.soundIds.put(SoundEffect.BuilderMainMenu, manager.soundPool.load(manager.context, R.raw.audiobuildermainmenu, 1));
                manager.soundIds.put(SoundEffect.JarFill, manager.soundPool.load(manager.context, R.raw.audiojarfill, 1));
                manager.soundIds.put(SoundEffect.Click3, manager.soundPool.load(manager.context, R.raw.audioclick3, 1));
                manager.soundIds.put(SoundEffect.Click4, manager.soundPool.load(manager.context, R.raw.audioclick4, 1));
                manager.soundIds.put(SoundEffect.Beep, manager.soundPool.load(manager.context, R.raw.audiobeep2, 1));
            }
            else if (screen == SoundScreen.Museum) {
                manager.soundIds.put(SoundEffect.MuseumEntry, manager.soundPool.load(manager.context, R.raw.audiomuseumentry, 1));
            }
            else {
                manager.soundIds.put(SoundEffect.Beep, manager.soundPool.load(manager.context, R.raw.audiobeep2, 1));
                manager.soundIds.put(SoundEffect.Bubbles, manager.soundPool.load(manager.context, R.raw.audiobubbles, 1));
                manager.soundIds.put(SoundEffect.BuilderStarted, manager.soundPool.load(manager.context, R.raw.audiobuildergetstarted, 1));
                manager.soundIds.put(SoundEffect.BuilderMainMenu, manager.soundPool.load(manager.context, R.raw.audiobuildermainmenu, 1));
                manager.soundIds.put(SoundEffect.Click3, manager.soundPool.load(manager.context, R.raw.audioclick3, 1));
                manager.soundIds.put(SoundEffect.Click4, manager.soundPool.load(manager.context, R.raw.audioclick4, 1));
                manager.soundIds.put(SoundEffect.Humm1, manager.soundPool.load(manager.context, R.raw.audiohumm1, 1));
                manager.soundIds.put(SoundEffect.JarFill, manager.soundPool.load(manager.context, R.raw.audiojarfill, 1));
                manager.soundIds.put(SoundEffect.MuseumEntry, manager.soundPool.load(manager.context, R.raw.audiomuseumentry, 1));
                manager.soundIds.put(SoundEffect.Swipe1, manager.soundPool.load(manager.context, R.raw.audioswipe1, 1));
                manager.soundIds.put(SoundEffect.Swipe2, manager.soundPool.load(manager.context, R.raw.audioswipe2, 1));
                manager.soundIds.put(SoundEffect.Swipe3, manager.soundPool.load(manager.context, R.raw.audioswipe3, 1));
                manager.soundIds.put(SoundEffect.Swipe4, manager.soundPool.load(manager.context, R.raw.audioswipe4, 1));
                manager.soundIds.put(SoundEffect.Swipe5, manager.soundPool.load(manager.context, R.raw.audioswipe5, 1));
                manager.soundIds.put(SoundEffect.Swipe6, manager.soundPool.load(manager.context, R.raw.audioswipe6, 1));
            }
        }
        catch (Exception e) {
            Log.w("SoundManager", "DownloadVideoThumbnail", e);
        }
        // Returns null; the task's only output is the filled soundIds map.
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSounds();
    }
}
