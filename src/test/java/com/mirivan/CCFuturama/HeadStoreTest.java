/*
 * Checks DataStore's rules for saved heads and the pictures rendered for them, using
 * SavedHeadsTest for preparation, for building heads and for rendering. Heads saved with insertJar
 * land in exhibit 0 with ids and orders counting from 1, and each one gets three PNG files named
 * after its id. Copying a head into an exhibit makes a new id with the same pictures and leaves
 * the source head where it was. The two rendering tests scan the picture one layer at a time and
 * check which layer lies above which. They also check that the shared picture shows the feed's
 * footer only while FeedServer is running.
 */
package com.mirivan.CCFuturama;

import static com.mirivan.CCFuturama.SavedHeadsTest.head;
import static com.mirivan.CCFuturama.SavedHeadsTest.idle;
import static com.mirivan.CCFuturama.SavedHeadsTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.mirivan.CCFuturama.Widgets.NameplateStyle;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.images.SpriteData;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.stubs.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataStore's rules for saved heads, and the picture that JarBitmapBuildTask renders of a head. */
@RunWith(RobolectricTestRunner.class)
public class HeadStoreTest {
    /**
     * Fetched in every setUp right after SavedHeadsTest.prepare(), so each test works on the
     * prepared store.
     */
    DataStore store;

    @Before
    public void setUp() throws Exception {
        SavedHeadsTest.prepare();
        store = DataStore.getInstance();
    }

    /**
     * Builds an R0 head and saves it in my heads, which the tests show as exhibit 0. It then waits
     * with idle(0) so that the three picture files exist before anything reads them.
     */
    static Jar stored(String name) {
        Jar jar = head(name, SpeciesType.SpeciesTypeR0);
        DataStore.getInstance().insertJar(jar);
        idle(0);
        return jar;
    }

    /**
     * Reads the PNG from the app's files directory and decodes it. A missing file makes
     * Files.readAllBytes throw, so a test fails right there.
     */
    static Bitmap picture(String file) throws Exception {
        byte[] png = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Formats each head as "name@orderInExhibit". A null list gives an empty list, which prints as
     * "[]".
     */
    static List<String> names(List<Jar> jars) {
        List<String> names = new ArrayList<>();
        for (int i = 0; jars != null && i < jars.size(); i++) {
            names.add(jars.get(i).name + "@" + jars.get(i).orderInExhibit);
        }
        return names;
    }

    /**
     * Width and height are compared as one "WxH" string, so a failure shows both the expected and
     * the actual size together.
     */
    static void assertSize(Bitmap b, int w, int h) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void insertKeepsTheHeadInMyHeadsInOrderWithItsThreePictures() throws Exception {
        Jar robby = stored("ROBBY");
        stored("ROBOT");
        assertEquals(1, robby.jarId);
        // The ids start at 1 and orders count up from 1 in insertion order: ROBBY@1, then ROBOT@2.
        assertEquals("[ROBBY@1, ROBOT@2]", names(store.getJarsForExhibit(0)).toString());

        Jar back = store.getJar("1");
        assertEquals(robby.serialize(), back.serialize());
        // All three pictures are written under the head's id: large 427x640, small 171x256 and a
        // square 280x280 thumb.
        assertSize(picture("1_large.png"), 427, 640);
        assertSize(picture("1_small.png"), 171, 256);
        assertSize(picture("1_thumb.png"), 280, 280);
    }

    @Test
    public void updateRewritesTheHeadAndDeleteRemovesIt() {
        Jar robby = stored("ROBBY");
        stored("ROBOT");
        robby.name = "BOLT";
        robby.sceneId = "scene05";
        store.updateJar(robby, false);
        assertEquals(robby.serialize(), store.getJar("1").serialize());

        store.deleteJar(1);
        assertNull(store.getJar("1"));
        assertFalse(store.hasJar(1));
        assertEquals("[ROBOT@2]", names(store.getJarsForExhibit(0)).toString());
    }

    @Test
    public void aCopyIntoAnExhibitIsANewHeadWithTheSamePictures() throws Exception {
        stored("ROBBY");
        Jar copy = store.getJar("1");
        // The copy gets the next free id, 2, and order 1 in the empty exhibit 1. The source head
        // stays in exhibit 0, and the copy's pictures equal the source's pixel for pixel.
        assertEquals(2, store.insertJarIntoExhibit(copy, 1));
        idle(0);

        assertEquals("[ROBBY@1]", names(store.getJarsForExhibit(1)).toString());
        assertEquals(0, store.getJar("1").exhibitId);
        assertTrue(picture("2_large.png").sameAs(picture("1_large.png")));
        assertTrue(picture("2_thumb.png").sameAs(picture("1_thumb.png")));
    }

    @Test
    public void headsOfAnExhibitComeInTheirOrderAndANewOneGoesLast() {
        for (String name : new String[] {"A", "B", "C"}) {
            store.insertJarIntoExhibit(head(name, SpeciesType.SpeciesTypeR0), 1);
        }
        // A, B and C got ids 1 to 3 and orders 1 to 3. Setting C's order to 0 moves it to the
        // front, because the list is sorted by orderInExhibit.
        Jar c = store.getJar("3");
        c.orderInExhibit = 0;
        store.updateJar(c, false);
        assertEquals("[C@0, A@1, B@2]", names(store.getJarsForExhibit(1)).toString());

        store.deleteJar(2);
        // After B is deleted, C@0 and A@1 remain, and D goes last with order 2. Exhibit 0 holds no
        // heads, so it returns null.
        store.insertJarIntoExhibit(head("D", SpeciesType.SpeciesTypeR0), 1);
        assertEquals("[C@0, A@1, D@2]", names(store.getJarsForExhibit(1)).toString());
        assertNull(store.getJarsForExhibit(0));
    }

    /**
     * The rectangle a bitmap covers when its top-left corner is drawn at x, y.
     */
    static Rect at(Bitmap b, int x, int y) {
        return new Rect(x, y, x + b.getWidth(), y + b.getHeight());
    }

    /** An opaque pixel of the layer that none of the later layers covers shows unchanged (the jar sits 72 rows up). */
    static void assertDrawn(Bitmap picture, Bitmap layer, int x0, int y0, Rect... later) {
        // Row y of the layer lands on picture row y0 + y - 72, so the scan starts where that row
        // is 0 or more. For example, with y0 = 50 it starts at layer row 22, which is picture row
        // 0. The rectangles are tested in the unshifted frame, the same frame as x0 and y0. Only
        // the first pixel found, scanning left to right, top to bottom, is compared.
        for (int y = 72 - Math.min(y0, 72); y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                boolean hidden = Color.alpha(layer.getPixel(x, y)) < 255;
                for (Rect r : later) {
                    hidden |= r.contains(x0 + x, y0 + y);
                }
                if (!hidden) {
                    // The colours are compared as hex ARGB strings, so a failure shows both pixels
                    // in full.
                    assertEquals(Integer.toHexString(layer.getPixel(x, y)), Integer.toHexString(picture.getPixel(x0 + x, y0 + y - 72)));
                    return;
                }
            }
        }
        fail("no pixel of the layer is in sight");
    }

