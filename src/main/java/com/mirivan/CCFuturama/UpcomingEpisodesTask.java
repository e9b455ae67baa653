/*
 * Loads the episode schedule feed in the background and passes the parsed items to
 * UpcomingEpisodesActivity.showEpisodes. onPreExecute shows a cancelable loading dialog wired to
 * ProgressCancelListener and creates the parser. doInBackground fills that parser and
 * onPostExecute reads it, so the three steps depend on running in that order. Network and parse
 * errors are only logged, and the screen then receives whatever items the parser holds.
 */
package com.mirivan.CCFuturama;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.data.ScheduleParser;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class UpcomingEpisodesTask extends AsyncTask<Void, Void, Void>
{
    private ProgressDialog dialog;
    public UpcomingEpisodesActivity activity;
    private ScheduleParser schedule;
    /**
     * Screen that receives the episodes and that ProgressCancelListener finishes on cancel; it is
     * set once, in the constructor.
     */
    final UpcomingEpisodesActivity screen;

    UpcomingEpisodesTask(UpcomingEpisodesActivity activity)
    {
        screen = activity;
    }

    protected final Void doInBackground(Void[] params)
    {
        try
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("http://feeds.example/dynamicfeeds/service1/dispatch.htm/dextr_lite?feed=1466&channelID=46&numberOfDays=14&showId=23961");

            org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
            org.apache.http.HttpEntity responseEntity = httpResponse.getEntity();

            // A response with no body is skipped, leaving the parser unfilled.
            if (responseEntity != null) {
                String responseString = EntityUtils.toString(responseEntity);

                this.schedule.parse(responseString);
            }
        } catch (Exception | AssertionError exc) {
            Log.e("UpcomingEpisodesActivity", exc.toString());
        }
        return null;
    }

    protected final void onPostExecute(Void result) {
        UpcomingEpisodesActivity.showEpisodes(this.screen, this.schedule.getItems());

        this.dialog.dismiss();

        super.onPostExecute(result);
    }

    protected final void onPreExecute() {
        this.dialog = ProgressDialog.show(
            this.activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE),
                false, true, new ProgressCancelListener(this));

        this.schedule = new ScheduleParser();
    }
}
