/*
 * Builds a 427x640 portrait of a creature in a jar on a background thread and hands it to a
 * listener on the UI thread. The create factory sets the jar data, share mode and listener.
 * doInBackground stacks the jar parts, nameplate and head layers back to front onto a 380x570
 * canvas, then pastes that onto the result. In sharing mode the result first gets a scene backdrop
 * and a downloaded footer. The finished bitmap is kept in a field and passed to the listener in
 * onPostExecute with the jar id as text.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.MenuItemType;
import com.mirivan.CCFuturama.Widgets.NameplateStyle;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class JarBitmapBuildTask extends AsyncTask {

	/**
	 * Only Sharing adds the backdrop and footer; any other value leaves the result transparent
	 * outside the jar.
	 */
	private MenuItemType shareMode;
	private ImageReadyListener listener;
	/**
	 * Written by doInBackground and read by onPostExecute, which AsyncTask runs after it.
	 */
	private Bitmap result;
	private Jar data; 
	
	/**
	 * Reads an XML feed, takes the text of the first image_portrait_retina element as an image
	 * URL, then downloads and decodes that image; any failure yields null, so the caller must
	 * handle a missing footer.
	 */
	private static Bitmap fetchFooterImage() {
		Bitmap result = null;
		
		String maybeImageUrl = null;
	    try {
	    	// Fetch url
	        URL url = new URL("http://feeds.example/applications/head-in-jar/tune-in.xml");
	        InputSource source = new InputSource(url.openStream());
	        XPath xPath =  XPathFactory.newInstance().newXPath();
	        try {
	        	// A missing element makes node null and getFirstChild throw; the catch below
	        	// leaves maybeImageUrl null, so no download is tried.
	        	Node node = (Node)xPath.evaluate("//image_portrait_retina", source, XPathConstants.NODE);
	        	Node child = node.getFirstChild();
	        	maybeImageUrl = child.getNodeValue();
	        }
	        catch(Exception e) {
	        	e.printStackTrace();
	        	Log.e("BuildJarBitmapTask", "Error parsing out footer image URL");
	        }
	        
	        // Fetch image associated with url
	        if(maybeImageUrl != null) {
		        URL imageUrl = new URL(maybeImageUrl);
		        HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        // decodeStream returns null when the data is not a decodable image, which also
		        // ends as a null result.
		        result = BitmapFactory.decodeStream(input);
	        }
	    } 
	    catch (IOException e) {
	        e.printStackTrace();
	    }
	    
		return result;
	}
	
	public static JarBitmapBuildTask create(Jar data, MenuItemType shareMode, ImageReadyListener listener) {
		JarBitmapBuildTask task = new JarBitmapBuildTask();
		task.shareMode = shareMode;
		task.listener = listener;
		task.data = data;
		return task;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		
		SpriteData layer;
		SpeciesLayers headFactory = new SpeciesLayers(FuturamaApplication.getAppContext(), this.data.speciesType);

		// Compose overall bitmap, adding backdrop and footer image if this is an image being shared
		Bitmap resultBitmap = Bitmap.createBitmap(427, 640, Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(resultBitmap);
		if(this.shareMode == MenuItemType.Sharing) {
			
			Bitmap backdrop = CreatureEditor.loadSpeciesBitmap(this.data.sceneId);
			resultCanvas.drawBitmap(backdrop, 0, 0, null);
			
			Bitmap footer = fetchFooterImage();
			if(footer != null) {
				// The footer starts at y 494, and the jar layer pasted later reaches down to y
				// 497, so where the jar is opaque it covers the footer's top 4 rows.
				resultCanvas.drawBitmap(footer, 0, 504 - 10, null);
				footer.recycle();
			}
		}
		
		// Make empty bitmap and canvas for drawing into
		Bitmap bitmap = Bitmap.createBitmap(380, 570, Bitmap.Config.ARGB_8888);		
		Canvas canvas = new Canvas(bitmap);
		
		// Stamp to canvas -- BASE
		canvas.drawBitmap(CreatureEditor.loadBaseBitmap(), 33, 435, null);
		// Stamp to canvas -- GLASS
		Bitmap jarPart = CreatureEditor.loadGlassBitmap();
		// Glass and water share one offset so the water lines up inside the glass; each part is
		// recycled once its pixels are on the canvas.
		canvas.drawBitmap(jarPart, 80, 118, null);
		jarPart.recycle();
		// Stamp to canvas -- WATER
		jarPart = CreatureEditor.loadWaterBitmap();
		canvas.drawBitmap(jarPart, 80, 118, null);
		jarPart.recycle();
		
		// Stamp to canvas -- NAMEPLATE
		NameplateText nameplate = new NameplateText(FuturamaApplication.getAppContext(), NameplateStyle.HIGH);
		nameplate.setText(this.data.name);
		Bitmap nameplateBitmap = Bitmap.createBitmap(250, 40, Bitmap.Config.ARGB_8888);		
		Canvas plateCanvas = new Canvas(nameplateBitmap);
		nameplate.draw(plateCanvas);
		// The nameplate is first drawn into its own 250x40 bitmap, then placed at (97, 500), an
		// offset from the glass origin (80, 118).
		canvas.drawBitmap(nameplateBitmap, 80 + 17, 118 + 382, null);
		nameplateBitmap.recycle();

		// Stamp to canvas -- HAIR
		if(this.data.hairId != null && this.data.hairId.length() > 0) {
			layer = headFactory.bottomHeadLayer(this.data.hairId, this.data.hairColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- BEARD (Back part)
		if(this.data.beardId != null && this.data.beardId.length() > 0) {
			layer = headFactory.bottomTintedLayer(this.data.beardId, this.data.hairColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}					
		// Stamp to canvas -- UPPER EXTRAS
		if(this.data.extrasIdU != null && this.data.extrasIdU.length() > 0) {
			layer = headFactory.bottomLayer(this.data.extrasIdU, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- LOWER EXTRAS
		if(this.data.extrasIdL != null && this.data.extrasIdL.length() > 0) {
			layer = headFactory.bottomLayer(this.data.extrasIdL, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- HEAD
		layer = headFactory.mappedLayer(this.data.headId, this.data.headColor);
		canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
		layer.recycle();

		// Stamp to canvas -- HAIR
		if(this.data.hairId != null && this.data.hairId.length() > 0) {
			layer = headFactory.topHeadLayer(this.data.hairId, this.data.hairColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- NOSE
		if(this.data.noseId != null && this.data.noseId.length() > 0) {
			layer = headFactory.plainLayer(this.data.noseId, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- BEARD (Front part)
		if(this.data.beardId != null && this.data.beardId.length() > 0) {
			layer = headFactory.topTintedLayer(this.data.beardId, this.data.hairColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- EYES
		if(this.data.eyesId != null && this.data.eyesId.length() > 0) {
			layer = headFactory.mainLayer(this.data.eyesId, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- UPPER EXTRAS
		if(this.data.extrasIdU != null && this.data.extrasIdU.length() > 0) {
			layer = headFactory.topLayer(this.data.extrasIdU, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		// Stamp to canvas -- LOWER EXTRAS
		if(this.data.extrasIdL != null && this.data.extrasIdL.length() > 0) {
			layer = headFactory.topLayer(this.data.extrasIdL, this.data.headColor);
			if(layer != null) {
				canvas.drawBitmap(layer.getBitmap(), layer.getPosition().x, layer.getPosition().y, null);
				layer.recycle();
			}
		}
		
		// The offset 504 - 576 = -72 crops the jar bitmap's top 72 rows, so its rows 72..569 land
		// on result rows 0..497.
		resultCanvas.drawBitmap(bitmap, 0, 504 - 576, null);
		bitmap.recycle();
		
		this.result = resultBitmap;
		
		return null;
	}

	@Override
    protected final void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground and passes the jar id as the image name.
		listener.onImageReady(this.result, Integer.toString(this.data.jarId));
    }
}
