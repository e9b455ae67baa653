/*
 * Checks how DataStore lists, renames and deletes exhibits, how it copies a head into exhibit 1,
 * and how the exhibit screen lays heads out on its shelves. The setup and the head, idle and names
 * helpers come from MuseumJobsTest, so both classes start from the same stored state. The tests
 * expect an exhibit 1 named "Untitled" to exist from the start. Each test waits on idle after
 * inserting a head, because the pictures and the shelf layout appear only after background work
 * ends.
 */
package com.mirivan.CCFuturama;

import static com.mirivan.CCFuturama.MuseumJobsTest.head;
import static com.mirivan.CCFuturama.MuseumJobsTest.idle;
import static com.mirivan.CCFuturama.MuseumJobsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exhibit rules of DataStore and the shelf grid of an exhibit. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitRulesTest {
    @Before
    public void setUp() throws Exception {
        // The database and helpers are prepared by MuseumJobsTest's own setUp, so each test here
        // sees the same starting exhibits and heads as that class.
        new MuseumJobsTest().setUp();
    }

    /**
     * Casts every element of getExhibits to Exhibit and keeps the order it was given. getExhibits
     * can return null, as the first test shows, so this is only called while at least one exhibit
     * is listed.
     */
    static List<String> exhibits() {
        List<String> names = new ArrayList<>();
        for (Object q : DataStore.getInstance().getExhibits()) {
            names.add(((Exhibit) q).name);
        }
        return names;
    }

    @Test
    public void exhibitsAreCreatedListedByNameWithoutExhibitZeroRenamedAndDeleted() {
        DataStore store = DataStore.getInstance();
        Exhibit zoo = new Exhibit();
        zoo.name = "ZOO";
        int id = store.insertExhibit(zoo);
        Exhibit apes = new Exhibit();
        apes.name = "APES";
        store.insertExhibit(apes);
        assertEquals("ZOO", store.getExhibit(id).name);
        Context app = RuntimeEnvironment.getApplication();
        // Writes an exhibit row with id 0 straight into the database file, past DataStore. The
        // next assertion shows that row never appears in the list, which holds only APES, Untitled
        // and ZOO sorted by name.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FuturamaDatabase").getPath(), null, 0);
        db.execSQL("INSERT INTO exhibit VALUES(0, 0, 0, 'MY HEADS')");
        db.close();
        assertEquals(Arrays.asList("APES", "Untitled", "ZOO"), exhibits());
        zoo = store.getExhibit(id);
        zoo.name = "BIRDS";
        store.updateExhibit(zoo);
        assertEquals(Arrays.asList("APES", "BIRDS", "Untitled"), exhibits());
        // ZOO has id, APES was inserted right after it as id + 1, and exhibit 1 is Untitled.
        // Deleting all three leaves only the row with id 0, and getExhibits then returns null
        // rather than an empty list.
        store.deleteExhibit(id);
        assertEquals(Arrays.asList("APES", "Untitled"), exhibits());
        store.deleteExhibit(1);
        store.deleteExhibit(id + 1);
        assertNull(store.getExhibits());
    }

    @Test
    public void aHeadCopiedIntoAnExhibitGetsItsOwnRowOrderAndImages() {
        head("AMY", 1);
        Jar bob = head("BOB", 0);
        int mine = bob.jarId;
        // insertJarIntoExhibit changes the jar it is given: BOB gets a new jarId and
        // orderInExhibit 2, behind AMY. The idle lets the three PNG files for the new id be
        // written before they are checked.
        DataStore.getInstance().insertJarIntoExhibit(bob, 1);
        idle(0);
        assertNotEquals(mine, bob.jarId);
        assertEquals(2, bob.orderInExhibit);
        assertEquals(Arrays.asList("AMY", "BOB"), names(1));
        assertEquals(Arrays.asList("AMY", "BOB"), names(0));
        for (String size : new String[] {"_large", "_small", "_thumb"}) {
            assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), bob.jarId + size + ".png").exists());
        }
    }

    @Test
    public void shelfRowsAndColumnsFollowTheHeadCount() {
        // Each row is {heads in exhibit 1, children of the view inside exhibit_background, shelf
        // columns}. For {11, 3, 8}, 11 heads take 8 distinct left margins and (11 + 8 - 1) / 8 = 2
        // distinct top margins.
        int[][] rowsAndColumns = {{2, 1, 2}, {3, 2, 5}, {10, 2, 5}, {11, 3, 8}};
        Jar bob = head("BOB", 0);
        int copies = 0;
        for (int[] c : rowsAndColumns) {
            // copies carries over from row to row, so only the missing heads are added and exhibit
            // 1 ends with exactly c[0] of them. Each copy reads BOB again with getJar, because an
            // insert changes the jarId of the jar it is passed.
            for (; copies < c[0]; copies++) {
                DataStore.getInstance().insertJarIntoExhibit(DataStore.getInstance().getJar("" + bob.jarId), 1);
            }
            idle(0);
            // Opens a new detail screen on exhibit 1 for every row, so the grid is built from the
            // current head count. idle(100) then lets its layout finish.
            ViewExhibitDetailsActivity details = Robolectric.buildActivity(ViewExhibitDetailsActivity.class,
                    new Intent().putExtra("ExhibitId", 1)).setup().get();
            idle(100);
            assertEquals(c[1], ((ViewGroup) ((ViewGroup) details.findViewById(R.id.exhibit_background)).getChildAt(0)).getChildCount());
            Set<Integer> lefts = new HashSet<>();
            Set<Integer> tops = new HashSet<>();
            for (int i = 0; i < details.headsView.getChildCount(); i++) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) details.headsView.getChildAt(i).getLayoutParams();
                lefts.add(p.leftMargin);
                tops.add(p.topMargin);
            }
            assertEquals(c[0], details.headsView.getChildCount());
            assertEquals(Math.min(c[0], c[2]), lefts.size());
            assertEquals((c[0] + c[2] - 1) / c[2], tops.size());
        }
    }
}
