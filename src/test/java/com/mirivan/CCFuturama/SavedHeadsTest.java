/*
 * Drives the saved-head screens under Robolectric and checks what each tap starts, stores or
 * shows. setUp saves two heads through CreatureEditor, ROBBY and then ZIGGY, and the tests treat
 * them as jar ids 1 and 2. Each test opens screens the way taps start them and then checks the
 * next started intent, a dialog, a stored JPEG or a contact row. The helpers share the main
 * looper, which idle advances in 20 ms steps, and a DataStore singleton that is cleared before
 * each test. The media map holds whatever the app writes to each picture URI.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.stubs.ContactsProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The saved-head jobs, each through the screens as the app starts them, on heads saved as the builder's Done does. */
@RunWith(RobolectricTestRunner.class)
public class SavedHeadsTest {
    /**
     * The tests expect each picture the app stores to take the next id under this prefix: the
     * first picture stored in a test is checked at MEDIA + 1 and the second at MEDIA + 2.
     */
    static final String MEDIA = "content://media/external/images/media/";
    /**
     * Keyed by the full URI string; each value is the stream registered with the shadow resolver
     * for that URI, and assertPictureStored reads it back.
     */
    final Map<String, ByteArrayOutputStream> media = new HashMap<>();
    android.app.Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // prepare must run before the saves so that they land in a fresh store rather than one
        // left over from an earlier test.
        prepare();
        // Only ids 1 to 4 get a stream, which is enough for the at most two pictures a test
        // stores.
        for (int id = 1; id < 5; id++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            media.put(MEDIA + id, out);
            shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MEDIA + id), out);
        }
        save("ROBBY", SpeciesType.SpeciesTypeR0);
        save("ZIGGY", SpeciesType.SpeciesTypeA0);
    }

    /** Paused frames, tasks run in line, and a store on this test's own database. */
    static void prepare() throws Exception {
        // With frames paused, the choreographer only fires when the looper clock is advanced,
        // which is why idle always advances at least 100 ms.
        ShadowChoreographer.setPaused(true);
        // AsyncTasks run on the calling thread inside execute, so render can read the callback's
        // bitmap right after it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field f = DataStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulls the private static singleton, so the next DataStore.getInstance builds a new
        // store.
        f.set(null, null);
    }

    /** A head as the builder makes it: species, its first head in the default colour, eyes and a name. */
    static Jar head(String name, SpeciesType species) {
        SpeciesLayers layers = new SpeciesLayers(RuntimeEnvironment.getApplication(), species);
        // CreatureEditor keeps the edited creature as static state, so it is reset first to drop
        // anything left by an earlier head.
        CreatureEditor.reset();
        CreatureEditor.setSpecies(species);
        CreatureEditor.setHead(layers.headList()[0]);
        CreatureEditor.setHeadColor(layers.headColorList()[layers.getDefaultHeadColorIndex()]);
        // Uses the second entry of the eye list, index 1, not the first.
        CreatureEditor.setEyes(layers.eyeList()[1]);
        CreatureEditor.setName(name);
        return CreatureEditor.getCreature();
    }

    /** As the builder's Done button: the edited head is saved through CreatureEditor. */
    static void save(String name, SpeciesType species) {
        // The returned Jar is ignored; saveCreature reads the creature that head left in
        // CreatureEditor.
        head(name, species);
        CreatureEditor.saveCreature();
        // Even idle(0) runs five 20 ms steps, which lets work posted by the save finish.
        idle(0);
    }

    /** Lets the time pass; at least one frame, which the screen's layout waits for. */
    static void idle(long millis) {
        // Takes 20 ms slices so that delayed posts and frames run in time order. For example,
        // idle(0) gives 5 steps, idle(1000) gives 50 and idle(3000) gives 150.
        for (long t = 0; t < Math.max(millis, 100); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the extra idle.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return screen;
    }

    static Intent started(Activity from) {
        // Allows up to a second for a delayed start. getNextStartedActivity removes the intent it
        // returns and gives null when none was started.
        idle(1000);
        return shadowOf(from).getNextStartedActivity();
    }

    MuseumMyHeadsActivity openMyHeads() {
        HeadMuseumActivity museum = open(HeadMuseumActivity.class, new Intent(app, HeadMuseumActivity.class));
        // The grid is opened with exactly the intent the museum's button started, so a wrong
        // target or missing extras show up here.
        museum.findViewById(R.id.my_heads_screen).performClick();
        return open(MuseumMyHeadsActivity.class, started(museum));
    }

    /**
     * A depth-first walk in child order that keeps only slots holding a jar, so empty shelf places
     * are skipped and the indexes follow the shelf order.
     */
    static List<ExhibitSlot> slots(View v, List<ExhibitSlot> out) {
        if (v instanceof ExhibitSlot && ((ExhibitSlot) v).getJar() != null) {
            out.add((ExhibitSlot) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            slots(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static List<ExhibitSlot> shelves(MuseumMyHeadsActivity grid) {
        // populateItems makes the ListView build its rows without a layout pass, so their slots
        // exist as children to walk.
        shadowOf(grid.getListView()).populateItems();
        return slots(grid.getListView(), new ArrayList<>());
    }

    static List<String> names(List<ExhibitSlot> slots) {
        List<String> names = new ArrayList<>();
        for (ExhibitSlot s : slots) {
            names.add(s.getJar().name);
        }
        return names;
    }

    MyHeadsBigViewActivity openBigView(int index) {
        MuseumMyHeadsActivity grid = openMyHeads();
        // The index counts filled slots only: 0 is ROBBY and 1 is ZIGGY.
        shelves(grid).get(index).performClick();
        Intent intent = started(grid);
        assertEquals(MyHeadsBigViewActivity.class.getName(), intent.getComponent().getClassName());
        return open(MyHeadsBigViewActivity.class, intent);
    }

    static ExhibitSlot onScreen(MyHeadsBigViewActivity big) {
        ViewPager pager = big.findViewById(R.id.viewPager);
        // The pager can hold neighbouring pages as well, so the slot is matched by the jarId of
        // the adapter item at the current position. The method gives null if that page is not
        // built.
        int jarId = ((MyHeadsPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).jarId;
        for (ExhibitSlot s : slots(pager, new ArrayList<>())) {
            if (s.getJar().jarId == jarId) {
                return s;
            }
        }
        return null;
    }

    static void option(MyHeadsBigViewActivity big, int item) {
        big.findViewById(R.id.optionsButton).performClick();
        // The item index picks from the options list. The tests use 0 to share, 1 to send to
        // photos and 2 to add to a contact.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(0);
    }

    static Intent chooser(Activity from) {
        // Drains every started intent, skipping those that are not choosers, and returns the
        // intent wrapped inside the first chooser. It gives null if there is none.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                return i.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return null;
    }

    void assertPictureStored(String uri) {
        byte[] jpeg = media.get(uri).toByteArray();
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The stored bytes must decode as a picture of 427 by 640 pixels.
        assertEquals(427, picture.getWidth());
        assertEquals(640, picture.getHeight());
    }

    void assertShared(Activity from, String uri) {
        Intent send = chooser(from);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The offered stream must be the same media URI that the picture was written to.
        assertEquals(Uri.parse(uri), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertPictureStored(uri);
    }

    /** The builder's done state on a saved head, as the big view's tap opens it. */
    ActivityController<MainActivity> openDoneHead(int jarId) {
        // Starts MainActivity with the Done state and jar id that the big view's tap puts on its
        // intent, as the big-view test asserts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("StartState", ActivityStartState.Done.toString()).putExtra("JarId", jarId)).setup();
        idle(3000);
        return main;
    }

    Uri contact() {
        // Registers the stub under the contacts authority so that resolver calls to
        // ContactsContract URIs reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ContentValues v = new ContentValues();
        v.put("display_name", "ALICE");
        Uri contact = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        v = new ContentValues();
        // The contact's id is the last path segment of the URI the insert returned, which is the
        // row id the stub appends.
        v.put("contact_id", Long.parseLong(contact.getLastPathSegment()));
        Uri raw = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v);
        v = new ContentValues();
        v.put("raw_contact_id", Long.parseLong(raw.getLastPathSegment()));
        v.put("mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        // The contact starts with a photo row of its own. contactPhoto reads the first data row,
        // which is this one, so the app's picture has to end up in this row.
        v.put("data15", new byte[16]);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
        return contact;
    }

    /** Asks the picker and answers it as the device does: the screen stops, then restarts, gets the result and resumes. */
    static void pickContact(ActivityController<? extends Activity> screen, Uri contact) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(501, pick.requestCode);
        // Follows the device order: the picker covers the screen, so it pauses and stops, and on
        // return it restarts, gets the result and only then resumes.
        screen.pause().stop().restart();
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        screen.resume();
        idle(0);
    }

    Bitmap contactPhoto() {
        // No selection or order is given, so moveToFirst lands on the first data row, the one
        // contact() inserted.
        Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
        c.moveToFirst();
        byte[] png = c.getBlob(c.getColumnIndex("data15"));
        c.close();
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    static Bitmap render(Jar jar, MenuItemType mode) {
        Bitmap[] out = new Bitmap[1];
        // The callback stores into an array because a lambda cannot assign a local. The inline
        // executor has already set the bitmap before idle runs.
        JarBitmapBuildTask.create(jar, mode, (bitmap, id) -> out[0] = bitmap).execute();
        idle(0);
        return out[0];
    }

    @Test
    public void myHeadsShowsTheSavedHeadsOnShelvesAndCreateNewOpensTheBuilder() {
        MuseumMyHeadsActivity grid = openMyHeads();
        // The names come in save order.
        assertEquals(Arrays.asList("ROBBY", "ZIGGY"), names(shelves(grid)));

        grid.createButton.performClick();
        Intent builder = started(grid);
        assertEquals(MainActivity.class.getName(), builder.getComponent().getClassName());
        assertEquals("EditJar", builder.getStringExtra("StartState"));
        // Masks the flags so the check passes whatever other flags are set, as long as CLEAR_TOP
        // is among them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, builder.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void bigViewShowsTheTappedHeadSwipesWithArrowsAndOpensTheHeadInTheBuilder() {
        // Index 1 is ZIGGY, the last of the two heads, so only the left arrow should be shown.
        MyHeadsBigViewActivity big = openBigView(1);
        ViewPager pager = big.findViewById(R.id.viewPager);
        assertEquals("ZIGGY", onScreen(big).getJar().name);
        assertEquals(View.VISIBLE, big.findViewById(R.id.left_swipe_arrow).getVisibility());
        assertTrue(big.findViewById(R.id.right_swipe_arrow).getVisibility() != View.VISIBLE);

        pager.setCurrentItem(0);
        assertEquals("ROBBY", onScreen(big).getJar().name);
        assertTrue(big.findViewById(R.id.left_swipe_arrow).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, big.findViewById(R.id.right_swipe_arrow).getVisibility());

        onScreen(big).performClick();
        Intent builder = started(big);
        assertEquals(MainActivity.class.getName(), builder.getComponent().getClassName());
        assertEquals("Done", builder.getStringExtra("StartState"));
        // ROBBY was saved first and so has jar id 1.
        assertEquals(1, builder.getIntExtra("JarId", -1));
    }

    @Test
    public void longPressTurnsOnDeleteModeAndOkayDeletesTheTappedHead() {
        MuseumMyHeadsActivity grid = openMyHeads();
        // A long press puts the grid into delete mode, which shows as the create button reading
        // "Done".
        shelves(grid).get(0).performLongClick();
        assertEquals("Done", grid.createButton.getText().toString());

        // The shelves are collected again because the long press may have rebuilt the rows.
        shelves(grid).get(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.PROMPT_DELETE_HEAD), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);

        assertEquals(Arrays.asList("ZIGGY"), names(shelves(grid)));
        assertEquals("Create New", grid.createButton.getText().toString());
        // The deleted jar must also be gone from the store, not just from the shelves.
        assertEquals(null, DataStore.getInstance().getJar("1"));
    }

    @Test
    public void shareFromTheDoneMenuAndFromTheBigViewStoresThePictureAndOffersIt() {
        MainActivity main = openDoneHead(1).get();
        main.findViewById(R.id.share_button).performClick();
        idle(0);
        // This is the first picture stored in the test, so it is expected at MEDIA + 1.
        assertShared(main, MEDIA + 1);

        MyHeadsBigViewActivity big = openBigView(1);
        option(big, 0);
        // The big view's share is the second picture stored in the same test, so it lands at MEDIA
        // + 2.
        assertShared(big, MEDIA + 2);
    }

    @Test
    public void sendToPhotosStoresThePictureUnderTheHeadsNameWithItsToast() {
        MyHeadsBigViewActivity big = openBigView(1);
        option(big, 1);
        assertPictureStored(MEDIA + 1);
        // Index 1 in the grid is ZIGGY, and the single insert made in this test must carry that
        // name as the picture's display name.
        assertEquals("ZIGGY", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
        assertEquals("The head has been added to your gallery", ShadowToast.getTextOfLatestToast());
        // from Android 4.4 only the system may send MEDIA_MOUNTED
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction()));
        }
    }

    @Test
    public void addToContactFromTheBigViewGivesTheContactThePictureOfTheHeadOnScreen() {
        Uri contact = contact();
        // Opened on jar 2 and then paged to position 0, so the photo has to come from the head on
        // screen, ROBBY (jar 1), and not from the jar id in the intent.
        ActivityController<MyHeadsBigViewActivity> big = Robolectric.buildActivity(MyHeadsBigViewActivity.class,
                new Intent(app, MyHeadsBigViewActivity.class).putExtra("JarId", 2)).setup();
        ((ViewPager) big.get().findViewById(R.id.viewPager)).setCurrentItem(0);
        option(big.get(), 2);
        pickContact(big, contact);

        // The page on screen must still be ROBBY after the stop, restart and resume that the
        // picker caused.
        assertEquals("ROBBY", onScreen(big.get()).getJar().name);
        // sameAs compares the pixels of the contact's photo with jar 1 rendered in Sharing mode.
        assertTrue(contactPhoto().sameAs(render(DataStore.getInstance().getJar("1"), MenuItemType.Sharing)));
    }

    @Test
    public void addToContactFromTheDoneMenuGivesTheContactThePicture() {
        Uri contact = contact();
        ActivityController<MainActivity> main = openDoneHead(2);
        main.get().findViewById(R.id.add_to_contacts_button).performClick();
        pickContact(main, contact);

        assertTrue(contactPhoto().sameAs(render(DataStore.getInstance().getJar("2"), MenuItemType.Sharing)));
    }

    @Test
    public void savingTheScreensStateKeepsTheHeadsNameAsTyped() {
        // A third save gives jar 3. Its name contains colons, which have to survive a round trip
        // through the saved state.
        save("A:::B", SpeciesType.SpeciesTypeR0);
        ActivityController<MainActivity> main = openDoneHead(3);
        android.os.Bundle state = new android.os.Bundle();
        main.saveInstanceState(state);
        assertEquals("A:::B", CreatureEditor.getCreature().name);
        Jar restored = new Jar();
        // The saved state keeps the jar as a serialized string under "Jar", and deserialize has to
        // give back the name exactly as it was typed.
        restored.deserialize(state.getString("Jar"));
        assertEquals("A:::B", restored.name);
    }
}
