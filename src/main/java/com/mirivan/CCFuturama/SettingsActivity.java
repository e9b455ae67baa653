package com.mirivan.CCFuturama;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.FeedItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Settings for episode reminders: how many minutes before air time to alert (offsetMinutes) and
 * which episodes (alarmType). onResume loads both from SharedPreferences.
 */
public class SettingsActivity extends BaseFuturamaActivity
{
	private Alarm alarm;
	Context appContext;
    int offsetMinutes;
    int alarmType;
    boolean restoring;
    private RadioGroup episodeContentsGroup;
    private RadioGroup remindMeGroup;

	ArrayList episodes = null;

    // Clears the scheduled alarms and, if reminders are on, schedules one per matching episode
    static void updateEpisodes(SettingsActivity activity, boolean fetchIfMissing)
    {
        try
        {
            // An offset of 0 means reminders are off, so every listed episode's alarm is cancelled
            // and nothing new is scheduled. Without a list yet, it is fetched first.
            if(activity.offsetMinutes == 0 && activity.episodes != null)
            {
                Alarm.cancelAlarm(activity.appContext, activity.episodes);
                FlurryAgent.logEvent("MoreAlertsDisable");
            }
            else if(activity.episodes == null)
            {
                // With no episode list yet, a task is started only when fetchIfMissing is true.
                // Otherwise the call does nothing and leaves existing alarms as they are.
                if(fetchIfMissing)
                {
                    ScheduleLoadTask episodeTask = new ScheduleLoadTask(activity);
                    episodeTask.activity = activity;
                    episodeTask.execute();
                }
            }
            else
            {
                // Old alarms are cleared first so a changed offset or type doesn't leave the
                // previous schedule running.
                Alarm.cancelAlarm(activity.appContext, activity.episodes);

                if(activity.alarmType == 0)
                {
                    FlurryAgent.logEvent("MoreAlertsEnableAll");
                }
                else
                {
                    FlurryAgent.logEvent("MoreAlertsEnableNew");
                }

                // Type 0 schedules every episode. Any type other than 0 or 1 schedules none.
                for(FeedItem episode : (ArrayList<FeedItem>) activity.episodes)
                {
                    // Type 1 only reminds for new episodes
                    if(activity.alarmType != 0 && (activity.alarmType != 1 || !episode.premier))
                    {
                        continue;
                    }

                    Context context = activity.appContext;
                    int offset = activity.offsetMinutes;
                    Date airDate = episode.date;

                    Intent intent = new Intent(context, Alarm.class);
                    intent.putExtra("AlarmText", episode.description);
                    intent.putExtra("AlarmTitle", "Futurama: " + episode.episode);

                    long time = airDate.getTime();
                    if(offset > 0)
                    {
                        // Alarms fire this many minutes early. For example, an offset of 15
                        // subtracts 15 * 60000 = 900000 ms from the air time.
                        time -= (long) (offset * 60000);
                    }

                    // The air time, cast to int, is the request code, so episodes at different
                    // times get separate PendingIntents that cancelAlarm finds whatever the offset.
                    // Two episodes at the same time share one, and with flags 0 the first one's
                    // extras are kept.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) airDate.getTime(), intent, 0);
                    // Times at or before the epoch are skipped.
                    if(time > 0L)
                    {
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure ends the loop with a toast. Alarms already cancelled above stay
            // cancelled.
            Log.e("SettingsActivity", "setAlarms", e);
            Toast.makeText(activity.getApplicationContext(), "Unable to complete your request", Toast.LENGTH_SHORT).show();
        }
    }

    // Persists the reminder offset and type
    static void saveSettings(SettingsActivity activity)
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "Futurama_Alarm_settings",
                Context.MODE_PRIVATE).edit();
        // The key is spelled "Offest" here and in onResume. Both must match, or the saved offset
        // reads back as 0.
        editor.putInt("Futurama_Alarm_Offest", activity.offsetMinutes);
        editor.putInt("Futurama_Alarm_Type", activity.alarmType);
        editor.commit();
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        alarm = new Alarm();		
        appContext = getApplicationContext();
		
        setContentView(R.layout.settings_layout);
        
        // Track the remindMe option
        remindMeGroup = (RadioGroup) findViewById(R.id.settings_remindMe);
        remindMeGroup.setOnCheckedChangeListener(new OffsetRadioListener(this));

        // Track the content of the episode notice option
        episodeContentsGroup = (RadioGroup) findViewById(R.id.before_episode_contents);
        episodeContentsGroup.setOnCheckedChangeListener(new EpisodeTypeRadioListener(this));
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
                
        // restoring is true only while saved values are applied to the radio groups, whose check()
        // calls fire the change listeners.
        restoring = true;
        
        SharedPreferences prefs = getSharedPreferences(
        	      "Futurama_Alarm_settings",
        	      Context.MODE_PRIVATE);
        
        // When nothing is saved, both default to 0: reminders off, all episodes.
        int offset = prefs.getInt("Futurama_Alarm_Offest", 0);
        int type = prefs.getInt("Futurama_Alarm_Type", 0);
         
        
        // From disk buttons
        if(type == 1)
        {
        	episodeContentsGroup.check(R.id.newEpisodesButton);
        }
        
        // From disk buttons
        if(offset == 15)
        {
        	remindMeGroup.check(R.id.quarterMinsButton);
        } 
        else if(offset == 30)
        {
        	remindMeGroup.check(R.id.halfMinsButton);
        } 
        else if(offset == 60)
        {
        	remindMeGroup.check(R.id.hourMinsButton);
        }
        
        // These are assigned after the check() calls, so anything the listeners set during the
        // restore is replaced by the saved values.
        offsetMinutes = offset;
        alarmType = type;
        
        restoring = false;
    }
    
}
