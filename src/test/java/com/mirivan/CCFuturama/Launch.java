/*
 * Drives the whole app from typed commands. It runs as one Robolectric test that main starts
 * through JUnitCore. It launches the manifest's launcher activity and then reads stdin line by
 * line, acting on the view tree of the top activity or of the dialog shown over it. After most
 * commands, settle moves the main looper's clock forward and calls react, which plays the system's
 * part. react starts the app's own activities on a private stack and holds an intent aimed at
 * another app until an "answer" command. It also runs started services and closes finishing
 * activities, passing back their results. Last, it prints whatever toasts, notifications,
 * broadcasts, alarms, content inserts and contact photos are new since the previous check. All
 * output goes through say to stdout.
 */
package com.mirivan.CCFuturama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.stubs.ContactsProvider;
import com.mirivan.CCFuturama.stubs.FeedServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: boots the app from its manifest under Robolectric, as the device's launcher does, and
 * plays the device's part for typed commands read from standard input (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    public static void main(String[] args) {
        // Runs only the run test below. Each failure's trace is printed, and the exit status is 0
        // on success and 1 otherwise.
        org.junit.runner.Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The activity stack, bottom first. requestCodes runs in parallel: index n holds the request
     * code that stack entry n was started with, or -1 when no result is expected, so the two are
     * always added and removed together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private android.app.Application app;
    /**
     * The latest request sent to another app and the activity that made it. A later request
     * replaces both, and answer delivers its result to requester.
     */
    private Activity requester;
    private ShadowActivity.IntentForResult pending;
    /**
     * How many entries of each growing shadow list have been printed, so react prints only the
     * ones added since the last call.
     */
    private int toasts, notifications, broadcasts, inserts;
    /**
     * The text of the alarm list as last printed. It starts equal to an empty list, so nothing
     * prints until an alarm is set.
     */
    private String alarms = "alarms set: 0";
    /**
     * The contact photo lines seen at the last check, used to print only photos that are new.
     */
    private final List<String> photos = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // With the Choreographer paused, frame callbacks run only when the looper clock moves
        // forward, as settle and drag do. Drawing then follows the simulated clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Registers the stub contacts provider under the real authority, so the app's queries and
        // this class's contact and photos commands all reach the same data.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // Each media image uri from id 1 to 199 gets a stream that reports its size when closed,
        // so an image the app writes into the media store shows in the output. Ids from 200 up get
        // no such stream.
        for (int id = 1; id < 200; id++) {
            final Uri uri = Uri.parse("content://media/external/images/media/" + id);
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(uri, () -> new ByteArrayOutputStream() {
                @Override
                public void close() {
                    say("media store: " + uri + " <- image of " + size() + " bytes");
                }
            });
        }
        FeedServer.start();
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Starts with request code -1, so no result goes back when this activity finishes.
            // settle(10000) gives startup ten seconds of looper time before the first tree is
            // printed.
            start(launcher, -1);
            settle(10000);
            tree();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Blank lines and lines starting with # are skipped, and every other line is echoed
            // before it runs. An exception from a command is printed and the loop goes on. The
            // session ends at the end of input or once the stack is empty.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                say("> " + line);
                try {
                    // Splits into at most three parts, so everything after the second word stays
                    // in c[2] with its spaces.
                    command(line.split(" ", 3));
                } catch (Exception e) {
                    say("error: " + e);
                }
                if (stack.isEmpty()) {
                    say("the app has closed");
                    break;
                }
            }
        } finally {
            FeedServer.stop();
        }
    }

    private void command(String[] c) throws Exception {
        // Joins everything after the command word back together. For example, "click Save As"
        // gives c = {click, Save, As} and rest = "Save As". Commands that end with break get
        // settle(0) afterwards. tree, wait, shot and unknown words return without it, and wait
        // settles by itself.
        String rest = c.length > 1 ? (c.length > 2 ? c[1] + " " + c[2] : c[1]) : "";
        switch (c[0]) {
            case "tree": tree(); return;
            case "click":
            case "long": {
                // The key is looked up and then raised to the list row it belongs to. A disabled
                // view gets nothing and the step is reported.
                View v = touched(find(rest));
                if (!v.isEnabled()) {
                    say(rest + " is disabled: nothing happens");
                    return;
                }
                if (c[0].equals("click")) {
                    click(v);
                } else {
                    longClick(v);
                }
                break;
            }
            case "drag": { // the key may hold spaces: DX and DY are the last two words
                // y is the last space and x the one before it. For "my key 30 -40", the key is "my
                // key", dx is 30 and dy is -40.
                int y = rest.lastIndexOf(' '), x = rest.lastIndexOf(' ', y - 1);
                drag(find(rest.substring(0, x)), Integer.parseInt(rest.substring(x + 1, y)), Integer.parseInt(rest.substring(y + 1)));
                break;
            }
            // type and page take a one-word key in c[1], and type uses the rest of the line as the
            // text, or empty text when none is given.
            case "type": ((EditText) find(c[1])).setText(c.length > 2 ? c[2] : ""); break;
            case "page": swipe((ViewPager) find(c[1]), Integer.parseInt(c[2])); break;
            case "item": item(Integer.parseInt(c[1])); break;
            case "back": back(); break;
            case "wait": settle(Long.parseLong(c[1])); return;
            case "answer": answer(c); break;
            case "fire": fire(); break;
            case "contact": contact(rest); break;
            case "launch": start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1); break;
            // Sends the content intent of the most recently posted notification. Whatever it
            // starts is picked up by the settle that follows.
            case "tap": { List<Notification> n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications(); n.get(n.size() - 1).contentIntent.send(); break; }
            // Clears the active network info, so the app sees no network from then on.
            case "offline": shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); break;
            case "shot": shot(c[1]); return;
            default: say("unknown command: " + c[0]); return;
        }
        settle(0);
    }

    // --- the device's part -------------------------------------------------------------------

    private Activity top() {
        // The live activity of the top stack entry. It throws if the stack is empty, which run
        // avoids by ending once the stack empties.
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        // The intent must name a component, since the class is loaded from it by name.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, the first entry of the same class and every entry above it
        // are destroyed, and a new instance is then created instead of the old one being reused.
        // After clearing, stack.size() equals n, so the loop ends.
        for (int n = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && n < stack.size(); n++) {
            if (stack.get(n).get().getClass() == cls) {
                while (stack.size() > n) {
                    requestCodes.remove(n);
                    stack.remove(n).pause().stop().destroy();
                }
            }
        }
        // The covered activity is paused and stopped, as it would be when another screen opens
        // over it. setup() then runs the new one up to resumed and visible.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        say("screen: " + cls.getSimpleName() + " " + extras(intent));
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** Lets time pass, then does what the device does with what the app asked for meanwhile. */
    private void settle(long millis) throws Exception {
        // Moves the clock in 50 ms steps. settle(0) still makes one step. Before each step, while
        // AsyncTask work is pending, it waits up to 100 × 20 ms of real time and idles the main
        // looper between waits, so posted results get delivered. When react reports a change, t is
        // pulled back so at least one more step follows. For example, with millis 0, t becomes -50
        // and then 0 again, so settling goes on until a step changes nothing and may run past
        // millis.
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            for (int i = 0; i < 100 && busy(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (react()) {
                t = Math.min(t, millis - step);
            }
        }
    }

    private static boolean busy() {
        // Only AsyncTask's shared pool is watched. Work on other executors or threads is not
        // waited for.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Starts, finishes and prints what changed; true if anything did. */
    private boolean react() throws Exception {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        // Each call hands back the most recent start, so adding at index 0 restores the order in
        // which the starts were made.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            asked.add(0, r);
        }
        // Drops the queue of plain starts as well, so the same starts are not handled again on the
        // next pass.
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : asked) {
            changed = true;
            // An intent for this package goes on the stack. Any other intent is only printed and
            // kept for answer. When a result is expected, the top activity is paused and stopped
            // until the answer comes.
            if (ours(r.intent)) {
                start(r.intent, r.requestCode);
            } else {
                requester = top();
                pending = r;
                if (r.requestCode >= 0) {
                    stack.get(stack.size() - 1).pause().stop(); // the other app covers the screen until it answers
                }
                say("left the app: " + describe(r.intent) + (r.requestCode >= 0 ? " (awaits an answer, request " + r.requestCode + ")" : ""));
            }
        }
        Intent i;
        // Each started service is built, created and given onStartCommand with start id 1. It is
        // not kept or destroyed afterwards.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            say("service: " + i.getComponent().getShortClassName());
            Service s = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().get();
            s.onStartCommand(i, 0, 1);
        }
        // Scans from the top down, so removing an entry leaves the lower indices in place. A
        // finishing activity that is not on top is just removed. When the top one closes, its
        // result goes to the entry below only if it was started with a request code of 0 or more,
        // and then the entry below is restarted and resumed.
        for (int n = stack.size() - 1; n >= 0; n--) {
            Activity a = stack.get(n).get();
            if (a.isFinishing()) {
                changed = true;
                ActivityController<? extends Activity> gone = stack.remove(n);
                int code = requestCodes.remove(n);
                gone.pause().stop().destroy();
                say("closed: " + a.getClass().getSimpleName());
                if (n == stack.size() && n > 0) {
                    if (code >= 0) {
                        shadowOf(stack.get(n - 1).get()).receiveResult(
                                new Intent(stack.get(n - 1).get(), a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    stack.get(n - 1).restart().start().resume();
                    say("screen: " + top().getClass().getSimpleName());
                }
            }
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Shows the text of a toast's own view when that view is a TextView. Otherwise it falls
        // back to the text of the latest toast.
        for (; toasts < shown.size(); toasts++, changed = true) {
            View v = shown.get(toasts).getView();
            say("toast: " + (v instanceof TextView ? ((TextView) v).getText() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notifications < notes.size(); notifications++, changed = true) {
            Notification n = notes.get(notifications);
            say("notification: " + n.tickerText + " | " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT)
                    + " | tap: " + (n.contentIntent == null ? null : describe(shadowOf(n.contentIntent).getSavedIntent())));
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Broadcasts, inserts and photos are printed but do not count as a change, so they never
        // make settle run longer.
        for (; broadcasts < sent.size(); broadcasts++) {
            say("broadcast: " + describe(sent.get(broadcasts)));
        }
        // The whole alarm list is printed again whenever its text differs from the last one, so
        // removed alarms show as well.
        List<ShadowAlarmManager.ScheduledAlarm> set = alarmManager().getScheduledAlarms();
        String list = "alarms set: " + set.size();
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            list += "\n  at " + new java.util.Date(a.triggerAtTime) + ": " + describe(shadowOf(a.operation).getSavedIntent());
        }
        if (!list.equals(alarms)) {
            say(list);
            alarms = list;
        }
        List<ShadowContentResolver.InsertStatement> ins = shadowOf(app.getContentResolver()).getInsertStatements();
        for (; inserts < ins.size(); inserts++) {
            say("inserted: " + ins.get(inserts).getUri() + " " + ins.get(inserts).getContentValues());
        }
        List<String> now = photos();
        // Prints only the photo lines that were not there before, then remembers the full current
        // set. Photos that disappear are not reported.
        if (!now.equals(photos)) {
            for (String p : now) {
                if (!photos.contains(p)) {
                    say("contact photo: " + p);
                }
            }
            photos.clear();
            photos.addAll(now);
        }
        return changed;
    }

    private boolean ours(Intent i) {
        // An intent with no component never counts as the app's own, so it is treated as going to
        // another app.
        return i.getComponent() != null && app.getPackageName().equals(i.getComponent().getPackageName());
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<String> photos() {
        List<String> list = new ArrayList<>();
        // Reads every photo row from the contacts data table. A null data15 blob counts as 0
        // bytes.
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.contacts/data"), null,
                "mimetype = ?", new String[] {"vnd.android.cursor.item/photo"}, null);
        while (c.moveToNext()) {
            byte[] photo = c.getBlob(c.getColumnIndex("data15"));
            list.add("raw contact " + c.getLong(c.getColumnIndex("raw_contact_id")) + ", " + (photo == null ? 0 : photo.length) + " bytes");
        }
        c.close();
        return list;
    }

    private void back() {
        // A dialog that is showing takes the back press before the activity under it does.
        Dialog d = dialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    private void answer(String[] c) {
        // The first word decides the result: "OK" gives RESULT_OK and any other word gives
        // RESULT_CANCELED. An optional second word becomes the result's data uri.
        String[] words = (c.length > 2 ? c[1] + " " + c[2] : c[1]).split(" ");
        Intent data = new Intent();
        if (words.length > 1) {
            data.setData(Uri.parse(words[1]));
        }
        ActivityController<? extends Activity> back = null;
        for (ActivityController<? extends Activity> a : stack) {
            // Keeps the last stack entry that is the requester, and only when the request expected
            // a result, which is when react stopped it.
            back = a.get() == requester && pending.requestCode >= 0 ? a : back;
        }
        if (back != null) {
            back.restart(); // as the device does: onRestart and onStart, then the result, then onResume
        }
        shadowOf(requester).receiveResult(pending.intent, words[0].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        if (back != null) {
            back.resume();
        }
    }

    /**
     * Takes the next scheduled alarm and cancels it first, so it no longer shows in the alarm
     * list. The clock moves forward to the trigger time but never back. The receiver named in the
     * intent is then created by reflection and called directly, so it needs an explicit component
     * and a no-argument constructor.
     */
    private void fire() throws Exception {
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        Intent intent = shadowOf(next.operation).getSavedIntent();
        say("alarm fires: " + describe(intent));
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(next.operation);
        SystemClock.setCurrentTimeMillis(Math.max(System.currentTimeMillis(), next.triggerAtTime));
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
    }

    private void contact(String name) {
        // Adds a contact, then a raw contact linked by the id at the end of the returned uri, then
        // a photo row holding a 16-byte blob. That lets photos() report the photo before the app
        // changes it.
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        Uri contact = app.getContentResolver().insert(Uri.parse("content://com.android.contacts/contacts"), v);
        v = new ContentValues();
        v.put("contact_id", Long.parseLong(contact.getLastPathSegment()));
        Uri raw = app.getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), v);
        v = new ContentValues();
        v.put("raw_contact_id", Long.parseLong(raw.getLastPathSegment()));
        v.put("mimetype", "vnd.android.cursor.item/photo");
        v.put("data15", new byte[16]);
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), v);
        say("contact added: " + contact);
    }

    // --- finding and touching views --------------------------------------------------------------

    /** The top-most dialog still shown (a dialog may open over another). */
    private static Dialog dialog() {
        // Searches from the newest dialog shown, because a dialog can open over another. Dismissed
        // dialogs stay in the shadow's list and are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int n = shown.size() - 1; n >= 0; n--) {
            if (shown.get(n).isShowing()) {
                return shown.get(n);
            }
        }
        return null;
    }

    private View root() {
        // Commands act on the top dialog when one is showing, otherwise on the top activity's
        // window.
        Dialog d = dialog();
        if (d != null && d.isShowing()) {
            return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private View find(String key) {
        View root = root();
        // Lookup order: an id name in the app, then an id name in android, then a visible text
        // matched without regard to case, then CLASS:N. For "Button:2", it takes the second
        // on-screen view whose simple class name is Button. N counts from 1 and defaults to 1.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(key, "id", "android");
        }
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) {
            v = byText(root, key);
        }
        if (v == null) {
            // CLASS or CLASS:N, the Nth view of that class that is on the screen (views with no id and no text)
            String[] k = key.split(":");
            List<View> all = new ArrayList<>();
            onScreen(root, k[0], all);
            int n = k.length > 1 ? Integer.parseInt(k[1]) : 1;
            v = n <= all.size() ? all.get(n - 1) : null;
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        return v;
    }

    private static View byText(View v, String text) {
        // A hidden view and its whole subtree are skipped. The first match in depth-first child
        // order wins.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void onScreen(View v, String cls, List<View> out) {
        // A view counts only when it is visible and some part of it lies on screen. Its children
        // are searched only then, and views are collected parent before child.
        if (v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            if (v.getClass().getSimpleName().equals(cls)) {
                out.add(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                onScreen(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /** The view that a touch on v acts on: the list row holding v when nothing on the way takes touches, else v. */
    private static View touched(View v) {
        // Walks up from v. If the next parent is an AdapterView, the current view is the row and
        // is returned. If a clickable or long-clickable view is met first, including v itself, v
        // keeps the touch. For example, a plain TextView inside a list row becomes a click on that
        // row.
        for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView) {
                return at;
            }
            if (at.isClickable() || at.isLongClickable()) {
                return v;
            }
        }
        return v;
    }

    /** A finger on the view's centre: down, five moves summing to dx, dy pixels a frame apart, and up. */
    private static void drag(View v, int dx, int dy) {
        // Seven events start at the view's centre: a down at step 0, moves at steps 1 to 5 and an
        // up at step 6. Each one is 16 ms apart on the looper clock. With dx 30, the moves reach
        // 6, 12, 18, 24 and 30, and the up also lands at 30.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int moved = Math.min(step, 5);
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * moved / 5, y + dy * moved / 5, 0);
            e.offsetLocation(-at[0], -at[1]); // the view gets its own coordinates; raw ones stay the screen's
            v.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void click(View v) {
        // An AdapterView's child is clicked as a list item at its own position, so the list's item
        // listener runs.
        if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof ViewPager)) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else if (shadowOf(v).getOnTouchListener() != null || v instanceof com.mirivan.CCFuturama.Widgets.ImageTabView) {
            long now = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            v.performClick();
        }
    }

    /** Moves a pager as a swipe does: dragging, settling on the new page, then idle. */
    private static void swipe(ViewPager pager, int page) {
        // The states 1, 2 and 0 are ViewPager's dragging, settling and idle. Setting them around a
        // jump without animation lets page listeners see the same sequence a real swipe gives.
        ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setScrollState", ClassParameter.from(int.class, 1));
        pager.setCurrentItem(page, false);
        for (int state : new int[] {2, 0}) {
            ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setScrollState", ClassParameter.from(int.class, state));
        }
    }

    private static void longClick(View v) {
        // A list with an item long-click listener gets that listener called directly with the
        // row's position and id.
        if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performLongClick();
        }
    }

    private void item(int n) {
        // n is an adapter position. The list comes from a showing AlertDialog that has a list, and
        // otherwise the top activity must be a ListActivity. populateItems builds the rows so the
        // position can be matched to one. When n lies past the built rows, the click is made with
        // a null view.
        Dialog d = dialog();
        ListView list = d instanceof android.app.AlertDialog && d.isShowing() && ((android.app.AlertDialog) d).getListView() != null
                ? ((android.app.AlertDialog) d).getListView() : ((ListActivity) top()).getListView();
        shadowOf(list).populateItems();
        View row = n - list.getFirstVisiblePosition() < list.getChildCount() ? list.getChildAt(n - list.getFirstVisiblePosition()) : null;
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
    }

    // --- printing ------------------------------------------------------------------------------

    private void tree() {
        // Lays the root out first so sizes are known. The header names the top activity and adds
        // "/ dialog" when the dialog's window is the one printed.
        View root = root();
        layout(root);
        say("[" + top().getClass().getSimpleName() + (root != top().getWindow().getDecorView() ? " / dialog" : "") + "]");
        print(root, "");
    }

    private static void layout(View root) {
        // Measures with AT_MOST the display size, and only when the root was never laid out or
        // asks for a new layout, so a layout that is already done stays as it is.
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    private void print(View v, String indent) {
        // A view that is not visible is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // One line per view: simple class name, #id name, quoted text, state flags. Children
        // follow, two spaces deeper.
        String line = indent + v.getClass().getSimpleName();
        if (v.getId() > 0) {
            try {
                line += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // a generated id has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line += " \"" + ((TextView) v).getText() + "\"";
        }
        if (v instanceof com.mirivan.CCFuturama.Widgets.NameplateText) {
            // NameplateText draws its text itself, so the text is read from its "text" field by
            // reflection.
            line += " \"" + ReflectionHelpers.getField(v, "text") + "\"";
        }
        if (v instanceof ExhibitSlot && ((ExhibitSlot) v).getJar() != null) {
            line += " \"" + ((ExhibitSlot) v).getJar().name + "\"";
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            line += " page " + ((ViewPager) v).getCurrentItem() + "/" + ((ViewPager) v).getAdapter().getCount();
        }
        if (!v.isEnabled()) {
            line += " (disabled)";
        }
        // A view counts as checked when it is selected or is a Checkable that is checked.
        if (v.isSelected() || v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) {
            line += " (checked)";
        }
        say(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = root();
        layout(root);
        // The bitmap is at least 1x1, because createBitmap rejects a size of 0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Robolectric runs view animations by the clock but its frames leave the drawing time at 0,
        // which would draw every animated view as it was before its animation: draw at "now", twice,
        // as a device's frames do (the first lets go of the animations that have ended).
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"),
                "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bmp));
        // Clears the first drawing, so the saved file holds only the second one.
        bmp.eraseColor(0);
        root.draw(new Canvas(bmp));
        // The file path is taken relative to the working directory. PNG is lossless, so the
        // quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private static String describe(Intent i) {
        // Builds the line from the action, the component's short class name, the data, the type
        // and the extras, each only when present. When the intent wraps another under
        // EXTRA_INTENT, its own extras are left out and the inner intent is shown in brackets
        // after " of ".
        if (i == null) {
            return "null";
        }
        String s = i.getAction() != null ? i.getAction() : "";
        if (i.getComponent() != null) {
            s += " " + i.getComponent().getShortClassName();
        }
        if (i.getData() != null) {
            s += " " + i.getData();
        }
        if (i.getType() != null) {
            s += " type " + i.getType();
        }
        s += extras(i);
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner != null ? s.replace(extras(i), "") + " of [" + describe(inner) + "]" : s;
    }

    private static String extras(Intent i) {
        // Gives an empty string when there are no extras, otherwise " {k=v, ...}" with the
        // "android.intent.extra." prefix cut from keys. A comma is added once the builder holds
        // more than " {".
        if (i.getExtras() == null || i.getExtras().isEmpty()) {
            return "";
        }
        StringBuilder s = new StringBuilder(" {");
        for (String k : i.getExtras().keySet()) {
            s.append(s.length() > 2 ? ", " : "").append(k.replace("android.intent.extra.", "")).append('=').append(i.getExtras().get(k));
        }
        return s.append('}').toString();
    }

    private static void say(String s) {
        // Flushes after each line so the output keeps pace with the commands read from stdin.
        System.out.println(s);
        System.out.flush();
    }
}
