/*
 * Tests the recipe tab. The station list shows reachability and development state, and development
 * means picking up to three ingredients and one of six cooking methods, then getting success or
 * failure. choose finds an ingredient's tab from its type, and develop steps through the method
 * screen. Stock is checked after each step, since a pick takes one at once and cancelling or
 * quitting returns it.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.SyokuzaiCSV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest extends AppTestBase {

    private void openRecipesOfTokyo() {
        click("tab_recipe");
        assertTrue(row("listview_station", 0).performClick());
        idle();
    }

    /** Step 1: picks an ingredient from its kind's tab. */
    private void choose(int syokuzaiId) {
        int type = SyokuzaiCSV.getInstance(context()).get(syokuzaiId).getType();
        // Type 1 ingredients sit under tab_yasai and type 5 under tab_gyokai. Every other type is
        // looked for under tab_niku.
        click(type == 1 ? "tab_yasai" : type == 5 ? "tab_gyokai" : "tab_niku");
        ListAdapter adapter = list("list").getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are ingredient ids boxed as Integer, so the row is found by id rather
            // than by position.
            if ((Integer) adapter.getItem(i) == syokuzaiId) {
                tapRowButton("list", i);
                return;
            }
        }
        throw new AssertionError("ingredient " + syokuzaiId + " is listed");
    }

    private void develop(int cook) {
        click("next_step_button");
        click("chouri_" + cook);
        click("next_step_button");
    }

    private Bitmap.Config config(String name) {
        return ((BitmapDrawable) ((ImageView) view(name)).getDrawable()).getBitmap().getConfig();
    }

    private int amount(int syokuzaiId) {
        return PrefDAO.getSyokuzaiAmount(context(), syokuzaiId);
    }

    @Test
    public void stationsShowWhatCanBeReachedAndDevelopedAndOpenTheirRecipes() throws Exception {
        // Tokyo's three ekiben are created first, so Tokyo shows no undeveloped icon while
        // Yokohama does.
        for (int id = 1; id <= 3; id++) {
            PrefDAO.setEkibenCreated(context(), id);
        }
        startApp();
        click("tab_recipe");
        assertEquals(20, list("listview_station").getAdapter().getCount());
        View tokyo = row("listview_station", 0);
        View yokohama = row("listview_station", 1);
        assertEquals(id("recipe_table_ekilist_off", "drawable"), shown(tokyo.findViewById(id("background_listview", "id"))));
        assertEquals(id("recipe_table_ekilist_noticket", "drawable"), shown(yokohama.findViewById(id("background_listview", "id"))));
        assertEquals(0, shown(tokyo.findViewById(id("has_mikaihatsu_icon", "id"))));
        assertEquals(id("recipe_icon_mikaihatsu", "drawable"), shown(yokohama.findViewById(id("has_mikaihatsu_icon", "id"))));

        assertTrue(yokohama.performClick());
        idle();
        // A station without a ticket shows an alert and opens nothing in the front container.
        assertEquals(string("MSG_KIPPU_NEEDED"), latestAlert());
        assertEquals(0, ((ViewGroup) view("container_home_front_contents")).getChildCount());

        assertTrue(tokyo.performClick());
        idle();
        assertEquals("東京", text("station_name_label"));
        assertEquals(3, list("listview_recipe").getAdapter().getCount());
        click("back_button");
        assertEquals(0, ((ViewGroup) view("container_home_front_contents")).getChildCount());
        // Only Tokyo, the station the player is at, shows the current-station icon.
        assertEquals(id("recipe_icon_genzai", "drawable"), shown(row("listview_station", 0).findViewById(id("current_station_icon", "id"))));
        assertEquals(0, shown(row("listview_station", 1).findViewById(id("current_station_icon", "id"))));
    }

    @Test
    public void theRightIngredientsAndMethodDevelopTheEkiben() throws Exception {
        PrefDAO.setSyokuzaiAmount(context(), 101, 1);
        startApp();
        openRecipesOfTokyo();
        tapRowButton("listview_recipe", 0); // 塩むすび弁当: 米, そのまま
        assertNotEquals(Bitmap.Config.ALPHA_8, config("quit_button"));
        assertNotEquals(Bitmap.Config.ALPHA_8, config("next_step_button"));
        choose(101);
        // Picking an ingredient takes it from stock at once, so 1 becomes 0.
        assertEquals(0, amount(101));
        assertEquals(id("syokuzai_item_101", "drawable"), shown(view("syokuzai_1")));
        click("next_step_button");
        assertEquals(id("recipe_btn_chouri1", "drawable"), shown(view("chouri_1")));
        click("chouri_1");
        // The chosen method switches to its _on image, and the other methods keep their plain
        // images.
        assertEquals(id("recipe_btn_chouri1_on", "drawable"), shown(view("chouri_1")));
        assertEquals(id("recipe_btn_chouri2", "drawable"), shown(view("chouri_2")));
        click("next_step_button");
        assertEquals("塩むすび弁当", text("ekiben_name_label"));
        assertEquals("東京", text("station_name_label_kaihatsu_success"));
        assertNotEquals(Bitmap.Config.ALPHA_8, config("kanban_kaihatsu_success"));
        assertTrue(PrefDAO.isEkibenCreated(context(), 1));
        click("close_button");
        assertEquals(View.VISIBLE, row("listview_recipe", 0).findViewById(id("sumi_icon", "id")).getVisibility());
    }

    @Test
    public void developmentMatchesTheRecipeInAnyOrderButNotAnotherMethodOrCount() throws Exception {
        for (int id : new int[] { 101, 405, 406 }) {
            PrefDAO.setSyokuzaiAmount(context(), id, 3);
        }
        startApp();
        openRecipesOfTokyo();
        tapRowButton("listview_recipe", 1); // 鶏そぼろ弁当: 米, 鶏ひき肉, 卵, ご飯とコラボ
        choose(405);
        choose(101);
        // Two of the three ingredients fail even with the right method, because the count must
        // match.
        develop(2);
        assertNotNull(view("background_kaihatsu_failed"));
        click("close_button");
        assertFalse(PrefDAO.isEkibenCreated(context(), 2));

        tapRowButton("listview_recipe", 1);
        choose(406);
        choose(405);
        choose(101);
        // All three ingredients with the wrong method fail as well.
        develop(3);
        assertNotNull(view("background_kaihatsu_failed"));
        click("close_button");
        assertFalse(PrefDAO.isEkibenCreated(context(), 2));

        tapRowButton("listview_recipe", 1);
        choose(406);
        choose(405);
        choose(101);
        // The same three picked in reverse order succeed with method 2, so the order of picks
        // doesn't matter.
        develop(2);
        assertEquals("鶏そぼろ弁当", text("ekiben_name_label"));
        assertTrue(PrefDAO.isEkibenCreated(context(), 2));
        // Every try used its ingredients up.
        assertEquals(0, amount(101));
        assertEquals(0, amount(405));
        // 406 was picked in two of the tries, leaving 1 of its 3.
        assertEquals(1, amount(406));
    }

    @Test
    public void cancellingAndQuittingGiveTheIngredientsBack() throws Exception {
        PrefDAO.setSyokuzaiAmount(context(), 101, 3);
        PrefDAO.setSyokuzaiAmount(context(), 406, 1);
        PrefDAO.setSyokuzaiAmount(context(), 405, 0);
        startApp();
        openRecipesOfTokyo();
        tapRowButton("listview_recipe", 0);
        choose(405);
        // 405 has no stock, so choosing it alerts and adds nothing.
        assertEquals(string("MSG_SYOKUZAI_NOT_ENOUGH"), latestAlert());
        choose(101);
        choose(406);
        choose(101);
        choose(101);
        // The fourth pick alerts. Stock shows that only three were taken: 101 twice and 406 once.
        assertEquals(string("MSG_MAX_SELECT_SYOKUZAI"), latestAlert());
        assertEquals(1, amount(101));
        assertEquals(0, amount(406));

        click("cancel_button_2");
        // Cancelling slot 2 returns its 406 and empties that slot, and slot 3 does not move up.
        assertEquals(1, amount(406));
        assertEquals(0, shown(view("syokuzai_2")));
        assertEquals(View.INVISIBLE, view("cancel_button_2").getVisibility());
        assertEquals(id("syokuzai_item_101", "drawable"), shown(view("syokuzai_3")));

        click("next_step_button");
        click("prev_step_button");
        // Going to the methods and back keeps each ingredient in its slot.
        assertEquals(id("syokuzai_item_101", "drawable"), shown(view("syokuzai_1")));
        assertEquals(id("syokuzai_item_101", "drawable"), shown(view("syokuzai_3")));
        click("next_step_button");
        click("quit_button");
        // Quitting from the method step returns both picks of 101 and goes back to the recipe
        // list.
        assertEquals(3, amount(101));
        assertNotNull(view("listview_recipe"));

        tapRowButton("listview_recipe", 0);
        choose(406);
        click("quit_button");
        assertEquals(1, amount(406));
        assertNotNull(view("listview_recipe"));
    }
}
