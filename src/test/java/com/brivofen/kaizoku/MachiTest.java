/*
 * Tests the town tab. Shop icons open entrances and shop lists, and buying tickets, ingredients
 * and goods takes money from PrefDAO and changes what other screens show. Each test seeds money
 * and stock before startApp, so the screens read these values when they are first built.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import add.xnos.util.NetworkActivity;

import com.selnovo.game.db.PrefDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachiTest extends AppTestBase {

    /**
     * Opens the shop behind a town icon through its entrance. Icon 4 opens another activity
     * instead, so it isn't used here.
     */
    private void enterShop(int icon) {
        click("tab_machi");
        click("shop_icon_" + icon);
        click("enter_button");
    }

    @Test
    public void aTicketMakesItsStationReachable() throws Exception {
        PrefDAO.setMoney(context(), 600);
        startApp();
        click("tab_machi");
        // The town screen, the entrance and the shop all show money as the amount, a space and 円.
        assertEquals("600 円", text("money_label"));
        click("shop_icon_1");
        assertEquals("600 円", text("money_label_entrance"));
        click("back_button");
        click("shop_icon_1");
        click("enter_button");
        // The ticket shop lists one ticket for each station except the first, 19 of the 20.
        assertEquals(19, list("listview_machi_shop").getAdapter().getCount());
        tapRowButton("listview_machi_shop", 0); // 横浜行き切符, 500円
        assertEquals(100, PrefDAO.getMoney(context()));
        assertEquals("100 円", text("money_label_shop"));
        // Ticket 1 makes the second station row open its recipes instead of alerting.
        assertTrue(PrefDAO.hasTicket(context(), 1));
        click("close_button");
        assertNotNull(view("shop_icon_1"));

        click("tab_recipe");
        assertTrue(row("listview_station", 1).performClick());
        idle();
        assertEquals("横浜", text("station_name_label"));
    }

    @Test
    public void theMarketSellsMoreOfAnOwnedIngredient() throws Exception {
        PrefDAO.setMoney(context(), 100);
        PrefDAO.setSyokuzaiAmount(context(), 101, 0);
        startApp();
        enterShop(2);
        // An ingredient row shows the buy image even when 0 are owned. Buying adds one to stock
        // and takes 50.
        assertEquals(id("machi_btn_kounyu", "drawable"), shown(row("list", 0).findViewById(id("button", "id"))));
        tapRowButton("list", 0); // 米, 50円
        assertEquals(1, PrefDAO.getSyokuzaiAmount(context(), 101));
        assertEquals(50, PrefDAO.getMoney(context()));
        assertEquals("1", ((TextView) row("list", 0).findViewById(id("amount_label", "id"))).getText().toString());
    }

    @Test
    public void goodsGiveTheShopMoreSlots() throws Exception {
        PrefDAO.setMoney(context(), 3000);
        startApp();
        enterShop(3);
        tapRowButton("listview_machi_shop", 0); // 屋台の棚, 3,000円
        assertEquals(0, PrefDAO.getMoney(context()));
        assertTrue(PrefDAO.hasZakka(context(), 1));
        click("tab_shop");
        click("make_button");
        // Owning goods item 1 raises the make screen's capacity to 17.
        assertEquals("17", text("capacity_label"));
    }

    @Test
    public void buysWithExactMoneyButNotWhenShortOrAlreadyOwned() throws Exception {
        PrefDAO.setMoney(context(), 500);
        startApp();
        enterShop(1);
        tapRowButton("listview_machi_shop", 0);
        // Paying with exactly enough money leaves 0 and shows no alert.
        assertEquals(0, PrefDAO.getMoney(context()));
        assertTrue(PrefDAO.hasTicket(context(), 1));
        assertNull(latestAlert());

        // An owned ticket shows the bought image, and tapping it again charges nothing, even with
        // 5000 in hand.
        assertEquals(id("machi_btn_kounyu_zumi", "drawable"), shown(row("listview_machi_shop", 0).findViewById(id("button", "id"))));
        PrefDAO.setMoney(context(), 5000);
        tapRowButton("listview_machi_shop", 0);
        assertEquals(5000, PrefDAO.getMoney(context()));

        PrefDAO.setMoney(context(), 799);
        tapRowButton("listview_machi_shop", 1); // 小田原行き切符, 800円
        // Being one short of 800 gives the not-enough-money alert and leaves money and tickets
        // unchanged.
        assertEquals(string("MSG_MONEY_NOT_ENOUGH"), latestAlert());
        assertEquals(799, PrefDAO.getMoney(context()));
        assertFalse(PrefDAO.hasTicket(context(), 2));
    }

    @Test
    public void theRecordsIconOpensTheRecordsScreen() throws Exception {
        startApp();
        click("tab_machi");
        click("shop_icon_4");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), started.getComponent().getClassName());
    }
}
