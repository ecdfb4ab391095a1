/*
 * Checks the game data the screens depend on. Launching loads every table with its expected row
 * count, and the ekiben, ingredient, station and ticket tables agree with one another.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTestBase {

    @Test
    public void theSplashLoadsEveryTable() throws Exception {
        startApp();
        assertEquals(60, activity.ekibenCSV.getAll().size());
        assertEquals(20, activity.stationCSV.getAll().size());
        assertEquals(80, activity.syokuzaiCSV.getAll().size());
        assertEquals(19, activity.kippuCSV.getAll().size());
        assertEquals(2, activity.zakkaCSV.getAll().size());
        // draw returns an ingredient id picked with the given Random. The only check is that this
        // id exists in the ingredient table.
        int drawn = activity.frequencyCSV.draw(new Random());
        assertNotNull(activity.syokuzaiCSV.get(drawn));
    }

    @Test
    public void theDataKeepsTheRulesTheScreensCountOn() {
        // Loads the tables straight from the application context without launching the app, which
        // works because resetHost cleared the singletons.
        SparseArray<ProductCSV._Product> products = ProductCSV.getInstance(context()).getAll();
        SyokuzaiCSV syokuzai = SyokuzaiCSV.getInstance(context());
        Set<String> recipes = new HashSet<>();
        for (int n = 0; n < products.size(); n++) {
            ProductCSV._Product p = products.valueAt(n);
            // Ekiben come three per station in id order. For example, ids 1 to 3 map to station 1,
            // and id 5 gives (5 - 1) / 3 + 1 = 2.
            assertEquals("station of ekiben " + p.getId(), (p.getId() - 1) / 3 + 1, p.getStationId());
            List<Integer> ids = new ArrayList<>(p.getRecipeSyokuzai());
            assertTrue(ids.size() >= 1 && ids.size() <= 3);
            for (int id : ids) {
                assertNotNull("ingredient " + id, syokuzai.get(id));
            }
            assertTrue(p.getRecipeCook() >= 1 && p.getRecipeCook() <= 6);
            // Sorting makes the key independent of order, so the same ingredients listed
            // differently with the same method count as a duplicate. A key looks like [101,
            // 405]/2.
            Collections.sort(ids);
            assertTrue("recipe of ekiben " + p.getId() + " is its own", recipes.add(ids + "/" + p.getRecipeCook()));
        }
        SparseArray<StationCSV._Station> stations = StationCSV.getInstance(context()).getAll();
        for (int n = 0; n < stations.size(); n++) {
            StationCSV._Station s = stations.valueAt(n);
            KippuCSV._Kippu kippu = KippuCSV.getInstance(context()).getByStationId(s.getId());
            // Station 1 is free and has no ticket. Every other station has a price and a ticket.
            if (s.getId() == 1) {
                assertEquals(0, s.getPrice());
                assertNull(kippu);
            } else {
                assertTrue(s.getPrice() > 0);
                assertNotNull("ticket to station " + s.getId(), kippu);
            }
        }
    }
}
