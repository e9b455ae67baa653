/*
 * Builds and serves the per-species catalog of avatar layer names, color palettes and asset
 * folders, then loads those layers as positioned bitmaps. The constructor picks every list and
 * folder from the SpeciesType, then precomputes hat offsets, which read assets through the same
 * folders. Each layer is a PNG plus a matching ".offset" text file holding "x y". Both are found
 * under "SpeciesResources/<folder>/<name>-<density>", and the folder depends on whether the name
 * starts with "X". createLayer joins bitmap and offset into a SpriteData and scales both. The
 * ImageView methods wrap the result with margins for a RelativeLayout, while the layer methods
 * return the fixed "-xdpi" SpriteData at full size. Tinting goes through BitmapTinter, and the
 * mapped variants derive a second color from the head palette through mapColor.
 */
package com.mirivan.CCFuturama.images;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.FloatMath;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.SpeciesType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is set once by the constructor. The list accessors hand out the internal arrays
 * themselves, so a caller that writes into one changes what every later caller sees.
 */
public final class SpeciesLayers {
	/**
	 * The context is kept only to construct ImageViews. The hat offset lists are built at the very
	 * end because they read hatNames, speciesFolder and extrasFolder.
	 */
	public SpeciesLayers(Context context, SpeciesType species) {
		this.context = context;
		this.species = species;
		
		// The same scene list is used for every species.
		sceneNames = new String[]{ "scene00", "scene01", "scene02", "scene03", "scene04", "scene05", "scene06", "scene07", "scene08", "scene09", "scene10",
								   "scene11", "scene13", "scene14", "scene15", "scene16", "scene17", "scene18", "scene19" };
		
		// The default head color index is 3 for A species, 4 for F0 and M0 and 1 for R species. A
		// species matching no branch keeps null lists and a zero index; the offset builders guard
		// against the null hat list.
		if(SpeciesLayers.isTypeA(species)) {
			defaultHeadColorIndex = 3;
			// Only M0 gets facial hair names, and every other species gets an empty array rather
			// than null.
			facialHairNames = new String[]{ };
			
			if(species == SpeciesType.SpeciesTypeA0) {
				// Names that start with "X" are loaded from extrasFolder and all other names from
				// speciesFolder, so an A0 head such as "A0Head00" comes from "Species_A0".
				speciesFolder = "Species_A0";
				extrasFolder  = "Extras_A0";
				
				// The helpers insert the species digit, so accessoryNamesA(0) yields names such as
				// "XA0Bowtie00", which are read from "Extras_A0".
				accessoryNames = accessoryNamesA(0);
				hatNames = hatNamesA(0);
				eyeNames = eyeNamesA(0);
				// A species have no hair, so both hair lists are empty and a hair slot has nothing
				// to index.
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				// alienSkinPalette and alienLipPalette both hold eight entries, so mapColor pairs
				// each alien skin color with the lip color at the same index.
				headColors = SpeciesLayers.alienSkinPalette();
				// A0 through A3 offer two head names, while A4 through A6 offer one.
				headNames = new String[]{ "A0Head00", "A0Head01" };
				lipColors = alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA1) {
				speciesFolder = "Species_A1";
				extrasFolder  = "Extras_A1";
				
				accessoryNames = accessoryNamesA(1);
				hatNames = hatNamesA(1);
				eyeNames = eyeNamesA(1);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A1Head00", "A1Head01" };
				lipColors = alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA2) {
				speciesFolder = "Species_A2";
				extrasFolder  = "Extras_A2";
				
				accessoryNames = accessoryNamesA(2);
				hatNames = hatNamesA(2);
				eyeNames = eyeNamesA(2);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A2Head00", "A2Head01" };
				lipColors = alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA3) {
				speciesFolder = "Species_A3";
				extrasFolder  = "Extras_A3";
				
				accessoryNames = accessoryNamesA(3);
				hatNames = hatNamesA(3);
				eyeNames = eyeNamesA(3);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A3Head00", "A3Head01" };
				lipColors = SpeciesLayers.alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA4) {
				speciesFolder = "Species_A4";
				extrasFolder  = "Extras_A4";
				
				accessoryNames = accessoryNamesA(4);
				hatNames = hatNamesA(4);
				eyeNames = eyeNamesA(4);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A4Head00" };
				lipColors = SpeciesLayers.alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA5) {
				speciesFolder = "Species_A5";
				extrasFolder  = "Extras_A5";
				
				accessoryNames = accessoryNamesA(5);
				hatNames = hatNamesA(5);
				eyeNames = eyeNamesA(5);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A5Head00" };
				lipColors = SpeciesLayers.alienLipPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeA6) {
				speciesFolder = "Species_A6";
				extrasFolder  = "Extras_A6";
				
				accessoryNames = accessoryNamesA(6);
				hatNames = hatNamesA(6);
				eyeNames = eyeNamesA(6);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.alienSkinPalette();
				headNames = new String[]{ "A6Head00" };
				lipColors = SpeciesLayers.alienLipPalette();
				noseNames = new String[]{ };
			}
			
		} else if(species == SpeciesType.SpeciesTypeF0) {
			defaultHeadColorIndex = 4;
			facialHairNames = new String[]{ };
			
			speciesFolder = "Species_F0";
			// Unlike the A and R species, F0 reads its extras from a folder shared by the whole F
			// group instead of one named after the species digit.
			extrasFolder  = "Extras_F";
			
			// Slot 0 holds an empty name, so the first real accessory sits at index 1.
			accessoryNames = new String[]{ "", "XFBluetooth00", "XFCigarette00", "XFCigarette01", "XFEarrings00", "XFEarrings01", "XFEarrings02", "XFEars00", "XFFreckles00",
										  "XFNecklace00", "XFNoseEarChain00", "XFUhura00", "XFPhone00", "XFRose00", "XFSunglasses00", "XFSunglasses01", "XFSunglasses02", "XFHundredGlasses00",
										  "XFSunglasses03", "XFNerdGlasses00", "XFNerdGlasses01", "XFMonocle00", "XFEyePatch00" };
			// The order of this array fixes the hat slot numbers, because the offset builders walk
			// hatNames in order and topOffset(slot) and bottomOffset(slot) index by that position.
			hatNames = new String[]{ "", "XFEyeStalk00", "XFSlug00", "XFNibbler00", "XFHatBeret00", "XFHatClub00", "XFHatClub01", "XFHatCrown00", "XFHatPillbox00", "XFHatSun00", "XFBenderAntenna00" };
			eyeNames = new String[]{ "", "F0Eyes00", "F0Eyes01", "F0Eyes02", "F0Eyes03", "F0Eyes04", "F0Eyes05", "F0Eyes06", "F0Eyes07", "F0Eyes08",
									 "F0Eyes09", "F0Eyes10", "F0Eyes11", "F0Eyes12", "F0Eyes13", "F0Eyes14", "F0Eyes15", "F0Eyes16" };
			// F0 and M0 share the same eight-entry hair palette.
			hairColors = hairPalette();
			hairNames = new String[]{ "", "F0Hair00", "F0Hair01", "F0Hair02", "F0Hair03", "F0Hair04", "F0Hair05", "F0Hair06", "F0Hair07", "F0Hair08",
									  "F0Hair09", "F0Hair10", "F0Hair11", "F0Hair12", "F0Hair13", "F0Hair14", "F0Hair15", "F0Hair16", "F0Hair17", "F0Hair18",
									  "F0Hair19", "F0Hair20", "F0Hair21", "F0Hair22", "F0Hair23", "F0Hair24", "F0Hair25", "F0Hair26" };
			// F0 and M0 pair skinPalette as head colors with lipPalette as lip colors. mapColor
			// matches the two by index, so both need the same length and order.
			headColors = SpeciesLayers.skinPalette();
			headNames = new String[]{ "F0Head00", "F0Head01", "F0Head02", "F0Head03", "F0Head04", "F0Head05", "F0Head06", "F0Head07", "F0Head08", "F0Head09",
								      "F0Head10", "F0Head11", "F0Head12", "F0Head13", "F0Head14", "F0Head15", "F0Head16", "F0Head17", "F0Head18" };
			lipColors = SpeciesLayers.lipPalette();
			noseNames = new String[]{ "", "F0Nose00", "F0Nose01", "F0Nose02", "F0Nose03", "F0Nose04", "F0Nose05", "F0Nose06", "F0Nose07", "F0Nose08",
					  				  "F0Nose09", "F0Nose10", "F0Nose11", "F0Nose12", "F0Nose13", "F0Nose14" };
			
		} else if(species == SpeciesType.SpeciesTypeM0) {
			defaultHeadColorIndex = 4;
			// Among all species branches, only M0 fills this list with names.
			facialHairNames = new String[]{ "", "M0FacialHair00", "M0FacialHair01", "M0FacialHair02", "M0FacialHair03", "M0FacialHair04", "M0FacialHair06", "M0FacialHair07",
										   "M0FacialHair08", "M0FacialHair09", "M0FacialHair10" };
			
			speciesFolder = "Species_M0";
			// M0 also reads its extras from a group folder rather than a per-digit one.
			extrasFolder  = "Extras_M";
			
			accessoryNames = new String[]{ "", "XMBluetooth00", "XMBowtie00", "XMEars00", "XMEars01", "XMEyePatch00", "XMHeadphone00", "XMLaurelWreath00", "XMMonocle00",
										  "XMSusanBoil00", "XMNeckScar00", "XMPhone00", "XMRose00", "XMSunglasses00", "XMSunglasses02", "XMHundredGlasses00", "XMSunglasses01", "XMNerdGlasses00",
										  "XMNerdGlasses01", "XMCape00" };
			// Several of these hats, such as "XMHatFez00", are the ones the offset builders shift
			// down by 10dp.
			hatNames = new String[]{ "", "XMAntlers00", "XMAntlers01", "XMAntlers02", "XMBenderAntenna00", "XMEyeStalk00", "XMEyeStalk01", "XMEyeStalk02", "XMSlug00",
									 "XMMothAntenna00", "XMNibbler00", "XMHatBaseballCap00", "XMHatBaseballCap01", "XMHatBeret00", "XMHatClown00", "XMHatCrown00",
									 "XMHatFedora00", "XMHatFez00", "XMHatFoil00", "XMHatHard00", "XMHatMoon00", "XMHatParty00", "XMHatPlain00", "XMHatSanta00", "XMHatSanta01",
									 "XMHelmetDoop00", "XMHelmetMoonFarm00", "XMHelmetVR00", "XMPoliceHelmet00" };
			eyeNames = new String[]{ "", "M0Eyes00", "M0Eyes01", "M0Eyes02", "M0Eyes03", "M0Eyes04", "M0Eyes05", "M0Eyes06", "M0Eyes07", "M0Eyes08",
									 "M0Eyes09", "M0Eyes10", "M0Eyes11", "M0Eyes12", "M0Eyes13", "M0Eyes14", "M0Eyes15", "M0Eyes16" };
			hairColors = hairPalette();
			hairNames = new String[]{ "", "M0Hair00", "M0Hair01", "M0Hair02", "M0Hair03", "M0Hair04", "M0Hair05", "M0Hair06", "M0Hair07", "M0Hair08",
									  "M0Hair09", "M0Hair10", "M0Hair11", "M0Hair12", "M0Hair13", "M0Hair14", "M0Hair15", "M0Hair16", "M0Hair17", "M0Hair18",
									  "M0Hair19", "M0Hair20", "M0Hair21", "M0Hair22", "M0Hair23", "M0Hair24", "M0Hair25" };
			headColors = SpeciesLayers.skinPalette();
			headNames = new String[]{ "M0Head00", "M0Head01", "M0Head02", "M0Head03", "M0Head04", "M0Head05", "M0Head06", "M0Head07", "M0Head08", "M0Head09",
								      "M0Head10", "M0Head11", "M0Head12", "M0Head13", "M0Head14", "M0Head15", "M0Head16", "M0Head17", "M0Head18" };
			lipColors = SpeciesLayers.lipPalette();
			noseNames = new String[]{ "", "M0Nose00", "M0Nose01", "M0Nose02", "M0Nose03", "M0Nose04", "M0Nose05", "M0Nose06", "M0Nose07", "M0Nose08",
					  				  "M0Nose09", "M0Nose10", "M0Nose11", "M0Nose12", "M0Nose13", "M0Nose14", "M0Nose15" };
			
		} else if(SpeciesLayers.isTypeR(species)) {
			// greenPalette holds eight equal entries, so for R species mapColor always yields
			// 0xFF00FF00, whichever head color is passed.
			defaultHeadColorIndex = 1;
			facialHairNames = new String[]{ };
			
			if(species == SpeciesType.SpeciesTypeR0) {
				speciesFolder = "Species_R0";
				extrasFolder  = "Extras_R0";
				
				accessoryNames = accessoryNamesR(0);
				hatNames = hatNamesR(0);
				eyeNames = eyeNamesR(0);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				// R species take head colors from robotPalette, but their lip colors come from
				// greenPalette.
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R0Head00" };
				lipColors = greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR1) {
				speciesFolder = "Species_R1";
				extrasFolder  = "Extras_R1";
				
				accessoryNames = accessoryNamesR(1);
				hatNames = hatNamesR(1);
				eyeNames = eyeNamesR(1);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R1Head00" };
				lipColors = greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR2) {
				speciesFolder = "Species_R2";
				extrasFolder  = "Extras_R2";
				
				accessoryNames = accessoryNamesR(2);
				hatNames = hatNamesR(2);
				eyeNames = eyeNamesR(2);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R2Head00" };
				lipColors = greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR3) {
				speciesFolder = "Species_R3";
				extrasFolder  = "Extras_R3";
				
				accessoryNames = accessoryNamesR(3);
				hatNames = hatNamesR(3);
				eyeNames = eyeNamesR(3);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R3Head00" };
				lipColors = SpeciesLayers.greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR4) {
				speciesFolder = "Species_R4";
				extrasFolder  = "Extras_R4";
				
				accessoryNames = accessoryNamesR(4);
				hatNames = hatNamesR(4);
				eyeNames = eyeNamesR(4);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				// R4 is the only R species given two head names.
				headNames = new String[]{ "R4Head00", "R4Head01" };
				lipColors = SpeciesLayers.greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR5) {
				speciesFolder = "Species_R5";
				extrasFolder  = "Extras_R5";
				
				accessoryNames = accessoryNamesR(5);
				hatNames = hatNamesR(5);
				eyeNames = eyeNamesR(5);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R5Head00" };
				lipColors = SpeciesLayers.greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR6) {
				speciesFolder = "Species_R6";
				extrasFolder  = "Extras_R6";
				
				accessoryNames = accessoryNamesR(6);
				hatNames = hatNamesR(6);
				eyeNames = eyeNamesR(6);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R6Head00" };
				lipColors = SpeciesLayers.greenPalette();
				noseNames = new String[]{ };
				
			} else if(species == SpeciesType.SpeciesTypeR7) {
				speciesFolder = "Species_R7";
				extrasFolder  = "Extras_R7";
				
				accessoryNames = accessoryNamesR(7);
				hatNames = hatNamesR(7);
				eyeNames = eyeNamesR(7);
				hairColors = new Integer[]{ };
				hairNames = new String[]{ };
				headColors = SpeciesLayers.robotPalette();
				headNames = new String[]{ "R7Head00" };
				lipColors = SpeciesLayers.greenPalette();
				noseNames = new String[]{ };
			}
		}
		
		// If the species matched no branch, hatNames stays null, all four offset lists stay empty,
		// and any call to topOffset or the other offset accessors throws
		// IndexOutOfBoundsException.
		this.buildTopOffsets(); 
		this.buildBottomOffsets();
	}
	
