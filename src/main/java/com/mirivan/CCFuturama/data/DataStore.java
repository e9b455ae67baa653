/*
 * Stores exhibits, jars and launch quotes in SQLite through one lazily created DataStore that gets
 * its databases from DatabaseHelper. The jar and exhibit methods each open a database handle and
 * close it in a finally block. Inserting a jar reads the new row id back with last_insert_rowid()
 * and writes it into the Jar. It then starts an asynchronous image task that either re-saves an
 * image stored under the jar's earlier local id or renders a fresh bitmap, and ImageSaveCallback
 * or JarImageSaveCallback writes the result. Quotes are kept by 0-based offset: saveQuotes
 * replaces them all and getQuote reads one at a time.
 */
package com.mirivan.CCFuturama.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.SpeciesType;
import com.mirivan.CCFuturama.ImageSize;
import com.mirivan.CCFuturama.MenuItemType;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;
import com.mirivan.CCFuturama.images.SavedImageLoadTask;

import java.util.ArrayList;

import junit.framework.Assert;

public final class DataStore
{

    //////////////////////////////////////////////////////////////////////////
    // Static Fields

    private static DataStore instance;
    /**
     * Returns the rowid of the latest insert on the same connection, so each insert method runs it
     * on the same db handle inside the same try block, before that handle is closed.
     */
    private static String LAST_INSERT_ID_QUERY = "SELECT last_insert_rowid()";



    //////////////////////////////////////////////////////////////////////////
    // Fields

    private final DatabaseHelper dbHelper;



    //////////////////////////////////////////////////////////////////////////
    // Constructor

    private DataStore()
    {
        // The helper is built from the application-wide context, so the singleton does not depend
        // on whichever caller first requested it.
        dbHelper = new DatabaseHelper(FuturamaApplication.getAppContext());
    }



    //////////////////////////////////////////////////////////////////////////
    // Public Static Methods

    public static DataStore getInstance()
    {
        // The first call creates the instance and its DatabaseHelper; later calls reuse it for the
        // life of the process.
        if (instance == null)
        {
            instance = new DataStore();
        }

        return instance;
    }



    //////////////////////////////////////////////////////////////////////////
    // Private Methods

    private void saveJarImage(Jar jar)
    {
        // Renders the jar's bitmap asynchronously, and ImageSaveCallback then saves it under the
        // id string the build task reports; insertJarIntoExhibit calls this only after copying the
        // new row id into jar.jarId.
        JarBitmapBuildTask task = JarBitmapBuildTask.create(jar, MenuItemType.Jar, new ImageSaveCallback(this));
        task.execute();
    }



    //////////////////////////////////////////////////////////////////////////
    // Public Methods

    public final int insertExhibit(Exhibit exhibit)
    {
        // Stays 0 if the id query returns no row.
        int exhibitId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Capacity is only a size hint; three columns are put.
            ContentValues values = new ContentValues(4);
            // Both timestamps are wall-clock milliseconds from two separate calls, so they can
            // differ slightly.
            values.put("date_created", System.currentTimeMillis());
            values.put("date_modified", System.currentTimeMillis());
            values.put("name", exhibit.name);

            db.insert("exhibit", null, values);
            Cursor c = db.rawQuery(LAST_INSERT_ID_QUERY, null);
            if (c.moveToFirst())
            {
                exhibitId = c.getInt(0);
            }

            c.close();
        }
        finally
        {
            // Runs even if the insert or the query throws; the exception still reaches the caller,
            // unlike insertJarIntoExhibit, which logs it.
            db.close();
        }