    @Test
    public void theJarPictureHasBaseHeadEyesAndNameplateOnAClearGround() {
        Jar jar = head("ROBBY", SpeciesType.SpeciesTypeR0);
        Bitmap picture = render(jar, MenuItemType.Jar);
        assertSize(picture, 427, 640);
        // The corner pixel is fully transparent, so the jar picture has no background.
        assertEquals(0, Color.alpha(picture.getPixel(2, 2)));

        SpeciesLayers layers = new SpeciesLayers(RuntimeEnvironment.getApplication(), jar.speciesType);
        SpriteData head = layers.mappedLayer(jar.headId, jar.headColor);
        SpriteData eyes = layers.mainLayer(jar.eyesId, jar.headColor);
        Rect headAt = at(head.getBitmap(), head.getPosition().x, head.getPosition().y);
        Rect eyesAt = at(eyes.getBitmap(), eyes.getPosition().x, eyes.getPosition().y);
        Bitmap glass = CreatureEditor.loadGlassBitmap();
        // The nameplate is drawn on its own 250x40 bitmap in the HIGH style with the jar's name,
        // so its pixels can be compared with the rendered picture.
        Bitmap plate = Bitmap.createBitmap(250, 40, Bitmap.Config.ARGB_8888);
        NameplateText text = new NameplateText(RuntimeEnvironment.getApplication(), NameplateStyle.HIGH);
        text.setText(jar.name);
        text.draw(new android.graphics.Canvas(plate));

        // The four calls fix the stacking order. The base is under the glass, the rectangle from
        // 80,118 to 364,462, the plate, the head and the eyes. The plate is under the head and
        // eyes, the head is under the eyes, and the eyes are on top.
        assertDrawn(picture, CreatureEditor.loadBaseBitmap(), 33, 435, at(glass, 80, 118), new Rect(80, 118, 364, 462), at(plate, 97, 500), headAt, eyesAt);
        assertDrawn(picture, plate, 97, 500, headAt, eyesAt);
        assertDrawn(picture, head.getBitmap(), headAt.left, headAt.top, eyesAt);
        assertDrawn(picture, eyes.getBitmap(), eyesAt.left, eyesAt.top);
    }

    @Test
    public void theSharedPictureHasTheSceneAndTheTuneInFooterOnlyWhenTheFeedAnswers() throws Exception {
        Jar jar = head("ROBBY", SpeciesType.SpeciesTypeR0);
        Bitmap scene = CreatureEditor.loadSpeciesBitmap(jar.sceneId);
        // The footer image is read by a path relative to the working directory, not from the app's
        // files.
        byte[] png = Files.readAllBytes(Paths.get("stubs/feeds/img/tunein.png"));
        Bitmap footer = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap withFeed;
        FeedServer.start();
        // FeedServer is stopped in finally, so the second render runs without the feed even if the
        // first render throws.
        try {
            withFeed = render(jar, MenuItemType.Sharing);
        } finally {
            FeedServer.stop();
        }
        Bitmap withoutFeed = render(jar, MenuItemType.Sharing);

        assertSize(withFeed, 427, 640);
        assertEquals(scene.getPixel(2, 2), withFeed.getPixel(2, 2));
        // Footer row 136 shows at picture row 630, so the footer's top sits at row 494.
        assertEquals(footer.getPixel(2, 136), withFeed.getPixel(2, 630));
        assertEquals(scene.getPixel(2, 630), withoutFeed.getPixel(2, 630));
        // The footer pixel must differ from the scene pixel, or the two checks above could not
        // tell the cases apart.
        assertTrue(footer.getPixel(2, 136) != scene.getPixel(2, 630));
    }
}
