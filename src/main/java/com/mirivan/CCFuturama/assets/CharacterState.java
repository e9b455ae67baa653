/*
 * Holds the one character being edited as static state shared across the app, and loads the jar
 * images drawn around it. Each setter writes one field of the current HeadData and raises the
 * dirty flag. saveCharacter hands that same object to JarRepository and picks update or insert by
 * its presetIndex. reset or setCharacter must run before any setter or validation, because
 * character starts out null. The bitmap loaders read PNG files from the SpeciesResources asset
 * folder and return null rather than throwing when a file cannot be opened or decoded.
 */
package com.mirivan.CCFuturama.assets;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.SpeciesType;
import com.mirivan.CCFuturama.data.HeadData;
import com.mirivan.CCFuturama.data.JarRepository;

import java.io.InputStream;

/**
 * The Class CharacterState.
 */
public final class CharacterState {

  /**
   * The single shared character, null until reset or setCharacter runs. Any setter called before
   * then throws NullPointerException.
   */
  private static HeadData character;

  /** Indicated whether an unsaved changed has been made to character data. */
  private static Boolean dirty;

  /**
   * Pixel size of the canvas that createWaterBitmap draws both water layers onto.
   */
  private static final int bottleWidth = 284;
  private static final int bottleHeight = 344;

  public static void reset() {
	character = new HeadData();
    dirty = false;
    // Must come after the new HeadData is assigned, since setScene writes into whatever character
    // currently holds.
    setScene("scene00");
  }

  public static HeadData getCharacter() {
    return character;
  }

  /**
   * Adopts the given object itself, so later setters change it in place. It counts as unsaved even
   * if it was just read from storage.
   */
  public static void setCharacter(final HeadData data) {
    dirty = true;
    character = data;
  }

  public static void setName(final String name) {
    character.name = name;
    dirty = true;
  }

  public static void setDescription(final String description) {
    character.description = description;
    dirty = true;
  }
  
  public static void setNote(final String note) {
    character.note = note;
    dirty = true;
  }

  public static void setTitle(final String title) {
    character.title = title;
    dirty = true;
  }

  public static void setEyes(final String eyes) {
    character.eyes = eyes;
    dirty = true;
  }

  public static void setBodyId(final String id) {
    character.bodyId = id;
    dirty = true;
  }

  public static void setHairId(final String value) {
    character.hairId = value;
    dirty = true;
  }

  public static void setNoseId(final String value) {
    character.noseId = value;
    dirty = true;
  }

  public static void setSecondaryIndex(final int value) {
    character.secondaryIndex = value;
    dirty = true;
  }

  /**
   * Returns the warning for the first missing field, or null when nothing is missing. Eyes are
   * checked before name, so a character with neither gets the eyes warning.
   */
  public static String getValidationWarning()  {
    String message = null;
    
    if (character.eyes == null || character.eyes.length() <= 0) {
      message = FuturamaApplication.getAppResources().getString(R.string.WARNING_NO_EYES);
    } else if (character.name == null || character.name.length() <= 0) {
      message = FuturamaApplication.getAppResources().getString(R.string.WARNING_NO_NAME);
    } 
    
    // Species M0 and F0 also need a nose
    if (( character.species == SpeciesType.SpeciesTypeM0 || character.species == SpeciesType.SpeciesTypeF0 )
       && (character.noseId == null || character.noseId.length() <= 0)) {
      // This check runs after the eyes/name chain and overwrites its result. For example, an M0
      // character with no eyes and no nose gets the nose warning.
      message = FuturamaApplication.getAppResources().getString(R.string.WARNING_NO_NOSE);
    }

    return message;
  }
  
  public static void setScene(final String value) {
    character.scene = value;
    dirty = true;
  }

  public static void setSpecies(final SpeciesType value) {
    character.species = value;
    dirty = true;
  }

