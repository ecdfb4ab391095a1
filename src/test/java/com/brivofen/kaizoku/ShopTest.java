/*
 * Drives the shop screen through the app's UI under Robolectric, then checks what was saved in
 * PrefDAO. Each test first seeds preferences before startApp: display slots, developed ekiben,
 * ingredient amounts or goods level. It then clicks through the make list or waits for timed
 * sales, and reads back slots, money and ingredient counts. A product or teppan slot holds -1 when
 * empty. Otherwise it holds the packed value built by placed, and the tests take the ekiben id
 * back out with % 1000.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.selnovo.game.db.PrefDAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTestBase {

    /** A slot's saved value: when it was placed, and the ekiben. */
    private static long placed(long millisAgo, int ekibenId) {
        // Packs the placing time in milliseconds times 1000 plus the id, so the id must stay below
        // 1000. For example, 61000 ms before a clock of 1,000,000 with id 1 gives 939,000 * 1000 +
        // 1 = 939000001, and 939000001 % 1000 gives back 1.
        return (System.currentTimeMillis() - millisAgo) * 1000 + ekibenId;
    }

    @Test
    public void anEkibenOnDisplaySellsForItsPrice() throws Exception {
        // Placed 61 seconds ago, which the test expects to be past this ekiben's time on display,
        // so it sells soon after start.
        PrefDAO.setSalingProduct(context(), 0, placed(61000, 1)); // 塩むすび弁当, 300円
        startApp();
        assertEquals(id("ekiben_item_ekiben_1", "drawable"), shown(view("ekiben_1")));
        // Collects the tags of views added to the shop container after start, so views created
        // during startup are not counted and the sale's coin can be picked out.
        List<Object> added = new ArrayList<>();
        ((ViewGroup) view("container_shop")).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child.getTag());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Polls because the sale does not happen within startApp; the slot reads -1 once the sale
        // has emptied it.
        waitUntil("the ekiben sells", () -> PrefDAO.getSalingProduct(context(), 0) == -1);
        // 300 is the price alone, so the test relies on a fresh install starting with no money.
        assertEquals(300, PrefDAO.getMoney(context()));
        assertEquals("300円", text("money_label"));
        assertEquals(0, shown(view("ekiben_1")));
        assertTrue("a coin drops", added.size() == 1 && added.get(0).toString().startsWith("coin"));
    }

    @Test
    public void anEkibenSellsOnlyAfterItsTimeOnDisplay() throws Exception {
        // Product slot 0 has been out only 20 seconds, while teppan slot 0 has held ekiben 6 for
        // 61 seconds.
        PrefDAO.setSalingProduct(context(), 0, placed(20000, 1));
        PrefDAO.setSalingTeppan(context(), 0, placed(61000, 6));
        startApp();
        waitUntil("the earlier one sells", () -> PrefDAO.getSalingTeppan(context(), 0) == -1);
        // Sleeping on the real clock lets seconds pass, then idle runs what the main looper
        // queued; about 23 seconds on display still leaves the product slot unsold.
        Thread.sleep(3200);
        idle();
        assertEquals(1, PrefDAO.getSalingProduct(context(), 0) % 1000);
        // Only the teppan sale is counted: 1200 is its price alone.
        assertEquals(1200, PrefDAO.getMoney(context())); // 特製ハンバーグ弁当
    }

    @Test
    public void makingPutsADevelopedEkibenOnDisplayAndUsesItsIngredients() throws Exception {
        PrefDAO.setEkibenCreated(context(), 1); // 米, そのまま
        PrefDAO.setSyokuzaiAmount(context(), 101, 2);
        startApp();
        // Opens the make list; the capacity label counts free places, 9 with no goods owned and
        // nothing on display.
        click("make_button");
        assertEquals("9", text("capacity_label"));
        assertEquals(1, list("listview").getAdapter().getCount());
        // The list is paged; the previous page holds no developed ekiben and shows the empty label
        // instead.
        click("prev_button");
        assertEquals(View.VISIBLE, view("no_item_label").getVisibility());
        click("next_button");
        assertEquals(1, list("listview").getAdapter().getCount());
        // Making takes the first free product slot, 0, uses one 101 so 2 becomes 1, and lowers the
        // free count from 9 to 8.
        tapRowButton("listview", 0);
        assertEquals(1, PrefDAO.getSalingProduct(context(), 0) % 1000);
        assertEquals(1, PrefDAO.getSyokuzaiAmount(context(), 101));
        assertEquals("8", text("capacity_label"));
        // Closing the list takes it out of the hierarchy, and the new ekiben then shows in the
        // shop.
        click("exit_button");
        assertNull(view("listview"));
        assertEquals(id("ekiben_item_ekiben_1", "drawable"), shown(view("ekiben_1")));
    }

    @Test
    public void makingFillsTheFirstFreeSlotOfItsKind() throws Exception {
        PrefDAO.setEkibenCreated(context(), 1);
        PrefDAO.setEkibenCreated(context(), 6); // big: 牛ひき肉, たまねぎ, 卵, 焼く・炒める
        for (int id : new int[] { 101, 205, 105, 406 }) {
            PrefDAO.setSyokuzaiAmount(context(), id, 1);
        }
        // Slots 0 and 2 are filled, leaving slot 1 as a gap before slot 3.
        PrefDAO.setSalingProduct(context(), 0, placed(0, 1));
        PrefDAO.setSalingProduct(context(), 2, placed(0, 1));
        PrefDAO.setSalingTeppan(context(), 0, placed(0, 6));
        startApp();
        click("make_button");
        // Goes into the gap at slot 1, not after the last filled slot.
        tapRowButton("listview", 0);
        assertEquals(1, PrefDAO.getSalingProduct(context(), 1) % 1000);
        assertEquals(-1, PrefDAO.getSalingProduct(context(), 3));
        // Ekiben 6 is listed two pages on.
        click("next_button");
        click("next_button");
        tapRowButton("listview", 0);
        // Ekiben 6 fills teppan slot 1 and leaves product slot 3 empty, so each kind keeps to its
        // own slots; its single 205 is used up.
        assertEquals(6, PrefDAO.getSalingTeppan(context(), 1) % 1000);
        assertEquals(-1, PrefDAO.getSalingProduct(context(), 3));
        assertEquals(0, PrefDAO.getSyokuzaiAmount(context(), 205));
    }

    @Test
    public void theSlotsGrowWithTheGoodsOwnedAndAFullKindIsRefused() throws Exception {
        PrefDAO.setEkibenCreated(context(), 1);
        PrefDAO.setSyokuzaiAmount(context(), 101, 5);
        startApp();
        click("make_button");
        // The goods level is read each time the make list opens, so setting it while the app runs
        // takes effect: level 1 raises 9 to 17.
        assertEquals("9", text("capacity_label"));
        click("exit_button");
        PrefDAO.setZakka(context(), 1);
        click("make_button");
        assertEquals("17", text("capacity_label"));
        click("exit_button");
        PrefDAO.setZakka(context(), 2);
        // Fills product slots 0 to 18 at goods level 2.
        for (int i = 0; i < 19; i++) {
            PrefDAO.setSalingProduct(context(), i, placed(0, 1));
        }
        click("make_button");
        assertEquals("6", text("capacity_label"));
        // The test expects these nineteen slots to be the product kind's whole room at this level.
        // So making is refused with both messages joined by a newline, and neither the ingredient
        // nor slot 19 changes.
        tapRowButton("listview", 0);
        assertEquals(string("MSG_PRODUCT_SELLING_MAX") + "\n" + string("MSG_PRODUCT_SELLING_MORE_TEPPAN"), latestAlert());
        assertEquals(5, PrefDAO.getSyokuzaiAmount(context(), 101));
        assertEquals(-1, PrefDAO.getSalingProduct(context(), 19));
    }

    @Test
    public void makingWithAnIngredientShortIsRefused() throws Exception {
        PrefDAO.setEkibenCreated(context(), 2); // 米, 鶏ひき肉, 卵
        PrefDAO.setSyokuzaiAmount(context(), 101, 1);
        PrefDAO.setSyokuzaiAmount(context(), 405, 1);
        startApp();
        click("make_button");
        click("next_button");
        // One ingredient is missing, so the make is refused before anything is spent: both owned
        // ingredients keep their 1 and slot 0 stays -1.
        tapRowButton("listview", 0);
        assertEquals(string("MSG_SYOKUZAI_NOT_ENOUGH"), latestAlert());
        assertEquals(1, PrefDAO.getSyokuzaiAmount(context(), 101));
        assertEquals(1, PrefDAO.getSyokuzaiAmount(context(), 405));
        assertEquals(-1, PrefDAO.getSalingProduct(context(), 0));
    }
}