	/**
	 * Returns true only for A0 through A6. A null type compares unequal to each constant and gives
	 * false.
	 */
	static final public boolean isTypeA(SpeciesType type) {
		return (	type == SpeciesType.SpeciesTypeA0 ||
					type == SpeciesType.SpeciesTypeA1 ||
					type == SpeciesType.SpeciesTypeA2 ||
					type == SpeciesType.SpeciesTypeA3 ||
					type == SpeciesType.SpeciesTypeA4 ||
					type == SpeciesType.SpeciesTypeA5 ||
					type == SpeciesType.SpeciesTypeA6);
	}
	
	/**
	 * Returns true only for R0 through R7, and false for null.
	 */
	static final public boolean isTypeR(SpeciesType type) {
		return (	type == SpeciesType.SpeciesTypeR0 ||
					type == SpeciesType.SpeciesTypeR1 ||
					type == SpeciesType.SpeciesTypeR2 ||
					type == SpeciesType.SpeciesTypeR3 ||
					type == SpeciesType.SpeciesTypeR4 ||
					type == SpeciesType.SpeciesTypeR5 ||
					type == SpeciesType.SpeciesTypeR6 ||
					type == SpeciesType.SpeciesTypeR7);
	}

	public final SpeciesType getSpecies() { return species; }
	/**
	 * This is an index into headColorList(), which holds eight entries for each species that is
	 * handled.
	 */
	public final int getDefaultHeadColorIndex() { return defaultHeadColorIndex; }

