/*
 * Fetches the episode schedule feed over HTTP off the main thread, parses it and hands the items
 * to the settings screen through updateEpisodes. The loading dialog opens in onPreExecute and is
 * closed at the end of onPostExecute. Network and parse failures are only logged in the background
 * step. Any exception while the items are handed over is logged and shown as a connection toast.
 */
package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.ScheduleParser;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class ScheduleLoadTask extends AsyncTask<Void, Void, Void>
{
    public SettingsActivity activity;
    private SettingsActivity screen;
    private ScheduleParser schedule;
    private ProgressDialog dialog;

    ScheduleLoadTask(SettingsActivity activity)
    {
        this.screen = activity;
    }

    protected final Void doInBackground(Void[] params)
    {
        try
        {
            HttpClient httpClient = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet("http://feeds.example/dynamicfeeds/service1/dispatch.htm/dextr_lite?feed=1466&channelID=46&numberOfDays=14&showId=23961");
            org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
            org.apache.http.HttpEntity entity = httpResponse.getEntity();

            // The whole response body is read into one string. The parser is created only after
            // this succeeds, so a failed request leaves schedule null, and reading its items then
            // fails into the toast path.
            String responseString = EntityUtils.toString(entity);

            this.schedule = new ScheduleParser();

            this.schedule.parse(responseString);
        } catch (Exception | AssertionError exc) {
            Log.e("SettingActivity", "", exc);
        }
        return null;
    }

    protected final void onPostExecute(Void result) {
        try {
            this.screen.episodes = this.schedule.getItems();
            SettingsActivity.updateEpisodes(this.screen, false);

            super.onPostExecute(result);
        } catch (Exception exc) {
            Log.e("SettingActivity", "", exc);
            Toast.makeText(this.screen.getApplicationContext(), "Unable to connect to the schedule service", Toast.LENGTH_SHORT).show();
        }
        // This runs after the try block, so the dialog closes even when the update failed.
        this.dialog.dismiss();
    }

    protected final void onPreExecute() {
        this.dialog = ProgressDialog.show(this.activity, null,
            FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false);
    }
}
