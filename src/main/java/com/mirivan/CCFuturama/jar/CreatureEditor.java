/*
 * Static editing session for a single Jar. reset or setCreature installs the Jar, and each setter
 * writes one field and marks the session dirty. getWarning checks the required parts, and
 * saveCreature writes the Jar to the DataStore, updating it when its jarId already exists and
 * inserting it otherwise. The loader methods decode PNGs from the SpeciesResources asset folder
 * into Bitmaps and return null on failure. Setters dereference creature, so reset or setCreature
 * must run before any of them.
 */
package com.mirivan.CCFuturama.jar;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.SpeciesType;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;

import java.io.InputStream;

public final class CreatureEditor {

    // Returns a warning for a required part that has not been picked, or null
    public static String getWarning() {
        // Only one message comes back. The nose check runs last, so for species M0 and F0 it
        // replaces an eyes or name warning. For example, an M0 creature missing both eyes and nose
        // gets the nose warning.
        String result = null;
        
        // An empty string counts as unpicked, the same as null.
        if (!(creature.eyesId != null && creature.eyesId.length() > 0)) {
            result = FuturamaApplication.getAppContext().getString(R.string.WARNING_NO_EYES);
        } else if (!(creature.name != null && creature.name.length() > 0)) {
            result = FuturamaApplication.getAppContext().getString(R.string.WARNING_NO_NAME);
        }

        if ((creature.speciesType == SpeciesType.SpeciesTypeM0 || creature.speciesType == SpeciesType.SpeciesTypeF0)
                && !(creature.noseId != null && creature.noseId.length() > 0)) {
                    result = FuturamaApplication.getAppContext().getString(R.string.WARNING_NO_NOSE);
        }
        
        return result;
    }

    public static void setHairColor(int hairColor) {
        creature.hairColor = hairColor;
        dirty = true;
    }

    public static void setCreature(Jar creature) {
        // Swapping in a different Jar counts as an edit, so isDirty reports true right after
        // setCreature even when no field has changed.
        dirty = true;
        CreatureEditor.creature = creature;
    }

    public static void setSpecies(SpeciesType speciesType) {
        creature.speciesType = speciesType;
        dirty = true;
    }

    public static void setFacialHair(String facialHair) {
        creature.beardId = facialHair;
        dirty = true;
    }

    public static Jar getCreature() {
        return creature;
    }

    public static void setHeadColor(int headColor) {
        creature.headColor = headColor;
        dirty = true;
    }

    public static void setExtrasLower(String extrasLower) {
        creature.extrasIdL = extrasLower;
        dirty = true;
    }
    
    public static void saveCreature() {
        final DataStore dataStore = DataStore.getInstance();
        // The choice rests only on jarId. A known id has both its record and its image updated.
        // dirty is not cleared afterwards.
        if (dataStore.hasJar(creature.jarId)) {
            dataStore.updateJarAndImage(creature);
        } else {
            dataStore.insertJar(creature);
        }
    }

    public static void setJarId(int jarId) {
        creature.jarId = jarId;
        dirty = true;
    }

    public static void setExtrasUpper(String extrasUpper) {
        creature.extrasIdU = extrasUpper;
        dirty = true;
    }

    /**
     * dirty stays null until reset, setCreature or a setter runs, so this can return null.
     */
    public static Boolean isDirty() {
        return dirty;
    }

    public static void setEyes(String eyes) {
        creature.eyesId = eyes;
        dirty = true;
    }

    public static void reset() {
        // reset clears dirty, but the setScene call that follows sets it true again, so isDirty
        // reports true straight after reset.
        creature = new Jar();
        dirty = false;
        setScene("scene00");
    }

    public static void setHair(String hair) {
        creature.hairId = hair;
        dirty = true;
    }

    public static Bitmap loadBaseBitmap() {
        String imageName = "jar_base_xhdpi";
        // Builds the path SpeciesResources/jar_base_xhdpi.png inside the APK assets.
        String assetPath = "SpeciesResources".concat("/" + imageName.concat(".png"));
        
        Bitmap bitmap = null;

        AssetManager assets = FuturamaApplication.getInstance().getAssets();
        try {
            InputStream is = assets.open(assetPath);
            // Any failure to open or decode leaves bitmap null, and decodeStream itself returns
            // null for data it cannot decode, so callers must handle a null result.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }
        return bitmap;
    }
    
    public static Bitmap loadGlassBitmap() {
        String imageName = "jar_glass_xhdpi";
        String assetPath = "SpeciesResources".concat("/" + imageName.concat(".png"));
        
        Bitmap bitmap = null;

        AssetManager assets = FuturamaApplication.getInstance().getAssets();
        try {
            InputStream is = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }
        return bitmap;
    }
    
    public static Bitmap loadWaterBitmap() {
        // Fixed 284x344 ARGB canvas. The bottom water layer is drawn first and the top layer over
        // it, both at the origin; anything larger is clipped to the canvas.
        Bitmap bitmap = Bitmap.createBitmap(284, 344, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        String imageName = "jar_water_b";
        String assetPath = "SpeciesResources".concat("/" + imageName.concat(".png"));
        AssetManager assets = FuturamaApplication.getInstance().getAssets();
        try {
            InputStream is = assets.open(assetPath);
            Bitmap bottomBitmap = BitmapFactory.decodeStream(is);
            is.close();
            canvas.drawBitmap(bottomBitmap, 0.0f, 0.0f, null);
        } catch (Exception e) {
            // A null decode makes drawBitmap throw, which lands here too. Failure on either layer
            // yields null rather than a half-built composite.
            return null;
        }

        imageName = "jar_water_t";
        assetPath = "SpeciesResources".concat("/" + imageName.concat(".png"));
        try {
            InputStream is = assets.open(assetPath);
            Bitmap topBitmap = BitmapFactory.decodeStream(is);
            is.close();
            canvas.drawBitmap(topBitmap, 0.0f, 0.0f, null);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    // Creature being edited, shared statically
    private static Jar creature;
    private static Boolean dirty;
  
    public static void setHead(String head) {
        creature.headId = head;
        dirty = true;
    }

    
    public static void setNose(String nose) {
        creature.noseId = nose;
        dirty = true;
    }

    
    // Sets the scene id into the jar
    public static void setScene(String sceneAsset) {
        creature.sceneId = sceneAsset;
        dirty = true;
    }

    public static void setName(String name) {
        creature.name = name;
        dirty = true;
    }

    public static Bitmap loadSpeciesBitmap(String speciesName) {
        // speciesName is the asset's base name without the .png extension. A null name throws
        // before the try block is reached.
        String assetPath = "SpeciesResources".concat("/" + speciesName.concat(".png"));
        
        Bitmap bitmap = null;

        AssetManager assets = FuturamaApplication.getInstance().getAssets();
        try {
            InputStream is = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }
        return bitmap;
    }
}