	/**
	 * Returns the shared array rather than a copy.
	 */
	public final String[] sceneList() { return sceneNames; }

	public final String[] facialHairList() { return facialHairNames; }
	
	// Slots that the given species does not offer
	public final boolean isSkippedSlot(final int slot) {
		// F0 reports only slot 0 and M0 reports slots 0, 2 and 3. Every other species reports no
		// skipped slot.
		if(species == SpeciesType.SpeciesTypeF0) {
			return (slot == 0);
			
		} else if(species == SpeciesType.SpeciesTypeM0) {
			return (slot == 0 || slot == 2 || slot == 3); 
		}
		
		return false;
	}
	
	/**
	 * As with every other list accessor here, the field itself is returned.
	 */
	public final String[] accessoryList() { return accessoryNames; }
	public final String[] hatList() { return hatNames; }
	public final String[] eyeList() { return eyeNames; }

	public final Integer[] hairColorList() { return hairColors; }
	public final String[] hairList() { return hairNames; }
	public final Integer[] headColorList() { return headColors; }
	

	public final String[] headList() { return headNames; }
	public final String[] noseList() { return noseNames; }


	// Extras whose artwork is tinted with the chosen color
	static private final boolean isTintable(String name) {
		// The check uses exact, case-sensitive equality on the bare name, before any "A", "T" or
		// "B" suffix is added.
		return (name.compareTo("XMAntlers01") == 0 ||
				name.compareTo("XMEars00") == 0 ||
				name.compareTo("XMEars01") == 0 ||
				
				name.compareTo("XFEars00") == 0 ||
				
				name.compareTo("XA0Frill00") == 0 ||
				name.compareTo("XA1Frill00") == 0 ||
				name.compareTo("XA2Frill00") == 0 ||
				name.compareTo("XA3Frill00") == 0 ||
				name.compareTo("XA4Frill00") == 0 ||
				name.compareTo("XA5Frill00") == 0 ||
				name.compareTo("XA6Frill00") == 0);
	}
	
