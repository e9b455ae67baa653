/*
 * Checks the rules under the builder without driving the activity: CreatureEditor's Done warnings
 * for each species group, how SpeciesLayers finds part files and places their images,
 * BitmapTinter's colour rules, and Jar's stored form. Placed images are compared against the raw
 * asset pictures and offset files read straight from the SpeciesResources assets folder.
 */
package com.mirivan.CCFuturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.BitmapTinter;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the builder's jobs rest on: Done's warnings, the part files, the tint, the stored form. */
@RunWith(RobolectricTestRunner.class)
public class BuilderRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void doneWarnsOfTheFirstMissingPartThatTheSpeciesNeeds() {
        for (SpeciesType species : new SpeciesType[] {SpeciesType.SpeciesTypeM0, SpeciesType.SpeciesTypeF0}) {
            // reset() is called first in each pass, so no part set for one species carries over to
            // the next.
            CreatureEditor.reset();
            CreatureEditor.setSpecies(species);
            // Male and female need a nose, and the nose warning stands even after eyes and name
            // are set.
            assertEquals(app.getString(R.string.WARNING_NO_NOSE), CreatureEditor.getWarning());
            CreatureEditor.setEyes("E");
            CreatureEditor.setName("N");
            assertEquals(app.getString(R.string.WARNING_NO_NOSE), CreatureEditor.getWarning());
            CreatureEditor.setNose("S");
            assertNull(CreatureEditor.getWarning());
        }
        // Robot and alien types skip the nose check: missing eyes warn first, then a missing name.
        for (SpeciesType species : new SpeciesType[] {SpeciesType.SpeciesTypeR5, SpeciesType.SpeciesTypeA2}) {
            CreatureEditor.reset();
            CreatureEditor.setSpecies(species);
            CreatureEditor.setEyes("");
            assertEquals(app.getString(R.string.WARNING_NO_EYES), CreatureEditor.getWarning());
            CreatureEditor.setEyes("E");
            assertEquals(app.getString(R.string.WARNING_NO_NAME), CreatureEditor.getWarning());
            CreatureEditor.setName("N");
            assertNull(CreatureEditor.getWarning());
        }
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open("SpeciesResources/" + path));
    }

    private int[] offset(String path) throws Exception {
        // An offset file holds two space-separated integers on its first line, x then y.
        String[] xy = new BufferedReader(new InputStreamReader(app.getAssets().open("SpeciesResources/" + path))).readLine().split(" ");
        return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    /** The view holds the file's picture at the scale, placed at its offset (scaled) plus 25dp right and 35dp up. */
    private void assertPlaced(ImageView view, String file, float scale) throws Exception {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The width is floor(asset width × scale); for example, a 100-px-wide asset at 0.69 gives
        // 69.
        assertEquals((int) Math.floor(asset(file + ".png").getWidth() * scale), shown.getWidth());
        int[] xy = offset(file + ".offset");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // For example, an x offset of 40 at scale 0.69 gives floor(27.6) = 27, plus dpToPx(25) for
        // the left margin.
        assertEquals((int) Math.floor(xy[0] * scale) + FuturamaApplication.dpToPx(25), params.leftMargin);
        assertEquals((int) Math.floor(xy[1] * scale) - FuturamaApplication.dpToPx(35), params.topMargin);
    }

    @Test
    public void partsComeFromTheSpeciesOrExtrasFolderWithTheirSuffixAndTheScreenDensity() throws Exception {
        SpeciesLayers male = new SpeciesLayers(app, SpeciesType.SpeciesTypeM0);
        String eyes = male.eyeList()[3];
        // The file name joins the part id, a layer suffix (A for the main layer, B for half-open
        // eyes) and -xdpi, inside the species folder; half-open eyes come at scale 0.69.
        assertPlaced(male.mainImage(eyes, 0xFF808080, 1f), "Species_M0/" + eyes + "A-xdpi", 1f);
        assertPlaced(male.eyesHalfImage(eyes, 0xFF808080), "Species_M0/" + eyes + "B-xdpi", 0.69f);
        assertPlaced(male.mappedImage(male.headList()[2], 0xFF808080, 0.69f), "Species_M0/" + male.headList()[2] + "-xdpi", 0.69f);
        assertPlaced(male.plainTopImage(male.hairList()[4], 0xFF808080, 1f), "Species_M0/" + male.hairList()[4] + "T-xdpi", 1f);
        String hat = male.hatList()[5];
        // Hats come from the Extras_M folder with B for their bottom layer, and R6 accessories
        // come from Extras_R6 with T for their top layer.
        assertPlaced(male.bottomImage(hat, 0xFF808080, 1f), "Extras_M/" + hat + "B-xdpi", 1f);
        SpeciesLayers robot = new SpeciesLayers(app, SpeciesType.SpeciesTypeR6);
        assertPlaced(robot.topImage(robot.accessoryList()[1], 0xFF808080, 1f), "Extras_R6/" + robot.accessoryList()[1] + "T-xdpi", 1f);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void anotherDensityLooksForItsOwnFilesWhileTheSavedPictureAlwaysUsesXdpi() {
        SpeciesLayers female = new SpeciesLayers(app, SpeciesType.SpeciesTypeF0);
        assertEquals("hdpi", FuturamaApplication.getDensityName());
        // Under hdpi, the view image finds no file, so it has no drawable, while mainLayer still
        // finds a picture.
        assertNull(female.mainImage(female.eyeList()[1], 0xFF808080, 1f).getDrawable());
        assertNotNull(female.mainLayer(female.eyeList()[1], 0xFF808080));
    }

    @Test
    public void greyTakesTheColourAndEachSingledOutChannelItsOwnColour() {
        int[] in = {0xFF808080, 0xFF804040, 0xFF408040, 0xFF404080, 0xFF102030};
        Bitmap bitmap = Bitmap.createBitmap(in, in.length, 1, Bitmap.Config.ARGB_8888);
        int[] out = new int[in.length];
        // Grey 0x80 scales each channel of 0xC86432 to about half: 0xC8 becomes 0x64, 0x64 becomes
        // 0x32, and 0x32 becomes 0x19. The last pixel has no grey and no equal pair of channels,
        // so it never changes.
        BitmapTinter.tint(bitmap, 0xFFC86432, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF).getPixels(out, 0, in.length, 0, 0, in.length, 1);
        // grey scales the colour; G=B takes left by red; R=B takes right by green; R=G takes accent by blue
        assertEquals(java.util.Arrays.toString(new int[] {0xFF643219, 0xFF008000, 0xFF000080, 0xFF808080, 0xFF102030}),
                java.util.Arrays.toString(out));
        // With the three channel colours null, only the grey pixel changes; the singled-out
        // channel pixels pass through as they were.
        BitmapTinter.tint(bitmap, 0xFFC86432, null, null, null).getPixels(out, 0, in.length, 0, 0, in.length, 1);
        assertEquals(java.util.Arrays.toString(new int[] {0xFF643219, 0xFF804040, 0xFF408040, 0xFF404080, 0xFF102030}),
                java.util.Arrays.toString(out));
    }

    @Test
    public void aJarComesBackFromItsStoredFormFieldForField() {
        Jar jar = new Jar();
        jar.beardId = "M0Beard01";
        jar.exhibitId = 2;
        jar.extrasIdL = "XMTie00";
        jar.extrasIdU = "XMHat03";
        jar.eyesId = "M0Eyes04";
        jar.hairColor = 0xFF402010;
        jar.hairId = "M0Hair05";
        jar.headId = "M0Head06";
        jar.headColor = 0xFFF0C090;
        jar.jarId = 7;
        jar.name = "BOB 2";
        jar.orderInExhibit = 3;
        jar.sceneId = "scene08";
        jar.speciesType = SpeciesType.SpeciesTypeR4;
        Jar back = new Jar();
        back.deserialize(jar.serialize());
        // Comparing the two serialized forms checks every field at once; the lines after it
        // spot-check a name with a space and the species enum.
        assertEquals(jar.serialize(), back.serialize());
        assertEquals("BOB 2", back.name);
        assertEquals(SpeciesType.SpeciesTypeR4, back.speciesType);
        // A field never set comes back null.
        assertNull(back.noseId);
    }
}
