/*
 * Exercises the museum's screens from start to end: entering with its animated signs and looped
 * sound, help, the exhibits list, one exhibit's shelves, edit mode with delete and drag, the
 * options menu, and sending a built head to an exhibit. Before each test the DataStore singleton
 * is cleared by reflection and AsyncTasks run inline, so database work ends within the click that
 * started it, and only main-looper posts need idle(). Helpers follow the app's own paths: head()
 * saves a creature through the editor, exhibits() opens the list from the museum screen, exhibit()
 * opens one exhibit by id, and next() builds whichever screen was just started.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.Museum.MuseumTVScreen;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The museum's jobs, each through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MuseumJobsTest.PausingSoundPool.class)
public class MuseumJobsTest {
    /** Records the pool's pause and resume, which the platform leaves to native code. */
    @Implements(SoundPool.class)
    public static class PausingSoundPool extends ShadowSoundPool {
        /**
         * Static so the shadow instance and the test share it; tests must clear it before the
         * steps whose calls they check.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void autoPause() {
            // Recorded instead of passed on, so a test can check how often the pool was paused.
            calls.add("pause");
        }

        @Implementation
        protected void autoResume() {
            calls.add("resume");
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Tasks run on the calling thread at execute(), so a save or load finishes before the
        // click that caused it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Setting the static field to null drops the previous test's store, so each test begins
        // with only the store's default contents.
        Field store = DataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    /**
     * Advances the looper in 50 ms steps, ms/50 + 1 of them, so repeating animations see every
     * step; idle(0) is one step, and idle(100) runs three for 150 ms.
     */
    static void idle(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Builds the screen that the given one started, from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Building from the sent intent passes its extras and any result request on to the new
        // screen.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Saves a head as the builder's Done does, then puts a copy in the exhibit as add-to-exhibit does. */
    static Jar head(String name, int exhibit) {
        // The editor's state is static, so it is reset before each head to keep parts from a
        // previous build out of the new one.
        CreatureEditor.reset();
        CreatureEditor.setSpecies(SpeciesType.SpeciesTypeR0);
        CreatureEditor.setHead("R0Head00");
        CreatureEditor.setEyes("R0Eyes01");
        CreatureEditor.setName(name);
        CreatureEditor.saveCreature();
        idle(0);
        // An exhibit id of 0 only saves the head; any other id also adds it to that exhibit.
        if (exhibit > 0) {
            DataStore.getInstance().insertJarIntoExhibit(CreatureEditor.getCreature(), exhibit);
            idle(0);
        }
        // The returned jar is the editor's current creature, the one just saved, with its jarId.
        return CreatureEditor.getCreature();
    }

    static MyExhibitsActivity exhibits() {
        HeadMuseumActivity m = Robolectric.buildActivity(HeadMuseumActivity.class).setup().get();
        m.findViewById(R.id.exhibits_screen).performClick();
        MyExhibitsActivity list = next(m, MyExhibitsActivity.class);
        // Lays out the rows so that getChildAt and label() can read them.
        shadowOf(list.getListView()).populateItems();
        return list;
    }

    static ViewExhibitDetailsActivity exhibit(int id) {
        MyExhibitsActivity list = exhibits();
        // Starts at 1 to skip the header, and clicks the row whose exhibit has this id; if none
        // matches, next() fails because nothing was started.
        for (int n = 1; n < list.getListView().getCount(); n++) {
            if (((Exhibit) list.getListView().getItemAtPosition(n)).exhibitId == id) {
                shadowOf(list.getListView()).performItemClick(n);
            }
        }
        ViewExhibitDetailsActivity details = next(list, ViewExhibitDetailsActivity.class);
        // The details screen fills its shelves in posts on the main looper, which this idle lets
        // run.
        idle(100);
        return details;
    }

    static List<ExhibitSlot> slots(ViewExhibitDetailsActivity details) {
        List<ExhibitSlot> slots = new ArrayList<>();
        for (int i = 0; i < details.headsView.getChildCount(); i++) {
            // Every child of headsView is assumed to be an ExhibitSlot; any other view would fail
            // the cast.
            slots.add((ExhibitSlot) details.headsView.getChildAt(i));
        }
        return slots;
    }

    static String message(Dialog d) {
        return shadowOf((AlertDialog) d).getMessage().toString();
    }

    static String label(MyExhibitsActivity list, int row) {
        ViewGroup item = (ViewGroup) list.getListView().getChildAt(row);
        // Child 1 of a row is its text label, which has the exhibit's name and head count.
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    @Test
    public void enteringTheMuseumShowsBothSignsBobbingWithTheLoopedSound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        main.findViewById(R.id.museum_button).performClick();
        ActivityController<HeadMuseumActivity> c = Robolectric.buildActivity(HeadMuseumActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        HeadMuseumActivity m = c.get();
        MuseumTVScreen heads = m.myHeadsScreen;
        MuseumTVScreen exhibits = m.exhibitsScreen;
        // the mirrored sign pins its lights to the sign's right edge
        assertEquals(0, ((RelativeLayout.LayoutParams) heads.findViewById(R.id.museum_sign_lights).getLayoutParams()).getRules()[RelativeLayout.ALIGN_RIGHT]);
        assertEquals(R.id.museum_sign, ((RelativeLayout.LayoutParams) exhibits.findViewById(R.id.museum_sign_lights).getLayoutParams()).getRules()[RelativeLayout.ALIGN_RIGHT]);
        List<Integer> moves = new ArrayList<>();
        boolean flicker = false;
        // Runs 14 s in 10 ms steps, recording the heads sign's index only when it changes, and
        // notes whether the exhibits sign ever shows its flicker color.
        for (int t = 0; t < 14000; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (moves.isEmpty() || moves.get(moves.size() - 1) != heads.getIndex()) {
                moves.add(heads.getIndex());
            }
            flicker |= ((ColorDrawable) exhibits.findViewById(R.id.museum_sign_background).getBackground()).getColor() == 0xFF2C0016;
        }
        // The heads sign's first moves must visit index 0, then 2, then 3, then back to 0.
        assertEquals(Arrays.asList(0, 2, 3, 0), moves.subList(0, 4));
        // the bob spans 5% of the museum background's height: it must be laid out before the signs
        Field top = HeadMuseumActivity.class.getDeclaredField("topY");
        top.setAccessible(true);
        // topY must be minus 5 % of the background's height, within one pixel; an 800-pixel
        // background gives -40.
        assertEquals(-Math.round(m.findViewById(R.id.museum_bg).getHeight() * 0.05f), top.getInt(m), 1);
        assertTrue(flicker);
        assertEquals(20000, heads.findViewById(R.id.scrollViewContent).getAnimation().getDuration());
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sound = Shadow.extract(pool.get(FuturamaApplication.museumManager));
        // The entry sound plays with a loop count of 3.
        assertEquals(3, sound.getResourcePlaybacks(R.raw.audiomuseumentry).get(0).loop);
        PausingSoundPool.calls.clear();
        c.pause().stop();
        // Pause and stop of the museum screen each pause the pool once, giving two recorded
        // pauses.
        assertEquals(Arrays.asList("pause", "pause"), PausingSoundPool.calls);
        c.restart().resume();
        assertEquals("resume", PausingSoundPool.calls.get(PausingSoundPool.calls.size() - 1));
        // a closed museum's signs flicker no more
        c.pause().stop().destroy();
        // After destroy the color is set back to 0 by hand; if any flicker post were still
        // running, the 5 s idle would change it again.
        exhibits.findViewById(R.id.museum_sign_background).setBackgroundColor(0);
        idle(5000);
        assertEquals(0, ((ColorDrawable) exhibits.findViewById(R.id.museum_sign_background).getBackground()).getColor());
    }

    @Test
    public void helpSlidesInAndBackSlidesItOut() {
        HeadMuseumActivity m = Robolectric.buildActivity(HeadMuseumActivity.class).setup().get();
        m.findViewById(R.id.moreInfoButton).performClick();
        // The pending enter animation is set on the museum screen, and the exit animation is set
        // on the help screen when back is pressed.
        assertEquals(R.anim.slide_in_top, shadowOf(m).getPendingTransitionEnterAnimationResourceId());
        MuseumHelpActivity help = next(m, MuseumHelpActivity.class);
        help.onBackPressed();
        assertTrue(help.isFinishing());
        assertEquals(R.anim.slide_out_top, shadowOf(help).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void myExhibitsListsEachExhibitWithItsFirstHeadAndCount() {
        // Both heads go to exhibit 1, the store's default exhibit.
        head("BOB", 1);
        head("AMY", 1);
        MyExhibitsActivity list = exhibits();
        // the list tells that nothing is selected while no row is
        list.getListView().getOnItemSelectedListener().onNothingSelected(list.getListView());
        // Two entries are the header and exhibit 1; its label gives its head count, here 2.
        assertEquals(2, list.getListView().getCount());
        assertEquals("Untitled (2)", label(list, 1));
        ViewGroup row = (ViewGroup) list.getListView().getChildAt(1);
        idle(100);
        // Once the row's thumbnail has loaded it must differ from the screen's own thumbnailView
        // image.
        assertNotEquals(list.thumbnailView.getDrawable(), ((android.widget.ImageView) row.getChildAt(0)).getDrawable());
    }

    @Test
    public void newExhibitIsNamedWithTheBuildersChecksAndOpens() {
        MyExhibitsActivity list = exhibits();
        list.findViewById(R.id.actionButton).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.nameplate_edit)).setText("ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJ");
        name.findViewById(R.id.nameplate_okay_button).performClick();
        assertEquals(list.getString(R.string.TEXT_PROMPT_TOO_LONG), message(ShadowDialog.getLatestDialog()));
        ((TextView) name.findViewById(R.id.nameplate_edit)).setText("robots");
        name.findViewById(R.id.nameplate_okay_button).performClick();
        ViewExhibitDetailsActivity details = next(list, ViewExhibitDetailsActivity.class);
        // The accepted name is stored and shown in capitals, and the new exhibit opens at once.
        assertEquals("ROBOTS", ((TextView) details.findViewById(R.id.exhibit_title)).getText().toString());
        assertEquals(2, DataStore.getInstance().getExhibits().size());
    }

    @Test
    public void longPressDeletesAnExhibitAfterAskingAndReloads() {
        Exhibit robots = new Exhibit();
        robots.name = "ROBOTS";
        DataStore.getInstance().insertExhibit(robots);
        MyExhibitsActivity list = exhibits();
        ListView lv = list.getListView();
        // The long press is sent through the list's listener for row 1 with id 1.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.PROMPT_DELETE_EXHIBIT), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // One exhibit is left after the delete, not counting the header.
        assertEquals(1, lv.getAdapter().getCount() - 1);
        shadowOf(lv).populateItems();
        assertEquals("Untitled (0)", label(list, 1));
    }

    @Test
    public void exhibitShowsItsHeadsOnShelvesUnderItsName() {
        for (int i = 0; i < 3; i++) {
            head("BOB" + i, 1);
        }
        ViewExhibitDetailsActivity details = exhibit(1);
        // Three heads make three slots in headsView, in the order they were added.
        assertEquals(2, ((ViewGroup) ((ViewGroup) details.findViewById(R.id.exhibit_background)).getChildAt(0)).getChildCount());
        assertEquals(3, slots(details).size());
        assertEquals("BOB0", slots(details).get(0).getJar().name);
        assertEquals("Untitled", ((TextView) details.findViewById(R.id.exhibit_name_plaque_text)).getText().toString());
        assertEquals("Untitled", ((TextView) details.findViewById(R.id.exhibit_title)).getText().toString());
    }

    @Test
    public void tappingAShelfHeadOpensItInTheBuildersDoneState() {
        Jar bob = head("BOB", 1);
        ViewExhibitDetailsActivity details = exhibit(1);
        slots(details).get(0).performClick();
        idle(1000);
        Intent open = shadowOf(details).getNextStartedActivity();
        // Tapping a shelf head starts the main screen in its Done state for that jar, and
        // FLAG_ACTIVITY_CLEAR_TOP is the only flag set.
        assertEquals("Done", open.getStringExtra("StartState"));
        assertEquals(bob.jarId, open.getIntExtra("JarId", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The builder needs time to load the jar and show its done menu, and the 3 s idle gives it
        // that time.
        idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.builder_done_menu).getVisibility());
        assertEquals(bob.jarId, CreatureEditor.getCreature().jarId);
    }

    static void drag(View slot, float dx) {
        // All three events share down time 0 and are stamped at 0, 10 and 20 ms; only x changes,
        // by dx.
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, dx, 0, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, dx, 0, 0));
    }

    static int left(View slot) {
        // A slot's place on the shelf is its left margin, so the gap between two slots' margins is
        // one slot's spacing.
        return ((RelativeLayout.LayoutParams) slot.getLayoutParams()).leftMargin;
    }

    static List<String> names(int exhibit) {
        List<String> names = new ArrayList<>();
        for (Object j : DataStore.getInstance().getJarsForExhibit(exhibit)) {
            names.add(((Jar) j).name);
        }
        return names;
    }

    @Test
    public void editModeRemovesATappedHeadAndDoneSavesTheDraggedOrder() {
        for (String name : new String[] {"A", "B", "C"}) {
            head(name, 1);
        }
        ViewExhibitDetailsActivity details = exhibit(1);
        TextView options = details.findViewById(R.id.exhibit_options_button);
        // A long press turns on edit mode: the options button reads Done and every slot shows its
        // delete mark.
        slots(details).get(0).performLongClick();
        assertEquals("Done", options.getText().toString());
        assertTrue(slots(details).get(2).isDeleteShown());
        // In edit mode a tap deletes that head from the exhibit, and once it is gone the screen
        // leaves edit mode.
        slots(details).get(0).performClick();
        assertEquals(Arrays.asList("B", "C"), names(1));
        assertEquals(2, slots(details).size());
        assertEquals("Options", options.getText().toString());
        // the drag goes through the slots' touch listener, JarGridLayout
        slots(details).get(0).performLongClick();
        // Dragging slot 0 by one and a half spacings carries it past slot 1's place; with slots at
        // 0 and 100 the drag is 150, so B and C swap.
        drag(slots(details).get(0), 1.5f * (left(slots(details).get(1)) - left(slots(details).get(0))));
        // The new order is saved only when Done on the options button is pressed.
        options.performClick();
        assertEquals(Arrays.asList("C", "B"), names(1));
    }

    @Test
    public void exhibitOptionsShareAddHeadsRenameAndSendToPhotos() {
        head("BOB", 1);
        for (int id = 1; id < 5; id++) {
            // Output streams for media ids 1 to 4 let the gallery inserts from this test write
            // their image data.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + id), ByteArrayOutputStream::new);
        }
        ViewExhibitDetailsActivity details = exhibit(1);
        // Options item 0 is share, 3 is add to gallery, 2 is rename and 1 is add heads.
        option(details, 0);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        option(details, 3);
        assertEquals("This exhibit has been added to your gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(details.getContentResolver()).getInsertStatements().size());
        option(details, 2);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.nameplate_edit);
        assertEquals("Untitled", name.getText().toString());
        name.setText("shelf one");
        ShadowDialog.getLatestDialog().findViewById(R.id.nameplate_okay_button).performClick();
        assertEquals("SHELF ONE", ((TextView) details.findViewById(R.id.exhibit_name_plaque_text)).getText().toString());
        assertEquals("SHELF ONE", DataStore.getInstance().getExhibit(1).name);
        option(details, 1);
        MuseumMyHeadsActivity myHeads = next(details, MuseumMyHeadsActivity.class);
        shadowOf(myHeads.getListView()).populateItems();
        ViewGroup shelf = (ViewGroup) myHeads.getListView().getChildAt(1);
        // Clicks every visible slot in the first shelf row of the heads list, selecting BOB.
        for (int i = 0; i < shelf.getChildCount(); i++) {
            if (shelf.getChildAt(i).getVisibility() == View.VISIBLE && shelf.getChildAt(i) instanceof ExhibitSlot) {
                shelf.getChildAt(i).performClick();
            }
        }
        myHeads.findViewById(R.id.buttonCreate).performClick();
        assertTrue(myHeads.isFinishing());
        // Create adds copies of the selected heads, so the exhibit now holds BOB twice.
        assertEquals(Arrays.asList("BOB", "BOB"), names(1));
    }

    static void option(ViewExhibitDetailsActivity details, int item) {
        details.findViewById(R.id.exhibit_options_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // One idle step lets the chosen option's posted work run before the test checks it.
        idle(0);
    }

    @Test
    public void builtHeadGoesToUntitledOrToThePickedExhibit() {
        Jar bob = head("BOB", 0);
        Intent done = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("StartState", "Done").putExtra("JarId", bob.jarId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, done).setup().get();
        idle(3000);
        main.findViewById(R.id.add_to_exhibit_button).performClick();
        // With only the default exhibit, add-to-exhibit saves straight to it and says so, without
        // asking.
        assertEquals(main.getString(R.string.TEXT_SAVED_TO_UNTITLED, "Untitled"), message(ShadowDialog.getLatestDialog()));
        assertEquals(Arrays.asList("BOB"), names(1));
        Exhibit robots = new Exhibit();
        robots.name = "ROBOTS";
        int id = DataStore.getInstance().insertExhibit(robots);
        main.findViewById(R.id.add_to_exhibit_button).performClick();
        // Once a second exhibit exists, the app asks which one by starting the exhibits list for a
        // result with request code 502.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(502, pick.requestCode);
        MyExhibitsActivity list = Robolectric.buildActivity(MyExhibitsActivity.class, pick.intent).setup().get();
        // In pick mode the list hides its new-exhibit button.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.actionButton).getVisibility());
        shadowOf(list.getListView()).populateItems();
        // Picking row 1 adds the head to the new exhibit at once, before any result goes back.
        shadowOf(list.getListView()).performItemClick(1);
        assertEquals(Arrays.asList("BOB"), names(id));
        // Sending the list's result back to the main screen makes it confirm the exhibit that was
        // picked.
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(main.getString(R.string.TEXT_SAVED_TO_UNTITLED, "ROBOTS"), message(ShadowDialog.getLatestDialog()));
    }
}