  public static void setColorIndex(final int value) {
    character.colorIndex = value;
    dirty = true;
  }

  public static void setPresetIndex(final int value) {
    character.presetIndex = value;
    dirty = true;
  }

  /**
   * Gets the dirty.
   *
   * @return the dirty
   */
  public static Boolean isDirty() {
    // Returns null, not false, if neither reset nor any setter has run yet.
    return dirty;
  }

  /**
   * presetIndex is the key: an entry already held is updated, otherwise a new one is inserted. The
   * dirty flag is left unchanged.
   */
  public static void saveCharacter() {
    final JarRepository md = JarRepository.getInstance();
    if (md.contains(character.presetIndex)) {
      md.update(character);
    } else {
      md.insert(character);
    }
  }

  /**
   * Draws the bottom water layer and then the top layer at the origin of a 284 x 344 ARGB bitmap.
   * If either asset fails to open, decode or draw, the whole result is null.
   */
  public static Bitmap createWaterBitmap() {
    // Read the water on the jar
    final Bitmap waterBitmap = Bitmap.createBitmap(bottleWidth, bottleHeight, android.graphics.Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(waterBitmap);
    // Produces SpeciesResources/jar_water_b.png. Every asset path in this class is built with the
    // same two concatenations.
    String assetPath = "jar_water_b".concat(baseFileExtension);
    assetPath = "SpeciesResources".concat("/" + assetPath);
    final AssetManager manager = FuturamaApplication.getAppContext().getAssets();
    boolean bail = false;
    Bitmap bitmap = null;
    try {
      final InputStream is = manager.open(assetPath);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
      canvas.drawBitmap(bitmap, 0, 0, null);
    } catch (final Exception e1) {
      bail = true;
    }
    if (bail) {
      return null;
    }
    assetPath = "jar_water_t".concat(baseFileExtension);
    assetPath = "SpeciesResources".concat("/" + assetPath);
    try {
      final InputStream is = manager.open(assetPath);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
      canvas.drawBitmap(bitmap, 0, 0, null);
    } catch (final Exception e) {
      bail = true;
    }
    if (bail) {
      return null;
    }
    // The decoded top layer is released once it has been copied onto the canvas.
    bitmap.recycle();
    return waterBitmap;

  }

  /**
   * An id of "x1" reads SpeciesResources/x1.png. Open or decode failures give null, but a null
   * speciesId throws before the try block is reached.
   */
  public static Bitmap loadSpeciesBitmap(final String speciesId) {
    String assetPath = speciesId.concat(baseFileExtension);
    assetPath = "SpeciesResources".concat("/" + assetPath);
    final AssetManager manager = FuturamaApplication.getAppContext().getAssets();
    Bitmap bitmap;
    try {
      final InputStream is = manager.open(assetPath);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (final Exception e) {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Reads SpeciesResources/jar_base_xhdpi.png, or returns null if it cannot be read.
   */
  public static Bitmap loadBaseBitmap() {
    String assetPath = "jar_base_xhdpi".concat(baseFileExtension);
    assetPath = "SpeciesResources".concat("/" + assetPath);
    final AssetManager manager = FuturamaApplication.getAppContext().getAssets();
    Bitmap bitmap;
    try {
      final InputStream is = manager.open(assetPath);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (final Exception e) {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Reads SpeciesResources/jar_glass_xhdpi.png, or returns null if it cannot be read.
   */
  public static Bitmap loadGlassBitmap() {
    String assetPath = "jar_glass_xhdpi".concat(baseFileExtension);
    assetPath = "SpeciesResources".concat("/" + assetPath);
    final AssetManager manager = FuturamaApplication.getAppContext().getAssets();
    Bitmap bitmap;
    try {
      final InputStream is = manager.open(assetPath);
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (final Exception e) {
      bitmap = null;
    }
    return bitmap;
  }

  /** The Constant baseFileExtension. */
  private static final String baseFileExtension = ".png";

}
