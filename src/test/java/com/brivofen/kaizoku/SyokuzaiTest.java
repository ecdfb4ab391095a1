/*
 * Exercises the ingredient field: harvesting, the harvest's timing, the weighted draw, the
 * owned-ingredient list with its detail popup, and help. Tests seed PrefDAO, click through the UI,
 * and compare what is shown with the saved latest harvest and the owned amounts. checkHarvest
 * decodes each packed harvest entry. It confirms that five draws in all were added to the owned
 * amounts.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyokuzaiTest extends AppTestBase {

    /** Checks the packed harvest against the owned amounts; returns how many items were new. */
    private int checkHarvest(List<Integer> harvest, int ownedBefore) {
        int draws = 0;
        int fresh = 0;
        for (int item : harvest) {
            // Each entry packs id * 100 + new flag * 10 + count, so the count is one digit; for
            // example 10112 is id 101, flagged new, two drawn.
            int id = item / 100;
            int count = item % 10;
            assertNotNull(SyokuzaiCSV.getInstance(context()).get(id));
            // For owned amounts to match entry by entry, each id must appear once in a harvest,
            // with repeat draws merged into its count.
            assertEquals(ownedBefore + count, PrefDAO.getSyokuzaiAmount(context(), id));
            fresh += item / 10 % 10;
            draws += count;
        }
        // Every harvest must total five draws.
        assertEquals(5, draws);
        return fresh;
    }

    @Test
    public void theFirstHarvestIsReadyAtOnceAndTheNextWaits() throws Exception {
        startApp();
        click("tab_syokuzai");
        assertEquals(id("syokuzai_btn_syukaku", "drawable"), shown(view("syukaku_button")));
        // The first harvest is ready at once; with nothing owned before, every entry is flagged
        // new.
        click("syukaku_button");
        List<Integer> harvest = PrefDAO.getLatestSyukakuList(context());
        assertEquals(harvest.size(), list("listview_syukaku").getAdapter().getCount());
        assertEquals(harvest.size(), checkHarvest(harvest, 0));
        assertEquals(View.VISIBLE, row("listview_syukaku", 0).findViewById(id("new_icon", "id")).getVisibility());

        click("close_button");
        // After closing, the button shows the results. Tapping it again shows the same saved list
        // without drawing again, as the unchanged amounts confirm.
        assertEquals(id("syokuzai_btn_syukakubutsu", "drawable"), shown(view("syukaku_button")));
        click("syukaku_button");
        assertEquals(harvest, PrefDAO.getLatestSyukakuList(context()));
        assertEquals(harvest.size(), list("listview_syukaku").getAdapter().getCount());
        checkHarvest(harvest, 0);
    }

    @Test
    public void theFieldIsReadyAfterItsTimeAndOwnedIngredientsAreNotNew() throws Exception {
        // A boot count of 1 makes this a later run, so the field waits on the last start time,
        // here 580 seconds ago.
        PrefDAO.setBootCount(context(), 1);
        PrefDAO.setLastEvoStartTime(context(), System.currentTimeMillis() - 580000);
        SyokuzaiCSV table = SyokuzaiCSV.getInstance(context());
        // Setting every ingredient to 0 still marks it owned, so no harvested entry may come back
        // flagged new.
        for (int n = 0; n < table.getAll().size(); n++) {
            PrefDAO.setSyokuzaiAmount(context(), table.getAll().keyAt(n), 0);
        }
        startApp();
        click("tab_syokuzai");
        assertEquals(id("syokuzai_btn_syukakubutsu", "drawable"), shown(view("syukaku_button")));
        click("syukaku_button");
        // At 580 seconds the field is not ready: the button shows results and the latest list is
        // empty.
        assertTrue(PrefDAO.getLatestSyukakuList(context()).isEmpty());
        click("close_button");

        // Moving the start to 600 seconds ago passes the wait; after the list is opened and
        // closed, the button shows ready.
        PrefDAO.setLastEvoStartTime(context(), System.currentTimeMillis() - 600000);
        click("kakunin_button");
        click("close_button");
        assertEquals(id("syokuzai_btn_syukaku", "drawable"), shown(view("syukaku_button")));
        click("syukaku_button");
        assertEquals(0, checkHarvest(PrefDAO.getLatestSyukakuList(context()), 0));
        // Harvesting restarts the wait from now.
        assertTrue(System.currentTimeMillis() - PrefDAO.getLastEvoStartTime(context()) < 10000);
    }

    @Test
    public void harvestDrawsFollowTheWeights() {
        FrequencyCSV frequency = FrequencyCSV.getInstance(context());
        // 米 weighs 20 and もち米 8: draws 0 to 19 give 米, 20 to 27 もち米, then じゃがいも.
        assertEquals(101, frequency.draw(fixed(0)));
        assertEquals(101, frequency.draw(fixed(19)));
        assertEquals(102, frequency.draw(fixed(20)));
        assertEquals(103, frequency.draw(fixed(28)));
    }

    /**
     * Only nextInt is overridden, and it ignores its bound, so the value must be below the table's
     * total weight.
     */
    private static Random fixed(int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void ownedIngredientsAreListedByKindWithTheirDetails() throws Exception {
        PrefDAO.setSyokuzaiAmount(context(), 101, 3);
        PrefDAO.setSyokuzaiAmount(context(), 201, 2);
        PrefDAO.setSyokuzaiAmount(context(), 501, 1);
        startApp();
        click("tab_syokuzai");
        click("kakunin_button");
        // Only 101 is listed on the first tab; 201 and 501 belong under other kind tabs.
        assertEquals(1, list("list").getAdapter().getCount());
        View rice = row("list", 0);
        assertEquals("米", ((android.widget.TextView) rice.findViewById(id("syokuzai_name_label", "id"))).getText().toString());
        assertEquals("3", ((android.widget.TextView) rice.findViewById(id("amount_label", "id"))).getText().toString());
        assertEquals("50円", ((android.widget.TextView) rice.findViewById(id("price_label", "id"))).getText().toString());
        click("tab_niku");
        // The adapter's items are the ingredient ids.
        assertEquals(201, list("list").getAdapter().getItem(0));
        click("tab_gyokai");
        assertEquals(1, list("list").getAdapter().getCount());

        // Tapping the row's button opens the detail popup for 501.
        tapRowButton("list", 0);
        assertEquals("鮭", text("popup_name_label"));
        assertEquals("所得 1 個", text("detail_label2"));
        click("close_popup_button");
        // The popup is removed only after a delay, so the test idles a second before counting.
        idleFor(1000);
        assertEquals(0, ((ViewGroup) view("container_popup")).getChildCount());

        click("close_button");
        // Closing the list empties the front container and leaves the field showing.
        assertEquals(0, ((ViewGroup) view("container_home_front_contents")).getChildCount());
        assertNotNull(view("kakunin_button"));
    }

    @Test
    public void helpOpensFromTheFieldOnlyWhenNothingIsInFront() throws Exception {
        startApp();
        click("tab_syokuzai");
        click("help_button");
        assertNotNull(view("container_help"));
        assertNotNull(view("help_image"));
        click("close_help_button");
        assertNull(view("container_help"));

        click("kakunin_button");
        // With the list in front, the help button opens nothing.
        click("help_button");
        assertNull(view("container_help"));
    }
}
