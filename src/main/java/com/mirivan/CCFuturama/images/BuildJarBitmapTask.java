/*
 * Renders a character head into a 427x640 bitmap on a background thread and hands it to a listener
 * on the main thread. create stores the head data, render mode and listener. doInBackground runs
 * renderJar. In Sharing mode it first paints a species backdrop and a footer image downloaded by
 * fetchFooterBitmap. It then builds the jar and head layers on a separate 380x570 canvas and
 * stamps that onto the backdrop. The finished bitmap is kept in result, the only state shared
 * between the worker thread and onPostExecute, which passes it on with the head id as a string.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.RenderMode;
import com.mirivan.CCFuturama.Widgets.NameplateSize;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.model.HeadData;
import com.mirivan.CCFuturama.assets.CharacterState;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class BuildJarBitmapTask extends AsyncTask<Void, Void, Void> {
    /**
     * Written by renderJar on the worker thread and read by onPostExecute; it is null when
     * rendering hit an Error.
     */
    private Bitmap result;
    private RenderMode mode;
    private BitmapListener listener;
    private HeadData headData;

    /**
     * Fields are set here rather than in a constructor. The returned task still has to be started
     * with execute, and because an AsyncTask instance runs only once, each render needs a new one.
     */
    public static BuildJarBitmapTask create(HeadData headData, RenderMode mode, BitmapListener listener) {
        BuildJarBitmapTask buildJarBitmapTask = new BuildJarBitmapTask();
        buildJarBitmapTask.mode = mode;
        buildJarBitmapTask.listener = listener;
        buildJarBitmapTask.headData = headData;

        return buildJarBitmapTask;
    }

    /**
     * Works in two network steps: it reads a small XML feed and takes the text of the first
     * image_portrait_retina element as an image URL, then downloads and decodes that image. Any
     * failure returns null, so the caller simply draws no footer.
     */
    private static Bitmap fetchFooterBitmap() {
        try {
            URL u = new URL("http://feeds.example/applications/jar-app/tune-in.xml");
            InputSource source = new InputSource(u.openStream());
            XPath xpath = XPathFactory.newInstance().newXPath();
            String footerImgUrl;

            try {
                XPathExpression imageExpr = xpath.compile("//image_portrait_retina");
                Node imageNode = (Node) imageExpr.evaluate(source, XPathConstants.NODE);
                // If the element is missing, imageNode is null and getFirstChild throws; the broad
                // catch turns that, like any XPath error, into a null URL, so no download is
                // attempted.
                footerImgUrl = imageNode.getFirstChild().getNodeValue();
            } catch (Exception e) {
                Log.e("BuildJarBitmapTask", "Error parsing out footer image URL", e);

                footerImgUrl = null;
            }

            Bitmap footerBitmap = null;
            if (footerImgUrl != null) {
                URL url = new URL(footerImgUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                // decodeStream returns null for data it cannot decode, which the caller treats the
                // same as a missing footer.
                footerBitmap = BitmapFactory.decodeStream(connection.getInputStream());
            }

            return footerBitmap;
        } catch (IOException e1) {
            Log.w("BuildJarBitmapTask", "getFooter", e1);
        }

        return null;
    }

    /**
     * Layers are drawn in a fixed order, each over those before it, so moving a block changes what
     * covers what. The order is base, glass, water, nameplate, then the back halves of epidermis,
     * eyes, hair and dome, then the skull, then the front halves. Each part is recycled right
     * after drawing because the canvas has already copied its pixels, so only one part's native
     * memory is held at a time.
     */
    private Void renderJar() {
        try {
            RenderMode mode = this.mode;
            AssetFactory factory = new AssetFactory(FuturamaApplication.getContext(), headData.assetStyle);

            // Only Sharing mode paints this canvas before the composite; in every other mode the
            // composite is the only thing drawn on it.
            Bitmap backgroundBitmap = Bitmap.createBitmap(427, 640, Bitmap.Config.ARGB_8888);
            Canvas backgroundCanvas = new Canvas(backgroundBitmap);

            if (mode == RenderMode.Sharing) {
                Bitmap speciesBitmap = CharacterState.loadSpeciesBitmap(headData.species);
                backgroundCanvas.drawBitmap(speciesBitmap, 0, 0, null);
                speciesBitmap.recycle();

                Bitmap footerBitmap = fetchFooterBitmap();
                if (footerBitmap != null) {
                    // The footer starts at y=494, so it can fill the lower 146 rows of the
                    // 640-high canvas.
                    backgroundCanvas.drawBitmap(footerBitmap, 0, 494, null);
                    footerBitmap.recycle();
                }
            }

            Bitmap compositeImage = Bitmap.createBitmap(380, 570, Bitmap.Config.ARGB_8888);
            Canvas compositeCanvas = new Canvas(compositeImage);

            Bitmap baseBitmap = CharacterState.loadBaseBitmap();
            compositeCanvas.drawBitmap(baseBitmap, 33.0f, 435.0f, null);
            baseBitmap.recycle();

            Bitmap glassBitmap = CharacterState.loadGlassBitmap();
            compositeCanvas.drawBitmap(glassBitmap, 80.0f, 118.0f, null);
            glassBitmap.recycle();

            // Drawn at the same offset as the glass so the two line up.
            Bitmap waterBitmap = CharacterState.createWaterBitmap();
            compositeCanvas.drawBitmap(waterBitmap, 80.0f, 118.0f, null);
            waterBitmap.recycle();

            // Draw the nameplate
            NameplateText nameplate = new NameplateText(FuturamaApplication.getContext(),
                    NameplateSize.HIGH);
            nameplate.setName(headData.name);

            // The nameplate is drawn into its own 250x40 bitmap first, so its text is clipped to
            // that box before being placed at (97,500) on the composite.
            Bitmap nameplateBitmap = Bitmap.createBitmap(250, 40, Bitmap.Config.ARGB_8888);
            nameplate.draw(new Canvas(nameplateBitmap));
            compositeCanvas.drawBitmap(nameplateBitmap, 97.0f,
                    500.0f, null);
            nameplateBitmap.recycle();

            // Optional parts are skipped when their name is null or empty, or when the factory
            // returns null. Epidermis and eyes are tinted with accentColor, and the other parts
            // with skinColor.
            if (headData.epidermis != null && headData.epidermis.length() > 0) {
                ImagePart epidermis = factory.getEpidermisBack(headData.epidermis, Integer.valueOf(headData.accentColor));
                if (epidermis != null) {
                    compositeCanvas.drawBitmap(epidermis.getBitmap(),
                            epidermis.getPosition().x,
                            epidermis.getPosition().y, null);
                    epidermis.recycle();
                }
            }

            if (headData.eyes != null && headData.eyes.length() > 0) {
                ImagePart eyes = factory.getEyesBack(headData.eyes, Integer.valueOf(headData.accentColor));
                if (eyes != null) {
                    compositeCanvas.drawBitmap(eyes.getBitmap(),
                            eyes.getPosition().x,
                            eyes.getPosition().y, null);
                    eyes.recycle();
                }
            }

            if (headData.hair != null && headData.hair.length() > 0) {
                ImagePart hair = factory.getHairBack(headData.hair, Integer.valueOf(headData.skinColor));
                if (hair != null) {
                    compositeCanvas.drawBitmap(hair.getBitmap(),
                            hair.getPosition().x,
                            hair.getPosition().y, null);
                    hair.recycle();
                }
            }

            if (headData.dome != null && headData.dome.length() > 0) {
                ImagePart dome = factory.getHairBack(headData.dome, Integer.valueOf(headData.skinColor));
                if (dome != null) {
                    compositeCanvas.drawBitmap(dome.getBitmap(),
                            dome.getPosition().x,
                            dome.getPosition().y, null);
                    dome.recycle();
                }
            }

            // Drawn between the back and front layers without a null check, so headData.skull must
            // always resolve to a part.
            ImagePart skull = factory.getSkull(headData.skull, Integer.valueOf(headData.skinColor));
            compositeCanvas.drawBitmap(skull.getBitmap(), skull.getPosition().x, skull.getPosition().y, null);
            skull.recycle();

            if (headData.epidermis != null && headData.epidermis.length() > 0) {
                ImagePart epidermis = factory.getEpidermisFront(headData.epidermis, Integer.valueOf(headData.accentColor));
                if (epidermis != null) {
                    compositeCanvas.drawBitmap(epidermis.getBitmap(),
                            epidermis.getPosition().x,
                            epidermis.getPosition().y, null);
                    epidermis.recycle();
                }
            }

            if (headData.scars != null && headData.scars.length() > 0) {
                ImagePart scars = factory.getScars(headData.scars, Integer.valueOf(headData.skinColor));
                if (scars != null) {
                    compositeCanvas.drawBitmap(scars.getBitmap(),
                            scars.getPosition().x,
                            scars.getPosition().y, null);
                    scars.recycle();
                }
            }

            if (headData.eyes != null && headData.eyes.length() > 0) {
                ImagePart eyes = factory.getEyesFront(headData.eyes, Integer.valueOf(headData.accentColor));
                if (eyes != null) {
                    compositeCanvas.drawBitmap(eyes.getBitmap(),
                            eyes.getPosition().x,
                            eyes.getPosition().y, null);
                    eyes.recycle();
                }
            }

            if (headData.ears != null && headData.ears.length() > 0) {
                ImagePart ears = factory.getEars(headData.ears, Integer.valueOf(headData.skinColor));
                if (ears != null) {
                    compositeCanvas.drawBitmap(ears.getBitmap(),
                            ears.getPosition().x,
                            ears.getPosition().y, null);
                    ears.recycle();
                }
            }

            if (headData.hair != null && headData.hair.length() > 0) {
                ImagePart hair = factory.getHairFront(headData.hair, Integer.valueOf(headData.skinColor));
                if (hair != null) {
                    compositeCanvas.drawBitmap(hair.getBitmap(),
                            hair.getPosition().x,
                            hair.getPosition().y, null);
                    hair.recycle();
                }
            }

            if (headData.dome != null && headData.dome.length() > 0) {
                ImagePart dome = factory.getHairFront(headData.dome, Integer.valueOf(headData.skinColor));
                if (dome != null) {
                    compositeCanvas.drawBitmap(dome.getBitmap(),
                            dome.getPosition().x,
                            dome.getPosition().y, null);
                    dome.recycle();
                }
            }

            // Shifting up by 72 drops the composite's top 72 rows, and its bottom edge lands at
            // 570-72=498. It is drawn after the footer, so where both have pixels the jar covers
            // footer rows 494 to 497.
            backgroundCanvas.drawBitmap(compositeImage, 0f, -72f, null);
            compositeImage.recycle();

            result = backgroundBitmap;
        } catch (Error e) {
            result = null;
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return renderJar();
    }

    @Override
    protected final void onPostExecute(Void param) {
        // Runs on the main thread after doInBackground; the listener must handle a null bitmap
        // when rendering failed.
        listener.onBitmapReady(result, Integer.toString(headData.id));
    }
}
