/*
 * Drives the app's More menu, its feed-backed list screens, episode reminders and launch quotes
 * under Robolectric, against a local HTTP feed server that runs once for the whole class. Tests
 * build each screen from the intent the app last started: more() clicks More on a fresh main
 * screen, settings() goes one row further, and opened() checks each intent's target before
 * building it. Feed loads run on AsyncTask's shared thread pool, so every assertion about rows,
 * alarms, dialogs or toasts comes after settle() has let that pool go quiet. The parser tests skip
 * the screens and feed XML strings straight to the handlers.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.AppFeedHandler;
import com.mirivan.CCFuturama.data.AppInfo;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.EpisodeFeedHandler;
import com.mirivan.CCFuturama.data.FeedItem;
import com.mirivan.CCFuturama.data.QuoteProvider;
import com.mirivan.CCFuturama.data.ScheduleParser;
import com.mirivan.CCFuturama.data.ShowInfo;
import com.mirivan.CCFuturama.images.LaunchQuotesStore;
import com.mirivan.CCFuturama.stubs.FeedServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The More menu, the feed screens, reminders and launch quotes, against the feed server stand-in (stubs/feeds). */
@RunWith(RobolectricTestRunner.class)
public class MoreFeedsTest {
    /**
     * The application under test, fetched again before each test; its shadow's queue of started
     * activities and services is what every navigation step reads.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server answers every test in the class; a test that adds its own paths removes them
        // again in a finally block.
        FeedServer.start();
    }

    @AfterClass
    public static void stopServer() {
        FeedServer.stop();
    }

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks run only when a test advances the main
        // looper's clock, so layout and animation work happens at the points the tests choose.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
    }

    // --- the jobs ------------------------------------------------------------------------------

    @Test
    public void moreOffersTheShareChooserAndOpensItsLinks() throws Exception {
        ListView list = more().getListView();
        // Position 0 is the list header, so row 1 is the first entry; the click passes a null
        // view, so the handler only gets the position.
        list.performItemClick(null, 1, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT, and the shared link is checked
        // inside that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));
        String[] urls = {"http://www.facebook.com/exampleshow",
                "http://m.network-site.example/shows/series.rbml?id=exampleshow", "http://m.network-site.example/terms.rbml"};
        // Rows 2, 3 and 7 pair in order with urls; rows 4, 5 and 6 open the schedule, settings and
        // other-apps screens, which are tested separately.
        int[] rows = {2, 3, 7};
        for (int i = 0; i < rows.length; i++) {
            list.performItemClick(null, rows[i], 0);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void upcomingEpisodesListTheScheduleOnlyWhenOnline() throws Exception {
        MoreActivity more = more();
        more.getListView().performItemClick(null, 4, 0);
        // Six children are the header and five schedule rows; child 1 is the earliest airing.
        View row = rows(opened(UpcomingEpisodesActivity.class), 6).getChildAt(1);
        assertEquals("Mar 4, 2030", text(row, R.id.schedule_dateText));
        // Newer platform locale data can put a narrow no-break space (U+202F) before AM/PM, so it
        // is turned into a plain space before comparing.
        assertEquals("8:00 PM", text(row, R.id.schedule_timeText).replace('\u202f', ' '));
        assertEquals("Episode One: The Jar", text(row, R.id.schedule_titleText));
        assertEquals("A crate arrives with no label and a faint hum.", text(row, R.id.schedule_descriptionText));

        // With no active network the app must treat itself as offline: the same click then starts
        // nothing and shows the no-internet toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        more.getListView().performItemClick(null, 4, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.ERROR_NO_INTERNET), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindersAreSavedAndSetAtEachAirTimeLessTheOffset() throws Exception {
        SettingsActivity settings = settings();
        choose(settings, R.id.quarterMinsButton);
        SharedPreferences prefs = app.getSharedPreferences("Futurama_Alarm_settings", Context.MODE_PRIVATE);
        // The offset is stored in minutes under the key as spelled here, and the quarter choice
        // stores 15.
        assertEquals(15, prefs.getInt("Futurama_Alarm_Offest", 0));
        assertEquals(0, prefs.getInt("Futurama_Alarm_Type", -1));
        // Each of the five airings gets one alarm 15 minutes before it; for example, an 8:00 PM
        // airing gets an alarm at 7:45 PM.
        assertEquals(airTimes(settings, false, 15), alarmTimes());
        assertEquals(5, alarmTimes().size());
    }

    @Test
    public void aFiredReminderPostsANotificationThatOpensTheEpisodeList() throws Exception {
        choose(settings(), R.id.quarterMinsButton);
        // The earliest alarm's PendingIntent is sent by hand, and the 50 ms idle lets the receiver
        // run and post its notification.
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TITLE).endsWith(": Episode One: The Jar"));
        assertEquals("A crate arrives with no label and a faint hum.", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must start the schedule screen; opened() checks the intent's
        // target, and rows() checks that the list still has its six rows.
        posted.get(0).contentIntent.send();
        rows(opened(UpcomingEpisodesActivity.class), 6);
    }

    @Test
    public void otherAppsListWithIconsAndOpenTheStoreLink() throws Exception {
        more().getListView().performItemClick(null, 6, 0);
        // Four children are the header and three apps, so child 2 is the second app in the feed.
        ListView list = rows(opened(OtherAppsActivity.class), 4);
        assertEquals("Sample App Two", text(list.getChildAt(2), R.id.otherApps_name));
        // A drawable is present only if the icon download ran during settle() and its result
        // reached the row.
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.otherApps_thumbnail)).getDrawable());
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("http://store.example/app2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void videosOpenFromTheMainMenuOnlyWhenOnlineWithThumbnailsAndPlayTheirLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.videos_button).performClick();
        ListView list = rows(opened(VideoActivity.class), 4);
        // Thumbnails load in tasks started after the list fills, so a second settle() is needed
        // before the row's image is checked.
        settle();
        View row = list.getChildAt(0);
        assertEquals("Episode One: The Jar", text(row, R.id.video_title));
        assertEquals("Episode 101", text(row, R.id.video_episode));
        ImageView thumbnail = row.findViewById(R.id.video_thumbnail);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(thumbnail.getDrawable());
        list.performItemClick(row, 0, 0);
        assertEquals("http://videos.example/clip1.mp4", shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.videos_button).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.ERROR_NO_INTERNET), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnAFeedScreensProgressDialogCancelsTheLoadAndClosesTheScreen() throws Exception {
        // With feeds.delay set, the load is still running when back is pressed, so the progress
        // dialog is still up; the property is cleared in finally so later tests are not slowed.
        System.setProperty("feeds.delay", "500");
        try {
            for (Class<? extends ListActivity> screen : Arrays.asList(UpcomingEpisodesActivity.class, OtherAppsActivity.class, VideoActivity.class)) {
                ListActivity activity = Robolectric.buildActivity(screen).setup().get();
                Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress.isShowing());
                progress.onBackPressed();
                // Back on the dialog must both cancel the task and finish the screen, which the
                // short idle delivers.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                assertTrue(activity.isFinishing());
                settle();
                // After the delayed reply arrives, the cancelled task must not fill the list, so
                // the adapter stays empty.
                assertEquals(0, activity.getListAdapter().getCount());
            }
        } finally {
            System.clearProperty("feeds.delay");
        }
    }

    @Test
    public void launchShowsABuiltInQuoteFetchesTheFeedAndLaterStartsCycleThroughItsQuotes() throws Exception {
        Set<String> builtIn = new HashSet<>(Arrays.asList(app.getString(R.string.LAUNCH_QUOTE_00), app.getString(R.string.LAUNCH_QUOTE_01),
                app.getString(R.string.LAUNCH_QUOTE_02), app.getString(R.string.LAUNCH_QUOTE_03), app.getString(R.string.LAUNCH_QUOTE_04)));
        // Starting at index 0 makes the sequence below fixed: one built-in quote, then the feed's
        // quotes in order.
        LaunchQuotesStore.getInstance().setLaunchQuotesIndex(0);
        // On the first launch the feed has not been fetched yet, so the splash shows one of the
        // five built-in quotes, and the service it starts then fetches the feed.
        assertTrue(builtIn.contains(splashQuote()));
        assertEquals(4, DataStore.getInstance().getQuoteCount());
        // Second launch shows feed quote 0 and third shows quote 1; two direct calls then return
        // quotes 2 and 3, and with 4 quotes the next call wraps to quote 0.
        assertEquals("The jar is half full, and that counts.", splashQuote());
        assertEquals("Tomorrow\u2019s weather: cloudy with a chance of comets.", splashQuote());
        QuoteProvider.getLaunchQuote();
        QuoteProvider.getLaunchQuote();
        assertEquals("The jar is half full, and that counts.", QuoteProvider.getLaunchQuote());
    }

    @Test
    public void anEmptyOrQuotelessFeedEndsTheLoadInsteadOfCrashingItsTask() throws Exception {
        HttpServer server = FeedServer.start();
        HttpHandler empty = exchange -> {
            // Quote requests get a quotes element with no children, and all other requests get no
            // body at all.
            byte[] body = exchange.getRequestURI().getPath().contains("quotes") ? "<quotes/>".getBytes() : new byte[0];
            // For HttpServer a length of -1 means no response body, while 0 would mean a chunked
            // body of unknown length, so an empty body must send -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        // Requests under these two paths now get the empty replies instead of the server's normal
        // feeds.
        server.createContext("/dextr", empty);
        server.createContext("/dynamicfeeds", empty);
        try {
            for (Class<? extends ListActivity> screen : Arrays.asList(UpcomingEpisodesActivity.class, OtherAppsActivity.class, VideoActivity.class)) {
                ListActivity activity = Robolectric.buildActivity(screen).setup().get();
                settle();
                // A hidden progress dialog and an empty list show that the load ended even though
                // the parse found nothing.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(0, activity.getListAdapter().getCount());
            }
            // With an empty schedule, choosing a reminder offset must still close its progress
            // dialog.
            choose(settings(), R.id.quarterMinsButton);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            QuoteService quotes = Robolectric.buildService(QuoteService.class).create().get();
            // The quote service is started by hand, since Robolectric does not run a started
            // service on its own; with no quotes it must stop itself rather than fail.
            quotes.onStartCommand(null, 0, 1);
            settle();
            assertTrue(shadowOf(quotes).isStoppedBySelf());
        } finally {
            // Removed in finally so the empty replies never reach other tests, even after a failed
            // assertion.
            server.removeContext("/dextr");
            server.removeContext("/dynamicfeeds");
        }
    }

    @Test
    public void aRecycledVideoRowShowsItsNewEpisodesThumbnailWhenTheOldDownloadEndsLast() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // Every AsyncTask is collected instead of run, so the test decides which download finishes
        // first.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).create().get();
        for (String thumb : new String[] {"thumb1", "thumb2"}) {
            ShowInfo show = new ShowInfo();
            show.thumbnailUrl = "http://feeds.example/img/" + thumb + ".png";
            videos.videoAdapter.add(show);
        }
        // Index 0 in downloads is thumb1's download, started for a new row; getView(1, row, null)
        // reuses that row for thumb2 and starts download 1.
        View row = videos.videoAdapter.getView(0, null, null);
        videos.videoAdapter.getView(1, row, null);
        // The newer download finishes first and the older one last, so the adapter must drop
        // thumb1's late result for a row that now shows episode 2.
        downloads.get(1).run();
        downloads.get(0).run();
        // Download results are posted to the main looper and only reach the ImageView once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.video_thumbnail)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile("stubs/feeds/img/thumb2.png")));
    }

    // --- the rules -----------------------------------------------------------------------------

    @Test
    public void parsersKeepChannelTextOutOfTheFirstVideoSkipABadIconLinkAndTakeNamesThatAreNotInterned() throws Exception {
        EpisodeFeedHandler videos = new EpisodeFeedHandler();
        // The channel's own title comes before the first item; the item's title must still be just
        // T1.
        parse("<rss><channel><title>Videos</title><item><title>T1</title></item></channel></rss>", videos);
        assertEquals("T1", ((ShowInfo) videos.getItems().get(0)).title);

        AppFeedHandler apps = new AppFeedHandler();
        // The first application has a relative icon link; both applications must still come out of
        // the parse.
        parse("<applications><application><image url=\"icon1.png\"/><name>A</name>\n</application>"
                + "<application><name>B</name>\n</application></applications>", apps);
        assertEquals(2, apps.getApps().size());

        // Calling the callbacks directly with new String objects means the element names are equal
        // to the literals but are not the same objects.
        ScheduleParser schedule = new ScheduleParser(); // names as a parser gives them that does not intern them
        schedule.startElement("", new String("scheduleItem"), "scheduleItem", null);
        schedule.startElement("", new String("episodeName"), "episodeName", null);
        schedule.characters("T1".toCharArray(), 0, 2);
        schedule.endElement("", new String("episodeName"), "episodeName");
        schedule.endElement("", new String("scheduleItem"), "scheduleItem");
        // endDocument is called by hand because no SAX parser drives this handler.
        schedule.endDocument();
        assertEquals("T1", ((FeedItem) schedule.getItems().get(0)).episode);
    }

    @Test
    public void aNewOffsetOrTypeReplacesTheRemindersAndOffCancelsThemEvenOnALaterVisit() throws Exception {
        SettingsActivity settings = settings();
        choose(settings, R.id.quarterMinsButton);
        // Choosing a second offset replaces the first set of alarms instead of adding to it: only
        // the 60-minute times remain.
        choose(settings, R.id.hourMinsButton);
        assertEquals(airTimes(settings, false, 60), alarmTimes());
        choose(settings, R.id.newEpisodesButton);
        // New-episodes mode keeps only premier airings; the schedule has two, hence two alarms.
        assertEquals(airTimes(settings, true, 60), alarmTimes());
        assertEquals(2, alarmTimes().size());
        choose(settings, R.id.offMinsButton);
        assertEquals(0, alarmTimes().size());
        // After Off, choosing an offset brings back new-only alarms, so Off does not reset the
        // saved type.
        choose(settings, R.id.halfMinsButton);
        assertEquals(airTimes(settings, true, 30), alarmTimes());

        // A fresh settings screen reads the saved choice back and re-checks the half-hour button,
        // and its Off must still cancel alarms set from the earlier screen.
        SettingsActivity later = settings();
        assertTrue(((android.widget.RadioButton) later.findViewById(R.id.halfMinsButton)).isChecked());
        choose(later, R.id.offMinsButton);
        assertEquals(0, alarmTimes().size());
    }

    @Test
    public void scheduleTimesBeforeSixBelongToTheDayBeforeAndPremierMarksNewEpisodes() throws Exception {
        ScheduleParser parser = new ScheduleParser();
        // The newline before each closing scheduleItem puts whitespace between elements, as a
        // formatted feed would.
        parser.parse("<schedule><scheduleItem><dateTime>2030-03-06T05:59:00</dateTime><premier>true</premier>\n</scheduleItem>"
                + "<scheduleItem><dateTime>2030-03-06T06:00:00</dateTime><premier>false</premier>\n</scheduleItem></schedule>");
        FeedItem early = (FeedItem) parser.getItems().get(0), late = (FeedItem) parser.getItems().get(1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // An airing at 05:59 counts as part of the previous day's schedule, so the date moves back
        // one day and the clock time stays the same.
        assertEquals(format.parse("2030-03-05 05:59"), early.date);
        assertEquals(format.parse("2030-03-06 06:00"), late.date);
        assertTrue(early.premier);
        assertFalse(late.premier);
    }

    @Test
    public void appsFeedTurnsBrIntoANewLineAndTakesTheStoreLink() throws Exception {
        AppFeedHandler handler = new AppFeedHandler();
        // SAX turns the escaped entities into a literal br tag inside the text, which the handler
        // must turn into a newline.
        parse("<applications><application><name>A</name><description>One.&lt;br&gt;Two.</description>"
                + "<paid>http://store.example/a</paid>\n</application></applications>", handler);
        AppInfo app = (AppInfo) handler.getApps().get(0);
        assertEquals("One.\nTwo.", app.description);
        assertEquals("http://store.example/a", app.storeUrl);
    }

    @Test
    public void videoFeedNamesTheEpisodeOnlyFromTheEpisodeTag() throws Exception {
        EpisodeFeedHandler handler = new EpisodeFeedHandler();
        // Only a category whose scheme is the episode-tag URN names the episode, and the title is
        // given with spaces around it.
        parse("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<item><title> T1 </title><media:category scheme=\"urn:mtvn:episode_tag\">7</media:category></item>"
                + "<item><title>T2</title><media:category scheme=\"urn:example:genre\">8</media:category></item></channel></rss>", handler);
        assertEquals("T1", ((ShowInfo) handler.getItems().get(0)).title);
        // Category text 7 becomes Episode 7, and the title's surrounding spaces are trimmed.
        assertEquals("Episode 7", ((ShowInfo) handler.getItems().get(0)).episode);
        // A category under any other scheme is ignored, so the second item has no episode.
        assertNull(((ShowInfo) handler.getItems().get(1)).episode);
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Lets the app's background tasks finish and their results reach the main thread. */
    private static void settle() throws Exception {
        // The cast exposes the pool's active count and queue, which the plain Executor type does
        // not.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Each pass sleeps 20 ms for worker threads and then runs 50 ms of main-looper time; three
        // quiet passes in a row are needed because a result delivered on the main thread can start
        // another task, which resets the count. After 500 passes (about 10 s of sleeping) it
        // returns without failing.
        for (int quiet = 0, n = 0; quiet < 3 && n < 500; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** Builds the screen the app last asked for, with the app's own intent. */
    private <T extends Activity> T opened(Class<T> screen) throws Exception {
        // Reading the next started activity removes it from the queue, so each started screen can
        // be opened only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the app's own intent gives the screen the same extras it would get on a
        // device.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private MoreActivity more() throws Exception {
        // A new main screen is built on every call, so each test can reach More again without
        // earlier state.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.more_button).performClick();
        return opened(MoreActivity.class);
    }

    private SettingsActivity settings() throws Exception {
        // Row 5 of the More list opens reminder settings.
        more().getListView().performItemClick(null, 5, 0);
        return opened(SettingsActivity.class);
    }

    private static void choose(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        settle();
    }

    /** Lays out the screen's list and checks its row count (header included). */
    private static ListView rows(ListActivity activity, int count) {
        ListView list = activity.getListView();
        // populateItems makes the list create child views for its adapter's items; without it
        // getChildCount stays at zero.
        shadowOf(list).populateItems();
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Set<Long> alarmTimes() {
        // A set makes the comparison ignore order and merges alarms that share a time.
        Set<Long> times = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        return times;
    }

    /**
     * Expected alarm times come from the episodes that the settings screen itself loaded, so the
     * test never hard-codes air dates.
     */
    private static Set<Long> airTimes(SettingsActivity settings, boolean newOnly, int minutes) {
        Set<Long> times = new HashSet<>();
        for (Object item : settings.episodes) {
            if (!newOnly || ((FeedItem) item).premier) {
                // The long literal keeps the product in long arithmetic; 15 minutes is 900000 ms.
                times.add(((FeedItem) item).date.getTime() - minutes * 60000L);
            }
        }
        return times;
    }

    /** Starts the app as the launcher does and returns the quote its splash shows; runs the quote service it starts. */
    private String splashQuote() throws Exception {
        // The package manager's launch intent makes the splash start exactly as a launcher would
        // start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView quote = splash.findViewById(R.id.quoteText);
        Intent service = null;
        // Polls up to 200 times; a started service is taken only once the quote is visible, since
        // the service start is looked for only after the splash shows its quote.
        for (int n = 0; n < 200 && service == null; n++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            service = quote.getVisibility() == View.VISIBLE ? shadowOf(app).getNextStartedService() : null;
        }
        assertEquals(QuoteService.class.getName(), service.getComponent().getClassName());
        // The service is created and started by hand with the intent the splash sent, and settle()
        // then waits for its feed fetch.
        Robolectric.buildService(QuoteService.class, service).create().get().onStartCommand(service, 0, 1);
        settle();
        return quote.getText().toString();
    }

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes prefixed elements such as media:category arrive with their
        // namespace URI and local name.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }
}