	/**
	 * Appends "A" to the name, so "F0Head03" loads "F0Head03A" at the device density, and then
	 * tints it with white as the last tint argument.
	 */
	public final ImageView mainImage(String name, Integer color, float scale) { return tintedImage(String.format("%sA", name), color, scale); }

	/**
	 * Only names that isTintable accepts are recolored. Other top layers keep the colors of their
	 * artwork.
	 */
	public final ImageView topImage(String name, Integer color, float scale) {
		final SpriteData sprite = loadLayer(String.format("%sT", name), scale);
		
	    // The tint check uses the unsuffixed name, because isTintable lists names without the "T".
	    if(sprite != null && isTintable(name))
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, null, null, 0xFFFFFFFF));
	    
		return toImageView(sprite);
	}

	/**
	 * This mirrors topImage but uses the "B" half of the layer.
	 */
	public final ImageView bottomImage(String name, Integer color, float scale) {
		final SpriteData sprite = loadLayer(String.format("%sB", name), scale);
		
	    if(sprite != null && isTintable(name))
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, null, null, 0xFFFFFFFF));
	    
		return toImageView(sprite);
	}
	
	/**
	 * Both eye variants use a fixed scale of 0.69. For example, a 100×80 bitmap becomes
	 * floor(69.0)×floor(55.2), which is 69×55.
	 */
	public final ImageView eyesClosedImage(String name, Integer color) { return tintedImage(String.format("%sC", name), color, 0.69f); }
	public final ImageView eyesHalfImage(String name, Integer color) { return tintedImage(String.format("%sB", name), color, 0.69f); }

	/**
	 * The second color is derived from the first through mapColor, so the lip color follows the
	 * matching head-palette index.
	 */
	public final ImageView mappedImage(String name, Integer color, float scale) {
		// The name is loaded exactly as given, with no suffix added.
		final SpriteData sprite = loadLayer(name, scale);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, mapColor(color), 0x77777777, 0xFFFFFFFF));
	    
		return toImageView(sprite);
	}

	public final ImageView drawableImage(String name) {
		// The drawable id is looked up by name at runtime, and Resources.getIdentifier returns 0
		// when no drawable has that name.
		final int id = FuturamaApplication.getInstance().getResources().getIdentifier(name, "drawable", "com.mirivan.CCFuturama");
		
		final ImageView imageView = new ImageView(context);
		imageView.setImageResource(id);
		// Unlike the sprite views, this view fills its parent and gets no offset margins.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		return imageView;
	}

	/**
	 * Only the first tint color is given, and the other three arguments are null.
	 */
	private final ImageView plainImage(String name, Integer tint, float scale) {
		final SpriteData sprite = loadLayer(name, scale);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), tint, null, null, null));
	    
		return toImageView(sprite);
	}
	
	/**
	 * Uses the same tint path as plainImage but is public and takes the name with no suffix.
	 */
	public final ImageView plainImageAlt(String name, Integer tint, float scale) {
		final SpriteData sprite = loadLayer(name, scale);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), tint, null, null, null));
	    
		return toImageView(sprite);
	}

	/**
	 * plainBottomImage and bottomPlainImage both append "B" and go through plainImage. The top
	 * pair does the same with "T".
	 */
	public final ImageView plainBottomImage(String name, Integer tint, float scale) { return plainImage(String.format("%sB", name), tint, scale); }
	public final ImageView plainTopImage(String name, Integer tint, float scale) { return plainImage(String.format("%sT", name), tint, scale); }
	
	public final ImageView bottomPlainImage(String name, Integer tint, float scale) { return plainImage(String.format("%sB", name), tint, scale); }
	public final ImageView topPlainImage(String name, Integer tint, float scale) { return plainImage(String.format("%sT", name), tint, scale); }
	
	/**
	 * This is the SpriteData counterpart of mainImage. It loads the "-xdpi" asset at full size and
	 * leaves positioning to the caller.
	 */
	public final SpriteData mainLayer(String name, Integer color) {
		final SpriteData sprite = loadXdpiLayer(String.format("%sA", name));
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, null, null, 0xFFFFFFFF));

	    return sprite;
	}

	/**
	 * As in topImage, only names accepted by isTintable are recolored.
	 */
	public final SpriteData topLayer(String name, Integer color) {
		final SpriteData sprite = loadXdpiLayer(String.format("%sT", name));
		
	    if(sprite != null && isTintable(name))
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, null, null, 0xFFFFFFFF));

	    return sprite;
	}
	
	public final SpriteData bottomLayer(String name, Integer color) {
		final SpriteData sprite = loadXdpiLayer(String.format("%sB", name));
		
	    if(sprite != null && isTintable(name))
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, null, null, 0xFFFFFFFF));

	    return sprite;
	}

	/**
	 * This is the xdpi counterpart of mappedImage, with the second color again taken from
	 * mapColor.
	 */
	public final SpriteData mappedLayer(String name, Integer color) {
		final SpriteData sprite = loadXdpiLayer(name);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), color, mapColor(color), 0x77777777, 0xFFFFFFFF));

	    return sprite;
	}

	public final SpriteData plainLayer(String name, Integer tint) {
		final SpriteData sprite = loadXdpiLayer(name);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), tint, null, null, null));

	    return sprite;
	}
	
	/**
	 * topTintedLayer and topHeadLayer follow the same path, appending "T" and passing the tint
	 * through loadTintedBase.
	 */
	public final SpriteData topTintedLayer(String name, Integer tint) { return loadTintedBase(String.format("%sT", name), tint); }
	public final SpriteData topHeadLayer(String name, Integer tint) { return loadTintedBase(String.format("%sT", name), tint); }
	
	public final SpriteData bottomTintedLayer(String name, Integer tint) { return loadTintedBase(String.format("%sB", name), tint); }
	public final SpriteData bottomHeadLayer(String name, Integer tint) { return loadTintedBase(String.format("%sB", name), tint); }
	
    /**
     * Backs mainImage and the half and closed eyes images. The name must already carry its suffix.
     */
    private final ImageView tintedImage(String name, Integer tint, float scale) {
		// The scale given here passes through to createLayer.
		final SpriteData sprite = loadLayer(name, scale);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), tint, null, null, 0xFFFFFFFF));
	    
		return toImageView(sprite);
    }
    
	/**
	 * Loads the xdpi asset and tints it with only the first color set.
	 */
	private final SpriteData loadTintedBase(String name, Integer tint) {
		final SpriteData sprite = loadXdpiLayer(name);
		
	    if(sprite != null)
	    	sprite.setBitmap(BitmapTinter.tint(sprite.getBitmap(), tint, null, null, null));

    	return sprite;
	}
	
    /**
     * A null sprite still yields an ImageView, but one with no image and no layout params.
     */
    private final ImageView toImageView(SpriteData sprite) {
    	final ImageView imageView = new ImageView(context);
    	
    	if(sprite != null) {
    		// The bitmap field is read directly here, although the callers above use getBitmap().
    		imageView.setImageBitmap(sprite.bitmap);
    		
    		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// Every sprite is shifted right by 25dp and up by 35dp from its stored
    		// offset. For example, an offset of (40, 100) with 1dp = 2px gives margins (90, 30).
    		params.setMargins(sprite.position.x + FuturamaApplication.dpToPx(25), sprite.position.y - FuturamaApplication.dpToPx(35), 0, 0);
    		
    		imageView.setLayoutParams(params);
    	}
    	
    	return imageView;
    }

	// Loads "<name>-<density>.png" from the species or extras asset folder
	private final Bitmap loadBitmap(String name, boolean xdpi) {
    	Bitmap bitmap = null;
    	
    	final String dpName;
		
		// With xdpi set, the file name takes the fixed "-xdpi" suffix. Otherwise it takes the
		// density name that the application reports.
		if(xdpi)
			dpName = String.format("%s-xdpi", name);
		else
			dpName = String.format("%s-%s", name, FuturamaApplication.getDensityName());
			
		// For example, "XFRose00T" with xdpi set resolves to
		// "SpeciesResources/Extras_F/XFRose00T-xdpi.png".
		final String fileName = dpName.concat(".png");
		
		final String folder;
		
		// The first character alone chooses the folder, so an accessory or hat name that does not
		// start with "X" would be looked up among the species assets.
		if(name.startsWith("X"))
			folder = SpeciesLayers.sResourceFolder.concat("/" + extrasFolder);
		else
			folder = SpeciesLayers.sResourceFolder.concat("/" + speciesFolder);
		
		final String pathName = folder.concat("/" + fileName);
		
	    final AssetManager assets = FuturamaApplication.getInstance().getAssets();
		
		// A missing asset or any other exception leaves bitmap null, and
		// BitmapFactory.decodeStream also returns null for data it cannot decode. Either way,
		// createLayer then returns a null sprite.
		try {
	        InputStream is = assets.open(pathName);
	        bitmap = BitmapFactory.decodeStream(is); 
	        is.close();
		} catch(Exception e) {
		}
	        
	    return bitmap;
	}
	
	/**
	 * The bitmap and its offset both use the device density variant, and the given scale is
	 * applied to both.
	 */
	private final SpriteData loadLayer(String name, float scale) {
		final Bitmap bitmap = loadBitmap(name, false);

		return createLayer(name, scale, bitmap, false);
	}

	/**
	 * A scale of exactly 1.0f makes createLayer skip resizing, so xdpi layers keep their stored
	 * size.
	 */
	private final SpriteData loadXdpiLayer(String name) {
		final Bitmap bitmap = loadBitmap(name, true);

		return createLayer(name, 1.0f, bitmap, true);
	}

	private final SpriteData createLayer(String name, float scale, Bitmap bitmap, boolean xdpi) {
		// The offset is read with the same name and density flag as the bitmap, so a layer needs
		// both files in the same variant.
		final Point offset = loadOffset(name, xdpi);
		
		// Resizing happens only when both files loaded and the scale is positive and not 1. A zero
		// or negative scale leaves the original size.
		if(bitmap != null && offset != null && scale != 1.0f && scale > 0.0f) {
			// For example, a 150×90 bitmap with offset (41, 17) at scale 0.69 becomes 103×62 with
			// offset (28, 11). A negative coordinate floors downward, so -10 becomes -7.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)FloatMath.floor(bitmap.getWidth() * scale), (int)FloatMath.floor(bitmap.getHeight() * scale), true); 
			offset.x = (int)FloatMath.floor(offset.x * scale);
			offset.y = (int)FloatMath.floor(offset.y * scale);
		}

		SpriteData sprite = null;
		
		// If either the bitmap or the offset is missing, the result is null, which the callers
		// check before tinting.
		if(bitmap != null && offset != null) {
			sprite = new SpriteData(this);
			sprite.setBitmap(bitmap);
			sprite.setPosition(offset);
		}
		
		return sprite;
	}
	
	// Reads the "x y" offset stored in the matching ".offset" asset
	private final Point loadOffset(String name, boolean xdpi) {
		final String fileName;
		
		if(xdpi)
			fileName = String.format("%s-xdpi", name);
		else
			fileName = String.format("%s-%s", name, FuturamaApplication.getDensityName());
			
		final String fileExt = fileName.concat(".offset");
		
		final String folder;
		
		if(name.startsWith("X"))
			folder = SpeciesLayers.sResourceFolder.concat("/" + extrasFolder);
		else
			folder = SpeciesLayers.sResourceFolder.concat("/" + speciesFolder);
		
		final String pathName = folder.concat("/" + fileExt);
		
	    final AssetManager assets = FuturamaApplication.getInstance().getAssets();
		
		try {
		    // Only the first line of the file is read. Closing the BufferedReader also closes the
		    // reader and stream beneath it.
		    final InputStreamReader isr = new InputStreamReader(assets.open(pathName));
			final BufferedReader br = new BufferedReader(isr, 100);
			// The line is split on single spaces, so "12 -40" gives the point (12, -40). An empty
			// file makes readLine return null, and the resulting exception is caught below.
			final String[] strings = br.readLine().split(" ");
			br.close();

			// Any other number of parts gives null. For example, "12  -40" with two spaces splits
			// into three parts. A value that is not an integer is also caught below.
			if(strings.length == 2) {
				final Point point = new Point();
				point.x = Integer.parseInt(strings[0]);
				point.y = Integer.parseInt(strings[1]);
				
				return point;
			}
		} catch(Exception e) {
		}
	        
	    return null;
	}
	
	/**
	 * This is the root asset folder for both the species and the extras folders.
	 */
	private static final String  sResourceFolder = "SpeciesResources";
	
	private Context     context;
	private SpeciesType species;
	/**
	 * This value is fixed per species by the constructor and has no setter.
	 */
	private int         defaultHeadColorIndex;
	
	private String[]  sceneNames;

	private String[]  facialHairNames;
	
	/**
	 * These folder names are set by the constructor and are only read while building asset paths.
	 */
	private String    speciesFolder;
	private String    extrasFolder;
	
	private String[]  accessoryNames;
	private String[]  hatNames;
	private String[]  eyeNames;
	
	private Integer[] hairColors;
	private String[]  hairNames;
	private Integer[] headColors;

	private String[]  headNames;
	private Integer[] lipColors;
	private String[]  noseNames;
	
	/**
	 * Each list holds Integer values in hatNames order. The anchor lists hold the raw offset y, or
	 * 0 when the file is missing, while the offset lists hold y plus any 10dp shift.
	 */
	private List      topOffsets;
	private List      topAnchors;

	private List      bottomOffsets;
	private List      bottomAnchors;

	/**
	 * Each palette method returns a new eight-entry array on every call.
	 */
	static private final Integer[] hairPalette() {
		return new Integer[] { 0xFFDADCE0, 0xFFF6F086, 0xFFCAAA52, 0xFFED6900, 0xFFA5451B, 0xFF43250D, 0xFF181F25, 0xFF7F2C7C };
	}

	static private final Integer[] alienSkinPalette() {
		return new Integer[] { 0xFFC8CCD8, 0xFFECA9BA, 0xFFE0D267, 0xFFC1D5A0, 0xFF6AB966, 0xFFE46B58, 0xFFDC4D8F, 0xFF3B69A5 };
	}

	/**
	 * skinPalette and lipPalette are paired by index through mapColor.
	 */
	static private final Integer[] skinPalette() {
		return new Integer[] { 0xFFA18061, 0xFF69B965, 0xFF6E4E38, 0xFFB05E84, 0xFFF6C89E, 0xFF0092C7, 0xFFCBA77D, 0xFFEBE0C1 };
	}

	static private final Integer[] robotPalette() {
		return new Integer[] { 0xFFBECAC0, 0xFFA5C1CF, 0xFFE4AEA9, 0xFFE8BD1A, 0xFFB59631, 0xFFA34505, 0xFF717F7A, 0xFF253B34 };
	}

	static private final Integer[] alienLipPalette() {
		return new Integer[] { 0xFF203047, 0xFF5E2A41, 0xFF62352F, 0xFF355233, 0xFF58604B, 0xFF625D37, 0xFF6A5157, 0xFF5D5E63 };
	}
	
	static private final Integer[] lipPalette() {
		return new Integer[] { 0xFFF9B5B2, 0xFFEAA0C3, 0xFFB21B78, 0xFFE05A73, 0xFFF04D52, 0xFFAA2041, 0xFFE31A46, 0xFFB4003F };
	}
	
	/**
	 * Every entry is the same color that mapColor returns on a miss.
	 */
	static private final Integer[] greenPalette() {
		return new Integer[] { 0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00 };
	}

	// Returns the lip color at the same palette index as the given head color
	private int mapColor(Integer color) {
		if(color != null) {
		
			// For example, if the color equals headColors[2], the result is lipColors[2].
			// lipColors must be at least as long as headColors.
			for(int i = 0; i < headColors.length; i++) {
				// The Integer values are compared as ints. If the palette held the same color
				// twice, the first index would win.
				if(headColors[i].intValue() == color.intValue()) {
					return lipColors[i];
				}
			}
		}
		
		// Returned when the color is null or is not in the head palette.
		return 0xFF00FF00;
	}

	/**
	 * Returns eight entries, with slot 0 empty. For example, id 2 gives "XA2Phone00" at index 2.
	 */
	static private final String[] accessoryNamesA(int id) {
		return new String[]{ "",
							 String.format("XA%dBowtie00", id),
							 String.format("XA%dPhone00", id),
							 String.format("XA%dRose00", id),
							 String.format("XA%dSunglasses00", id),
							 String.format("XA%dSunglasses01", id),
							 String.format("XA%dSunglasses02", id),
							 String.format("XA%dSunglasses03", id) };
	}

	/**
	 * The Frill entry at index 3 is the only hat in the A lists that isTintable recolors.
	 */
	static private final String[] hatNamesA(int id) {
		return new String[]{ "",
							 String.format("XA%dAntenna00", id),
							 String.format("XA%dEyeStalk00", id),
							 String.format("XA%dFrill00", id),
							 String.format("XA%dNibbler00", id),
							 String.format("XA%dSlug00", id),
							 String.format("XA%dHatBaseballCap00", id),
							 String.format("XA%dHatBaseballCap01", id),
							 String.format("XA%dHatBeret00", id),
							 String.format("XA%dHatFedora00", id),
							 String.format("XA%dHatFez00", id),
							 String.format("XA%dHatSun00", id) };
	}

	// Index 0 is a placeholder and the last entry stays null
	static private final String[] eyeNamesA(int id) {
		final String[] eyeArray = new String[14];
		eyeArray[0] = "EmptyOnPurpose";
		
		// The loop fills indices 1 to 12 with zero-padded numbers, so id 3 and i 7 give
		// "A3Eyes07". Indices 10 to 12 take the toString branch, which yields the same two-digit
		// text.
		for(int i = 1; i < (eyeArray.length - 1); i++) {
			String text = (i < 10) ? String.format("%02d", i) : Integer.toString(i);
			eyeArray[i] = String.format("A%dEyes%s", id, text);
		}

		return eyeArray;
	}
	
	static private final String[] accessoryNamesR(int id) {
		return new String[]{ "",
							 String.format("XR%dBeerBottle00", id),
							 String.format("XR%dCigar00", id),
							 String.format("XR%dDiamond00", id),
							 String.format("XR%dMagBowtie00", id),
							 String.format("XR%dMonocle00", id),
							 String.format("XR%dMustache00", id),
							 String.format("XR%dMustache01", id),
							 String.format("XR%dGoatee00", id),
							 String.format("XR%dNose00", id),
							 String.format("XR%dRustBeard00", id),
							 String.format("XR%dScar00", id),
							 String.format("XR%dScrapes00", id) };
	}

	static private final String[] hatNamesR(int id) {
		return new String[]{ "",
							 String.format("XR%dEnglishAttir00", id),
							 String.format("XR%dHatSanta00", id),
							 String.format("XR%dHeadBolt00", id),
							 String.format("XR%dHeadScrews00", id),
							 String.format("XR%dHorns00", id),
							 String.format("XR%dHundredGlasses00", id),
							 String.format("XR%dPoliceHelmet00", id),
							 String.format("XR%dTinmanHat00", id),
							 String.format("XR%dJacobLadder00", id),
							 String.format("XR%dTVAntenna00", id),
							 String.format("XR%dHair00", id) };
	}

	// Index 0 is a placeholder and the last entry stays null
	static private final String[] eyeNamesR(int id) {
		final String[] eyeArray = new String[31];
		eyeArray[0] = "EmptyOnPurpose";
		
		// The loop fills indices 1 to 29, so id 5 and i 25 give "R5Eyes25".
		for(int i = 1; i < (eyeArray.length - 1); i++) {
			String text = (i < 10) ? String.format("%02d", i) : Integer.toString(i);
			eyeArray[i] = String.format("R%dEyes%s", id, text);
		}
		
		return eyeArray;
	}
	
	// Top offsets of each hat; some hats are shifted down by 10dp
	private final void buildTopOffsets() {
		topOffsets = new ArrayList();
		topAnchors = new ArrayList();
		
		if(hatNames != null) {
			// Each hat adds exactly one entry to each list, so a list index equals a hat slot. The
			// empty slot-0 name becomes "T" and, since it does not start with "X", is looked up in
			// the species folder.
			for(String hatName: hatNames) {
				final String fileName = String.format("%sT", hatName);
				// This lookup always uses the device density variant, never the xdpi one.
				Point offset = loadOffset(fileName, false);

				if(offset != null) {
					topAnchors.add(offset.y);
				} else {
					// A missing offset counts as y = 0 both for the anchor and as the base for the
					// shift below.
					offset = new Point();
					topAnchors.add(0);
				}
				
				if(hatName.compareTo("XFHatCrown00") == 0 ||
				   hatName.compareTo("XFHatPillbox00") == 0 ||
				   hatName.compareTo("XFHatSun00") == 0 ||
				   hatName.compareTo("XMHatBaseballCap00") == 0 ||
				   hatName.compareTo("XMHatBaseballCap01") == 0 ||
				   hatName.compareTo("XMHatBeret00") == 0 ||
				   hatName.compareTo("XMHatClown00") == 0 ||
				   hatName.compareTo("XMHatCrown00") == 0 ||
				   hatName.compareTo("XMHatFedora00") == 0 ||
				   hatName.compareTo("XMHatFez00") == 0 ||
				   hatName.compareTo("XMHatFoil00") == 0 ||
				   hatName.compareTo("XMHatHard00") == 0 ||
				   hatName.compareTo("XMHatParty00") == 0 ||
				   hatName.compareTo("XMHatPlain00") == 0) {
					
					// For example, with 1dp = 2px, a stored y of 30 gives 50 in topOffsets, while
					// topAnchors keeps 30.
					offset.y += FuturamaApplication.dpToPx(10);
				}
				
				topOffsets.add(offset.y);
			}
		}
	}

	// Bottom offsets of each hat; some hats are shifted down by 10dp
	private final void buildBottomOffsets() {
		bottomOffsets = new ArrayList();
		bottomAnchors = new ArrayList();
		
		if(hatNames != null) {
			for(String hatName: hatNames) {
				final String fileName = String.format("%sB", hatName);
				final Point offset = loadOffset(fileName, false);

				if(offset != null) {
					bottomAnchors.add(offset.y);
				} else {
					bottomAnchors.add(0);
				}
				
				// y holds only the shift and is added to the stored value afterwards, so a missing
				// file still yields the 10dp shift for the listed hats.
				int y = 0;
				
				if(hatName.compareTo("XFHatCrown00") == 0 ||
				   hatName.compareTo("XFHatPillbox00") == 0 ||
				   hatName.compareTo("XFHatSun00") == 0 ||
				   hatName.compareTo("XMHatBaseballCap00") == 0 ||
				   hatName.compareTo("XMHatBaseballCap01") == 0 ||
				   hatName.compareTo("XMHatBeret00") == 0 ||
				   hatName.compareTo("XMHatClown00") == 0 ||
				   hatName.compareTo("XMHatCrown00") == 0 ||
				   hatName.compareTo("XMHatFedora00") == 0 ||
				   hatName.compareTo("XMHatFez00") == 0 ||
				   hatName.compareTo("XMHatFoil00") == 0 ||
				   hatName.compareTo("XMHatHard00") == 0 ||
				   hatName.compareTo("XMHatParty00") == 0 ||
				   hatName.compareTo("XMHatPlain00") == 0) {
					
					y += FuturamaApplication.dpToPx(10);
				}
				
				if(offset != null) {
					bottomOffsets.add(offset.y + y);
				} else {
					bottomOffsets.add(y);
				}
			}
		}
	}
	
	/**
	 * slot must be below hatNames.length. A larger slot throws IndexOutOfBoundsException, as does
	 * any slot when no species branch matched.
	 */
	public final Integer topAnchor(int slot) { return (Integer)topAnchors.get(slot); }
	public final Integer bottomAnchor(int slot) { return (Integer)bottomAnchors.get(slot); }

	public final Integer topOffset(int slot) { return (Integer)topOffsets.get(slot); }
	public final Integer bottomOffset(int slot) { return (Integer)bottomOffsets.get(slot); }
}
