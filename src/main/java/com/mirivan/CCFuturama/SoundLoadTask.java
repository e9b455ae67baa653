package com.mirivan.CCFuturama;

import android.os.AsyncTask;
import android.util.Log;

final class SoundLoadTask extends AsyncTask {
    public SoundScreen screen;
    private SoundManager manager;
    
    SoundLoadTask(SoundManager soundManager) {
        manager = soundManager;
    }

    private Void loadSounds() {
        try {
            if (screen == SoundScreen.Main) {
                manager.soundIds.put(AnalyticsEvent.Bubbles, manager.soundPool.load(manager.context, R.raw.audiobubbles, 1));
                manager.soundIds.put(AnalyticsEvent.BuilderStarted, manager.soundPool.load(manager.context, R.raw.audiobuildergetstarted, 1));
                manager.soundIds.put(AnalyticsEvent.BuilderMainMenu, manager.soundPool.load(manager.context, R.raw.audiobuildermainmenu, 1));
                manager.soundIds.put(AnalyticsEvent.JarFill, manager.soundPool.load(manager.context, R.raw.audiojarfill, 1));
                manager.soundIds.put(AnalyticsEvent.Click3, manager.soundPool.load(manager.context, R.raw.audioclick3, 1));
                manager.soundIds.put(AnalyticsEvent.Click4, manager.soundPool.load(manager.context, R.raw.audioclick4, 1));
                manager.soundIds.put(AnalyticsEvent.Beep, manager.soundPool.load(manager.context, R.raw.audiobeep2, 1));
            }
            else if (screen == SoundScreen.Museum) {
                manager.soundIds.put(AnalyticsEvent.MuseumEntry, manager.soundPool.load(manager.context, R.raw.audiomuseumentry, 1));
            }
            else {
                manager.soundIds.put(AnalyticsEvent.Beep, manager.soundPool.load(manager.context, R.raw.audiobeep2, 1));
                manager.soundIds.put(AnalyticsEvent.Bubbles, manager.soundPool.load(manager.context, R.raw.audiobubbles, 1));
                manager.soundIds.put(AnalyticsEvent.BuilderStarted, manager.soundPool.load(manager.context, R.raw.audiobuildergetstarted, 1));
                manager.soundIds.put(AnalyticsEvent.BuilderMainMenu, manager.soundPool.load(manager.context, R.raw.audiobuildermainmenu, 1));
                manager.soundIds.put(AnalyticsEvent.Click3, manager.soundPool.load(manager.context, R.raw.audioclick3, 1));
                manager.soundIds.put(AnalyticsEvent.Click4, manager.soundPool.load(manager.context, R.raw.audioclick4, 1));
                manager.soundIds.put(AnalyticsEvent.Humm1, manager.soundPool.load(manager.context, R.raw.audiohumm1, 1));
                manager.soundIds.put(AnalyticsEvent.JarFill, manager.soundPool.load(manager.context, R.raw.audiojarfill, 1));
                manager.soundIds.put(AnalyticsEvent.MuseumEntry, manager.soundPool.load(manager.context, R.raw.audiomuseumentry, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe1, manager.soundPool.load(manager.context, R.raw.audioswipe1, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe2, manager.soundPool.load(manager.context, R.raw.audioswipe2, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe3, manager.soundPool.load(manager.context, R.raw.audioswipe3, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe4, manager.soundPool.load(manager.context, R.raw.audioswipe4, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe5, manager.soundPool.load(manager.context, R.raw.audioswipe5, 1));
                manager.soundIds.put(AnalyticsEvent.Swipe6, manager.soundPool.load(manager.context, R.raw.audioswipe6, 1));
            }
        }
        catch (Exception e) {
            Log.w("SoundManager", "DownloadVideoThumbnail", e);
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSounds();
    }
}