        return exhibitId;
    }

    /**
     * Returns the new jar_id, or 0 when the insert fails before the id is read, because exceptions
     * are logged rather than rethrown. Overwrites jar.exhibitId, jar.orderInExhibit and jar.jarId
     * on the passed object.
     */
    public final int insertJarIntoExhibit(Jar jar, int exhibitId)
    {
        int jarId = 0;

        FlurryAgent.logEvent("JarCreate");

        jar.exhibitId = exhibitId;
        // Default order, used when the MAX query yields no row.
        jar.orderInExhibit = 0;
        // Saved before the insert overwrites jarId: Jar starts at -1, and a positive value marks
        // an image already saved under that local id.
        int localId = jar.jarId;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Determine highest order in Exhibit
            Cursor c = db.rawQuery("SELECT MAX(order_in_exhibit) FROM jar WHERE exhibit_id = ?", new String[]{Integer.toString(exhibitId)});
            // MAX over no rows still returns one row holding NULL, which Android's cursor reads as
            // 0, so the first jar in an exhibit gets order 1; existing orders 1, 2 and 5 give 6.
            if (c.moveToFirst())
            {
                jar.orderInExhibit = c.getInt(0) + 1;
            }
            c.close();

            // Insert Jar
            ContentValues values = new ContentValues(16);
            // Bound as text, matching how the read queries pass exhibit_id as a string argument.
            values.put("exhibit_id", Integer.toString(exhibitId));

            values.put("beard_id", jar.beardId);
            values.put("date_created", System.currentTimeMillis());
            values.put("date_modified", System.currentTimeMillis());
            values.put("extras_id_l", jar.extrasIdL);
            values.put("extras_id_u", jar.extrasIdU);
            values.put("eyes_id", jar.eyesId);
            values.put("hair_color", jar.hairColor);
            values.put("hair_id", jar.hairId);
            values.put("name", jar.name);
            values.put("nose_id", jar.noseId);
            values.put("order_in_exhibit", jar.orderInExhibit);
            values.put("scene_id", jar.sceneId);
            // A null speciesType makes getCode throw here; the catch below logs it and the method
            // returns 0.
            values.put("species_type", jar.speciesType.getCode());
            values.put("head_color", jar.headColor);
            values.put("head_id", jar.headId);

            db.insert("jar", null, values);
            // Reuses the variable; the MAX cursor was already closed above.
            c = db.rawQuery(LAST_INSERT_ID_QUERY, null);
            if (c.moveToFirst())
            {
                jarId = c.getInt(0);

                // Take over the new id and save the jar image
                jar.jarId = jarId;

                // jar image was already saved under the local id. Save it again under the new jarId
                if (localId > 0)
                {
                    // Loads the Large image saved under the old local id, and JarImageSaveCallback
                    // saves it under the new id; for example, local id 3 and new row 17 re-save
                    // the image as "17".
                    SavedImageLoadTask task =  SavedImageLoadTask.create(localId + "", new JarImageSaveCallback(this, jar.jarId), ImageSize.Large);
                    task.execute();
                }
                // save new image
                else
                {
                    // No earlier image (localId -1 or 0): render from the jar's parts, with
                    // jar.jarId already holding the new id.
                    saveJarImage(jar);
                }
            }
            c.close();
        }
        catch (Exception e)
        {
            // Catches everything, so the method returns jarId as last set: 0 unless the id was
            // already read.
            Log.e("FuturamaDatabase", e.getMessage());
        }
        finally
        {
            db.close();
        }

        return jarId;
    }

    /**
     * Looks the jar up by its id string and reads at most one row, because the loop breaks after
     * the first; returns null when nothing matches.
     */
    public final Jar getJar(String jarId)
    {
        Jar jar = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get Jar
            Cursor c = db.rawQuery("SELECT jar_id, exhibit_id, beard_id, extras_id_l, extras_id_u, eyes_id, hair_color, hair_id, head_color, head_id, name, nose_id, order_in_exhibit, scene_id, species_type FROM jar WHERE jar_id = ?", new String[]{jarId});
            while (c.moveToNext())
            {
                jar = new Jar();
                jar.jarId = c.getInt(0);
                jar.exhibitId = c.getInt(1);
                jar.beardId = c.getString(2);
                jar.extrasIdL = c.getString(3);
                jar.extrasIdU = c.getString(4);
                jar.eyesId = c.getString(5);
                jar.hairColor = c.getInt(6);
                jar.hairId = c.getString(7);
                jar.headColor = c.getInt(8);
                jar.headId = c.getString(9);
                jar.name = c.getString(10);
                jar.noseId = c.getString(11);
                jar.orderInExhibit = c.getInt(12);
                jar.sceneId = c.getString(13);
                // Turns the stored integer back into a SpeciesType with fromCode;
                // insertJarIntoExhibit and updateJar write that integer with getCode.
                jar.speciesType = SpeciesType.fromCode(c.getInt(14));
                break;
            }

            c.close();
        }
        finally
        {
            db.close();
        }

        return jar;
    }

    public final void insertJar(Jar jar)
    {
        // Files the jar under exhibit id 0, the id that getExhibits leaves out of its list.
        insertJarIntoExhibit(jar, 0);
    }

    /**
     * Rewrites every jar column except jar_id and date_created on the row matching jar.jarId.
     * Re-renders the image only when updateImage is true and exactly one row changed.
     */
    public final void updateJar(Jar jar, boolean updateImage)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get the jarId that we're updating
            String jarId = Integer.toString(jar.jarId);

            // Update jar
            ContentValues values = new ContentValues(16);
            values.put("beard_id", jar.beardId);
            // Written from the object, so changing jar.exhibitId before this call moves the jar to
            // another exhibit.
            values.put("exhibit_id", Integer.toString(jar.exhibitId));
            values.put("date_modified", System.currentTimeMillis());
            values.put("extras_id_l", jar.extrasIdL);
            values.put("extras_id_u", jar.extrasIdU);
            values.put("eyes_id", jar.eyesId);
            values.put("hair_color", jar.hairColor);
            values.put("hair_id", jar.hairId);
            values.put("name", jar.name);
            values.put("nose_id", jar.noseId);
            values.put("order_in_exhibit", jar.orderInExhibit);
            values.put("scene_id", jar.sceneId);
            values.put("species_type", jar.speciesType.getCode());
            values.put("head_color", jar.headColor);
            values.put("head_id", jar.headId);

            int result = db.update("jar", values, "jar_id = ?", new String[]{jarId});

            // Zero rows means no jar has that id; the image is then not regenerated and the count
            // is logged.
            if (result == 1)
            {
                if (updateImage)
                {
                    saveJarImage(jar);
                }
            }
            else
            {
                Log.e("FuturamaDatabase", "Error updating JarId " + jarId + ". Rows effected:" + Integer.toString(result));
            }
        }
        finally
        {
            db.close();
        }
    }

    public final void updateJarAndImage(Jar jar)
    {
        updateJar(jar, true);
    }

    /**
     * Counts the matches instead of loading the row. A count query always yields one row, so the
     * else branch only covers an empty cursor.
     */
    public final boolean hasJar(int jarId)
    {
        boolean result = true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try
        {
            // Check for Jar
            Cursor c = db.rawQuery("SELECT count(*) FROM jar WHERE jar_id = ?", new String[]{Integer.toString(jarId)});
            if (c.moveToFirst())
            {
                int count = c.getInt(0);
                result = (count > 0);
            }
            else
            {
                result = false;
            }

            c.close();
        }
        finally
        {
            db.close();
        }

        return result;
    }

    public final void deleteJar(int jarId)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get the jarId that we're deleting
            String strJarId = Integer.toString(jarId);

            // Touches only the jar row; this method does nothing with images saved for the id.
            int result = db.delete("jar", "jar_id = ?", new String[]{strJarId});
            if (result == 1)
            {
                String message = "Deleted JarId " + strJarId;
            }
            else
            {
                Log.e("FuturamaDatabase", "Error deleting JarId " + strJarId + ". Rows effected:" +
                        Integer.toString(result));
            }
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Always returns an Exhibit. When no row matches, its exhibitId and name keep the values
     * Exhibit starts with.
     */
    public final Exhibit getExhibit(int exhibitId)
    {
        Exhibit exhibit = new Exhibit();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get Exhibit
            Cursor c = db.rawQuery("SELECT exhibit_id, name FROM exhibit WHERE exhibit_id = ?", new String[]{Integer.toString(exhibitId)});
            // moveToFirst followed by break reads only the first match; with no match the Exhibit
            // keeps its initial values.
            while (c.moveToFirst())
            {
                exhibit.exhibitId = c.getInt(0);
                exhibit.name = c.getString(1);
                break;
            }

            c.close();
        }
        finally
        {
            db.close();
        }

        return exhibit;
    }

    /**
     * Returns every exhibit except id 0, sorted by name and, for equal names, newest first.
     * Returns null rather than an empty list when there are none.
     */
    public final ArrayList getExhibits()
    {

        ArrayList exhibits = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get Exhibits
            Cursor c = db.rawQuery("SELECT exhibit_id, name FROM exhibit WHERE exhibit_id != ? ORDER BY name ASC, date_created DESC", new String[]{Integer.toString(0)});
            // The row count sizes the list and lets the empty case return null.
            int count = c.getCount();

            if (count > 0)
            {
                exhibits = new ArrayList(count);

                Exhibit exhibit;
                while (c.moveToNext())
                {
                    exhibit = new Exhibit();
                    exhibit.exhibitId = c.getInt(0);
                    exhibit.name = c.getString(1);

                    exhibits.add(exhibit);
                }
            }

            c.close();
        }
        finally
        {
            db.close();
        }

        return exhibits;
    }

    /**
     * Returns the exhibit's jars in order_in_exhibit order, or null when it has none; exhibit 0
     * returns the jars stored by insertJar.
     */
    public final ArrayList getJarsForExhibit(int exhibitId)
    {
        ArrayList jars = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get jars in ExhibitId
            Cursor c = db.rawQuery("SELECT jar_id, exhibit_id, beard_id, extras_id_l, extras_id_u, eyes_id, hair_color, hair_id, head_color, head_id, name, nose_id, order_in_exhibit, scene_id, species_type FROM jar WHERE exhibit_id = ? ORDER BY order_in_exhibit", new String[]{Integer.toString(exhibitId)});
            int count = c.getCount();

            if (count > 0)
            {
                jars = new ArrayList(count);

                Jar jar;
                while (c.moveToNext())
                {
                    jar = new Jar();
                    jar.jarId = c.getInt(0);
                    jar.exhibitId = c.getInt(1);
                    jar.beardId = c.getString(2);
                    jar.extrasIdL = c.getString(3);
                    jar.extrasIdU = c.getString(4);
                    jar.eyesId = c.getString(5);
                    jar.hairColor = c.getInt(6);
                    jar.hairId = c.getString(7);
                    jar.headColor = c.getInt(8);
                    jar.headId = c.getString(9);
                    jar.name = c.getString(10);
                    jar.noseId = c.getString(11);
                    jar.orderInExhibit = c.getInt(12);
                    jar.sceneId = c.getString(13);
                    jar.speciesType = SpeciesType.fromCode(c.getInt(14));
                    jars.add(jar);
                }
            }

            c.close();
        }
        finally
        {
            db.close();
        }

        return jars;
    }

    /**
     * Renames the exhibit whose id is in exhibit.exhibitId and refreshes date_modified. A row count
     * other than 1 is logged.
     */
    public final void updateExhibit(Exhibit exhibit)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get the exhibitId that we're updating
            String exhibitId = Integer.toString(exhibit.exhibitId);

            // Update exhibit
            ContentValues values = new ContentValues(2);
            values.put("date_modified", System.currentTimeMillis());
            values.put("name", exhibit.name);

            int result = db.update("exhibit", values, "exhibit_id = ?", new String[]{exhibitId});

            if (result == 1)
            {
                String message = "Updated exhibitId " + exhibitId;
            }
            else
            {
                Log.e("FuturamaDatabase", "Error updating exhibitId " + exhibitId + ". Rows effected:" +
                        Integer.toString(result));
            }
        }
        finally
        {
            db.close();
        }
    }

    public final void deleteExhibit(int exhibitId)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try
        {
            // Get the exhibitId that we're deleting
            String strExhibitId = Integer.toString(exhibitId);

            // Deletes only the exhibit row; rows in jar with this exhibit_id are not touched by
            // this statement.
            int result = db.delete("exhibit", "exhibit_id = ?", new String[]{strExhibitId});
            if (result == 1)
            {
                String message = "Deleted exhibit " + strExhibitId;
            }
            else
            {
                Log.e("FuturamaDatabase", "Error deleting exhibit " + strExhibitId + ". Rows effected:" +
                        Integer.toString(result));
            }

        }
        finally
        {
            db.close();
        }
    }

    /**
     * offset is the 0-based position that saveQuotes wrote. Returns an empty string when no quote
     * has it; for example, offset 10 after saving 10 quotes.
     */
    public final String getQuote(int offset)
    {
        // A negative offset makes junit's Assert throw AssertionFailedError instead of returning
        // an empty string.
        Assert.assertTrue("Quote index was less than zero", offset >= 0);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("quote",
                new String[]{"quote_text"},
                "offset = ?",
                new String[]{Integer.toString(offset)},
                null,
                null,
                null);

        String quote = "";
        if (c.moveToFirst())
        {
            quote = c.getString(0);
        }
        c.close();

        return quote;
    }

    public final int getQuoteCount()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Selects every row only to count them with getCount.
        Cursor c = db.query("quote",
                null,
                null,
                null,
                null,
                null,
                null);


        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Replaces the whole quote table: deletes all rows, then inserts each element in list order
     * with offsets 0 to n-1, the offsets that getQuote reads. Each element is cast to String.
     */
    public final void saveQuotes(ArrayList quotes)
    {
        Assert.assertNotNull(quotes);
        // An empty list fails here, before any row is deleted.
        Assert.assertTrue("WARNING: Saving empty list of quotes", quotes.size() > 0);

        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Delete all old quotes
        db.delete("quote", null, null);

        // Add new ones
        ContentValues values;
        for (Object quote : quotes)
        {
            values = new ContentValues(2);
            // The offset is bound as text, and getQuote also passes its offset as a string
            // argument.
            values.put("offset", Integer.toString(count));
            values.put("quote_text", (String) quote);

            db.insert("quote", null, values);
            count++;
        }
    }
}
