/*
 * Drives MainActivity's head builder through Robolectric the way a user would, with taps, swipes,
 * dialog entries and back presses. The main looper is advanced by hand in 50 ms slices, so timed
 * hint locks, fill animations and blink loops run at known points. Helpers use reflection to read
 * private fields: the nameplate text, the manager's sound pool, the jar view's child views and the
 * main looper's pending messages. Before Get Started, hint flags are seeded in preferences so a
 * test can skip hint locks. After each step the test checks the static creature from
 * CreatureEditor, which is what the builder stores.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirivan.CCFuturama.Widgets.ImageTabView;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.assets.JarView;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The head builder's jobs, from MainActivity as the splash starts it to a saved head and back. */
@RunWith(RobolectricTestRunner.class)
public class BuilderJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // AsyncTasks run inline on the calling thread, so saves and loads finish inside the tap or
        // idle that started them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the static instance keeps jars saved by one test out of the next.
        ReflectionHelpers.setStaticField(DataStore.class, "instance", null);
    }

    /**
     * Advances the looper in 50 ms slices, ms/50 + 1 of them; for example, idle(200) runs five
     * slices, 250 ms in all.
     */
    private static void idle(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private MainActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the second of idle
        // time that follows lets its posted startup work run.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
        idle(1000);
        return a;
    }

    /** The main menu as the splash opens it (SplashStartRunnable). */
    private MainActivity fromSplash() {
        // The intent carries no StartState or JarId extras, and
        // mainMenuShowsItsButtonsWithItsSound shows that such an intent opens on the main menu.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static SharedPreferences hints() {
        // Mode 0 is MODE_PRIVATE; a key set to true here marks that hint as already run, and
        // builder() depends on this.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_HINTS", 0);
    }

    /** Get Started for a user who has seen the hints named. */
    private void builder(String... seen) {
        for (String hint : seen) {
            // commit() writes synchronously, so the flags are stored before the activity reads
            // them.
            hints().edit().putBoolean(hint, true).commit();
        }
        fromSplash();
        tap(R.id.get_started_button);
        idle(1000);
    }

    /** A tap: a touch for the tab views and touch listeners, as the device sends it. */
    private void tap(int id) {
        View v = a.findViewById(id);
        // ImageTabView is driven by touch events rather than performClick, so a down and an up at
        // (1,1) are sent; any other view gets a plain click.
        if (v instanceof ImageTabView) {
            long now = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Both events share the down time, and the up's event time is 50 ms later, so the pair
            // reads as a short press.
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            v.performClick();
        }
        // Gives the tap's posted follow-up work time to run before the next step.
        idle(200);
    }

    /** A swipe: dragging, the new page, settling, idle. */
    private void swipe(int id, int page) {
        ViewPager pager = (ViewPager) a.findViewById(id);
        // setScrollState is private, so it is called by reflection: 1 (dragging) before the page
        // change without animation, then 2 (settling) and 0 (idle). Listeners that act on settling
        // or idle then see the same sequence a real drag produces.
        ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setScrollState", ClassParameter.from(int.class, 1));
        pager.setCurrentItem(page, false);
        for (int state : new int[] {2, 0}) {
            ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "setScrollState", ClassParameter.from(int.class, state));
        }
        idle(200);
    }

    private String plate() {
        // Reads NameplateText's private text field, so the check covers the value the plate holds.
        return ReflectionHelpers.getField(a.findViewById(R.id.jar_nameplate), "text");
    }

    private static Jar jar() {
        // The builder edits this one statically held creature, so tests check it rather than
        // reading views.
        return CreatureEditor.getCreature();
    }

    private static boolean played(int raw) {
        // Reads the manager's private soundPool and asks Robolectric's shadow whether the raw
        // resource was ever played on it.
        return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(FuturamaApplication.mainManager, "soundPool"))
                .wasResourcePlayed(raw);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Centre pixels of the part images a pager holds. */
    private static List<Integer> colours(ViewPager pager) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each pager child is a group whose first child is the part image.
            ImageView v = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            // Pages without a drawable are skipped, so the list can be shorter than the child
            // count.
            if (v.getDrawable() != null) {
                Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
                // One centre pixel per page is enough to see a retint when lists from before and
                // after a swatch are compared.
                list.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            }
        }
        return list;
    }

    /** The jar view in the builder frame with its head, eyes and front parts drawn, and one nameplate. */
    private void assertJarShows(String... parts) {
        // The jar view must sit directly in the builder frame, not elsewhere.
        assertEquals(a.findViewById(R.id.builder_frame), a.sceneView.getParent());
        int plates = 0;
        for (int i = 0; i < a.sceneView.getChildCount(); i++) {
            // Counting NameplateText children catches a duplicate plate as well as a missing one.
            plates += a.sceneView.getChildAt(i) instanceof NameplateText ? 1 : 0;
        }
        assertEquals(1, plates);
        for (String part : parts) {
            // Each name given is a private ImageView field of the jar view. It must be attached to
            // that same view and hold a picture, so a stale view left behind fails.
            ImageView v = ReflectionHelpers.getField(a.sceneView, part);
            assertTrue(part, v.getParent() == a.sceneView && v.getDrawable() != null);
        }
    }

    /** Steps of the jar's blink and bubble loops waiting on the main looper: one a loop. */
    private static int loopSteps() {
        int n = 0;
        // Walks the queue's private linked list from mMessages through next, counting callbacks
        // whose class is named Blink…Task or Bubble…Task.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() != null && m.getCallback().getClass().getSimpleName().matches("(Blink|Bubble).*Task") ? 1 : 0;
        }
        return n;
    }

    private void name(String name) {
        // The newest dialog shown after the name button is taken as the name dialog; its field is
        // filled and okay is pressed.
        tap(R.id.name_button);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.nameplate_edit)).setText(name);
        d.findViewById(R.id.nameplate_okay_button).performClick();
        idle(200);
    }

    /** A male head with every part, named and saved. */
    private void buildAndSave() {
        // Species, hair and extras hints are marked as seen, so no hint lock holds up the taps.
        builder("RAN_SPECIES_HINT", "RAN_HAIR_HINT", "RAN_EXTRAS_HINT");
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 2);
        tap(R.id.nose_button);
        swipe(R.id.nose_pager, 2);
        name("Bob");
        tap(R.id.done_button);
        // The extra idle gives the save and the done menu time to finish.
        idle(500);
    }

    @Test
    public void mainMenuShowsItsButtonsWithItsSound() {
        fromSplash();
        for (int id : new int[] {R.id.more_button, R.id.museum_button, R.id.videos_button, R.id.get_started_button}) {
            // Each main-menu button must be both on screen and enabled.
            assertTrue(a.findViewById(id).isShown() && a.findViewById(id).isEnabled());
        }
        assertFalse(a.findViewById(R.id.builder_menu).isShown());
        // The menu's sound must have been played on the shared sound pool.
        assertTrue(played(R.raw.audiobuildermainmenu));
    }

    @Test
    public void getStartedPlaysTheHintOnceAndASwipeSetsTheSpecies() {
        fromSplash();
        tap(R.id.get_started_button);
        // With no hints seen, Get Started runs the species hint, records it, and locks the head
        // tab while it plays.
        assertTrue(hints().getBoolean("RAN_SPECIES_HINT", false));
        assertTrue(a.headButton.locked);
        // Eight seconds of looper time outlast that lock.
        idle(8000);
        assertFalse(a.headButton.locked);
        String[] labels = {"MALE", "FEMALE", "ROBOT", "ALIEN"};
        SpeciesType[] species = {SpeciesType.SpeciesTypeM0, SpeciesType.SpeciesTypeF0, SpeciesType.SpeciesTypeR0, SpeciesType.SpeciesTypeA0};
        // Pages go 1, 2, 3 and then 0, so each label follows a real page change, and the loop ends
        // back on MALE.
        for (int page : new int[] {1, 2, 3, 0}) {
            swipe(R.id.species_pager, page);
            assertEquals(labels[page], plate());
            assertEquals(species[page], jar().speciesType);
            // Nose and hair are enabled only on pages 0 and 1, so pages 2 and 3 turn them off and
            // page 0 turns them back on.
            assertEquals(page < 2, a.noseButton.isEnabled());
            assertEquals(page < 2, a.hairButton.isEnabled());
        }
    }

    @Test
    public void eachPartTabPagesItsPartsOntoTheOneHolderAndTheJar() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.head_button);
        // The head pager has one page for each head the asset factory lists.
        assertEquals(a.assetFactory.headList().length, a.headPager.getAdapter().getCount());
        swipe(R.id.head_pager, 3);
        assertEquals(a.assetFactory.headList()[3], jar().headId);
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 2);
        tap(R.id.nose_button);
        swipe(R.id.nose_pager, 2);
        tap(R.id.hair_button);
        // The first visit to hair runs its hint and locks the head tab; 12 seconds of looper time
        // are waited out before paging.
        assertTrue(hints().getBoolean("RAN_HAIR_HINT", false) && a.headButton.locked);
        idle(12000);
        assertFalse(a.headButton.locked);
        swipe(R.id.hair_pager_top, 3);
        swipe(R.id.facial_hair_pager_top, 2);
        tap(R.id.extras_button);
        assertTrue(hints().getBoolean("RAN_EXTRAS_HINT", false) && a.headButton.locked);
        idle(12000);
        swipe(R.id.extras_pager_upper_top, 2);
        swipe(R.id.extras_pager_lower_top, 1);
        // Leaving extras after its hint has run shows that the lock is off again.
        tap(R.id.hair_button);
        assertFalse(a.headButton.locked);
        Jar jar = jar();
        assertEquals(a.eyeAdapter.getNameAt(2), jar.eyesId);
        assertEquals(a.noseAdapter.getNameAt(2), jar.noseId);
        assertEquals(a.hairTopAdapter.getNameAt(3), jar.hairId);
        assertEquals(a.facialHairTopAdapter.getNameAt(2), jar.beardId);
        assertEquals(a.extrasUpperTopAdapter.getNameAt(2), jar.extrasIdU);
        assertEquals(a.extrasLowerTopAdapter.getName(1), jar.extrasIdL);
        for (String id : new String[] {jar.eyesId, jar.noseId, jar.hairId, jar.beardId, jar.extrasIdU, jar.extrasIdL}) {
            // Every part picked must have stored a non-empty id on the creature.
            assertTrue(id != null && id.length() > 0);
        }
        tap(R.id.scene_button);
        assertJarShows("headView", "eyesOpenView", "noseView", "hairFrontView", "beardFrontView", "upperExtrasFrontView", "lowerExtrasFrontView");
    }

    @Test
    public void theSwatchesRetintTheHeadAndTheHair() {
        builder("RAN_SPECIES_HINT", "RAN_HAIR_HINT");
        tap(R.id.head_button);
        // Eight head colours are offered; color_picker_3 maps to index 2 of that list.
        assertEquals(8, a.assetFactory.headColorList().length);
        List<Integer> before = colours(a.headPager);
        tap(R.id.color_picker_3);
        assertEquals((int) a.assetFactory.headColorList()[2], jar().headColor);
        // The centre pixels change too, so the pager's images were redrawn in the new colour, not
        // just the stored value.
        assertNotEquals(before, colours(a.headPager));
        tap(R.id.hair_button);
        assertEquals(8, a.assetFactory.hairColorList().length);
        before = colours(a.hairTopPager);
        // color_picker_2 maps to index 1 of the hair colours.
        tap(R.id.color_picker_2);
        assertEquals((int) a.assetFactory.hairColorList()[1], jar().hairColor);
        assertNotEquals(before, colours(a.hairTopPager));
    }

    @Test
    public void theNameDialogRefusesThreeKindsOfNameAndPutsTheAcceptedOneOnThePlate() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.name_button);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NamePromptDialog && d.isShowing());
        // An empty name, an over-long name and a refused word, each paired by index with the alert
        // text it must raise.
        String[] names = {"", "A NAME FAR TOO LONG FOR IT", "B3astial"};
        int[] refusals = {R.string.TEXT_PROMPT_NAME_SHORT, R.string.TEXT_PROMPT_TOO_LONG, R.string.TEXT_PROFANE};
        for (int i = 0; i < names.length; i++) {
            ((EditText) d.findViewById(R.id.nameplate_edit)).setText(names[i]);
            d.findViewById(R.id.nameplate_okay_button).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(text(refusals[i]), shadowOf(alert).getMessage().toString());
            // Dismissing the alert must leave the name dialog open for another try.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(d.isShowing());
        }
        ((EditText) d.findViewById(R.id.nameplate_edit)).setText("Bob");
        d.findViewById(R.id.nameplate_okay_button).performClick();
        idle(200);
        assertFalse(d.isShowing());
        // An accepted name is stored and shown upper-cased, so "Bob" becomes "BOB".
        assertEquals("BOB", jar().name);
        assertEquals("BOB", plate());
        assertTrue(a.sceneShown);
    }

    @Test
    public void theSceneTabShowsTheJarAndASwipePicksTheScene() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 1);
        tap(R.id.scene_button);
        assertTrue(a.scenePager.isShown());
        assertTrue(a.sceneButton.isChecked());
        assertJarShows("headView", "eyesOpenView");
        // Page 3 stores scene03, so scene ids follow page numbers in two digits; aSavedHeadOpens
        // relies on scene05 mapping to page 5.
        swipe(R.id.scene_pager, 3);
        assertEquals("scene03", jar().sceneId);
    }

    @Test
    public void doneWarnsOfAMissingNoseThenSavesTheHeadAndFillsTheJar() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 2);
        name("Bob");
        tap(R.id.done_button);
        // With the nose missing, Done only shows a toast and the builder stays in EditJar.
        assertEquals(text(R.string.WARNING_NO_NOSE), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityStartState.EditJar, a.builderStep);
        tap(R.id.nose_button);
        swipe(R.id.nose_pager, 2);
        tap(R.id.done_button);
        idle(500);
        assertEquals(ActivityStartState.Done, a.builderStep);
        assertTrue(a.findViewById(R.id.builder_done_menu).isShown());
        assertFalse(a.findViewById(R.id.builder_working_menu).isShown());
        // The new head is read back from exhibit 0; a single row shows that exactly one save took
        // place.
        ArrayList<?> saved = DataStore.getInstance().getJarsForExhibit(0);
        assertEquals(1, saved.size());
        Jar row = (Jar) saved.get(0);
        assertEquals("BOB", row.name);
        assertEquals(jar().noseId, row.noseId);
        for (String size : new String[] {"_large.png", "_small.png", "_thumb.png"}) {
            // Three pictures named by the jar's id plus a size suffix must be written, non-empty,
            // to the app's files directory.
            assertTrue(size, new File(a.getFilesDir(), row.jarId + size).length() > 0);
        }
        assertJarShows("headView", "eyesOpenView", "noseView");
        // After three seconds, the looper is stepped in 20 ms slices for up to two seconds until
        // the closed-eyes view shows, which proves the blink loop is running.
        idle(3000);
        boolean blinked = false;
        for (int t = 0; t < 100 && !blinked; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            blinked = ((View) ReflectionHelpers.getField(a.sceneView, "eyesClosedView")).getVisibility() == View.VISIBLE;
        }
        assertTrue(blinked);
        assertTrue(played(R.raw.audiojarfill));
        assertTrue(played(R.raw.audiobubbles));
    }

    @Test
    public void aJarFilledAgainRunsOneBlinkAndOneBubbleLoopAndAJarWithoutEyesFillsToo() {
        buildAndSave();
        // The first fill is waited out, then edit and Done fill the same jar a second time.
        idle(5000);
        tap(R.id.edit_head_button);
        tap(R.id.done_button);
        idle(4500);
        // Two pending steps mean the refill left one blink loop and one bubble loop, not a second
        // pair.
        assertEquals(2, loopSteps());
        Jar noEyes = new Jar();
        // A copy made through serialize and deserialize, with its eyes cleared, gives a second jar
        // view that has no eyes.
        noEyes.deserialize(jar().serialize());
        noEyes.eyesId = "";
        JarView bare = new JarView(noEyes, a);
        ((ViewGroup) a.findViewById(R.id.builder_frame)).addView(bare);
        bare.playFillAnimation();
        idle(5000);
        // The eyeless jar adds exactly one loop step, and its fill still runs to the end.
        assertEquals(3, loopSteps());
    }

    @Test
    public void aPartTakenOffLeavesNoOldPartsInTheJar() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 2);
        tap(R.id.nose_button);
        swipe(R.id.nose_pager, 2);
        tap(R.id.scene_button);
        tap(R.id.nose_button);
        swipe(R.id.nose_pager, 0);
        tap(R.id.scene_button);
        // The eyes view as the jar holds it now; after another trip through the eyes tab, that old
        // view must be detached rather than left beside a new one.
        View eyes = ReflectionHelpers.getField(a.sceneView, "eyesOpenView");
        tap(R.id.eyes_button);
        tap(R.id.scene_button);
        assertEquals(null, eyes.getParent());
        assertJarShows("headView", "eyesOpenView");
    }

    @Test
    public void editReturnsToTheBuilderOnTheSceneTabWithTheHeadAsItWas() {
        buildAndSave();
        // The serialized form is taken before editing, to prove that edit reopens the head
        // unchanged.
        String saved = jar().serialize();
        tap(R.id.edit_head_button);
        assertEquals(ActivityStartState.EditJar, a.builderStep);
        assertTrue(a.findViewById(R.id.builder_working_menu).isShown());
        assertFalse(a.findViewById(R.id.builder_done_menu).isShown());
        assertTrue(a.sceneButton.isChecked());
        assertEquals(saved, jar().serialize());
        assertJarShows("headView", "eyesOpenView", "noseView");
        // The activity goes through pause, stop, restart, start and resume; afterwards the jar
        // must show the same parts and still only one plate.
        controller.pause().stop().restart().start().resume();
        assertJarShows("headView", "eyesOpenView", "noseView");
        tap(R.id.head_button);
        tap(R.id.scene_button);
        assertJarShows("headView", "eyesOpenView", "noseView");
    }

    @Test
    public void backAndTheSpeciesTabPromptBeforeThrowingTheHeadAway() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.species_button);
        assertEquals(text(R.string.PROMPT_CHANGE_SPECIES), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Declining the species prompt keeps the head being built.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        name("Bob");
        a.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.PROMPT_EXIT_BUILDING), shadowOf(prompt).getMessage().toString());
        // Confirming the exit prompt goes back to the main menu, clears the creature's name and
        // hides the scene.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(2000);
        assertEquals(ActivityStartState.MainMenu, a.builderStep);
        // The Get Started button is back in the builder frame.
        assertEquals(a.findViewById(R.id.builder_frame), a.getStartedButton.getParent());
        assertTrue(a.museumButton.isEnabled());
        assertEquals(null, jar().name);
        assertFalse(a.sceneShown);
    }

    @Test
    public void aSavedHeadOpensInItsSceneWithTheDoneMenuOrInTheBuilder() {
        Jar head = new Jar();
        head.speciesType = SpeciesType.SpeciesTypeA3;
        SpeciesLayers layers = new SpeciesLayers(RuntimeEnvironment.getApplication(), head.speciesType);
        head.headId = layers.headList()[0];
        head.eyesId = layers.eyeList()[1];
        head.name = "ZED";
        head.sceneId = "scene05";
        // The jarId is read only after insertion, so the intent relies on insertJar having given
        // the head its id.
        DataStore.getInstance().insertJar(head);
        idle(200);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        open.putExtra("StartState", ActivityStartState.Done.toString());
        open.putExtra("JarId", head.jarId);
        start(open);
        assertEquals(ActivityStartState.Done, a.builderStep);
        assertTrue(a.findViewById(R.id.builder_done_menu).isShown());
        assertEquals("ZED", jar().name);
        // An A3 alien opens on species page 3, and scene05 opens on scene page 5.
        assertEquals(3, a.speciesPager.getCurrentItem());
        assertEquals(5, a.scenePager.getCurrentItem());
        assertEquals(head.headId, a.headAdapter.getName(a.headPager.getCurrentItem()));
        int alienHeads = 0;
        for (SpeciesType type : SpeciesType.values()) {
            // Heads from every alien type are pooled into one pager, so the expected count sums
            // headList over every type where isTypeA holds.
            alienHeads += SpeciesLayers.isTypeA(type) ? new SpeciesLayers(a, type).headList().length : 0;
        }
        assertEquals(alienHeads, a.headPager.getAdapter().getCount());
        assertJarShows("headView");
        open.putExtra("StartState", ActivityStartState.EditJar.toString());
        // With JarId removed and EditJar asked for, the builder opens on its species tab.
        open.removeExtra("JarId");
        // The first activity is destroyed before a second one is built.
        controller.pause().stop().destroy();
        start(open);
        assertEquals(ActivityStartState.EditJar, a.builderStep);
        assertTrue(a.findViewById(R.id.builder_working_menu).isShown());
        assertTrue(a.speciesPager.isShown());
    }

    @Test
    public void aRecreatedBuilderKeepsItsHeadAndTakesANameWhileTheSceneIsShown() {
        builder("RAN_SPECIES_HINT");
        tap(R.id.eyes_button);
        swipe(R.id.eye_pager, 2);
        tap(R.id.scene_button);
        tap(R.id.name_button);
        String eyes = jar().eyesId;
        Bundle saved = new Bundle();
        // State is saved into the bundle, then the activity is destroyed. Clearing
        // CreatureEditor's static creature means the head can only come back through that bundle.
        controller.saveInstanceState(saved).pause().stop().destroy();
        ReflectionHelpers.setStaticField(CreatureEditor.class, "creature", null);
        // The activity is rebuilt from the same intent and restored from the saved bundle.
        controller = Robolectric.buildActivity(MainActivity.class, a.getIntent()).setup(saved);
        a = controller.get();
        idle(500);
        assertEquals(ActivityStartState.EditJar, a.builderStep);
        assertEquals(eyes, jar().eyesId);
        assertTrue(a.sceneShown);
        Dialog d = a.onCreateDialog(1); // the open name dialog, as the system restores it
        d.show();
        ((EditText) d.findViewById(R.id.nameplate_edit)).setText("Ann");
        d.findViewById(R.id.nameplate_okay_button).performClick();
        idle(200);
        assertEquals("ANN", jar().name);
        assertJarShows("headView", "eyesOpenView");
    }
}
