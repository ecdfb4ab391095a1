/*
 * Checks the catalogue for ekiben and for ingredients. It covers tab counts, page labels, per-slot
 * names and numbers, and unknown entries shown as ？？？. It also checks the detail popup that only
 * known entries open, page wrap-around, and that leaving the catalogue releases its tabs. popups
 * counts open popups, and page turns a page and waits for it to settle.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.selnovo.game.db.PrefDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZukanTest extends AppTestBase {

    private int popups() {
        return ((ViewGroup) view("container_popup")).getChildCount();
    }

    private void page(String button) {
        click(button);
        // Idles a second so the page turn finishes before labels are read.
        idleFor(1000);
    }

    @Test
    public void theEkibenCatalogueShowsDevelopedEkibenPageByPage() throws Exception {
        PrefDAO.setEkibenCreated(context(), 1);
        PrefDAO.setEkibenCreated(context(), 7);
        startApp();
        click("tab_zukan");
        assertEquals("3", text("tab_zukan_ekiben_text"));
        assertEquals("1 / 10", text("page_label"));
        assertEquals("東京", text("station_label1"));
        assertEquals("塩むすび弁当", text("item_label_11"));
        assertEquals("No. 01", text("number_label_11"));
        // An undeveloped entry shows ？？？ and the no-image icon.
        assertEquals("？？？", text("item_label_12"));
        assertEquals(id("zukan_no_image_ekiben", "drawable"), shown(view("icon_12")));

        // An unknown entry opens no popup.
        click("icon_12");
        assertEquals(0, popups());
        click("icon_11");
        assertEquals("塩むすび弁当", text("popup_name_label"));
        assertEquals("東京", text("detail_label2"));
        click("close_popup_button");
        idleFor(1000);
        assertEquals(0, popups());

        // Going back from page 1 wraps to 10 of 10; two steps forward then wrap through page 1 to
        // page 2.
        page("prev_button");
        assertEquals("10 / 10", text("page_label"));
        assertEquals("函館", text("station_label2"));
        page("next_button");
        page("next_button");
        assertEquals("2 / 10", text("page_label"));
        assertEquals("あじ押し寿司", text("item_label_11"));

        // Leaving the catalogue releases its tabs.
        View tab = view("tab_zukan_syokuzai");
        click("tab_shop");
        // Once the shop tab replaces the catalogue, the catalogue's tab no longer holds a click
        // listener.
        assertFalse(tab.hasOnClickListeners());
    }

    @Test
    public void theIngredientCatalogueShowsOwnedIngredients() throws Exception {
        PrefDAO.setSyokuzaiAmount(context(), 101, 0);
        PrefDAO.setSyokuzaiAmount(context(), 525, 2);
        startApp();
        click("tab_zukan");
        // An amount of 0 still counts as owned, so both 101 and 525 are counted.
        assertEquals("2", text("tab_zukan_syokuzai_text"));
        click("tab_zukan_syokuzai");
        assertEquals("1 / 9", text("page_label"));
        assertEquals("米", text("item_label_11"));
        assertEquals("？？？", text("item_label_12"));
        click("icon_11");
        assertEquals("米", text("popup_name_label"));
        click("close_popup_button");
        idleFor(1000);
        assertEquals(0, popups());

        page("prev_button");
        assertEquals("9 / 9", text("page_label"));
        assertEquals("昆布", text("item_label_32"));
        // The last page is not full, so slot 33 shows no number.
        assertEquals("", text("number_label_33"));
    }
}
