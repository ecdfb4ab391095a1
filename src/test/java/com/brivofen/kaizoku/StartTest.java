package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startsThroughTheSplashToTheHomeScreenOnTheShopTab() throws Exception {
        startApp();
        assertNull(view("splash"));
        assertNotNull(view("container_shop"));
        assertEquals(id("common_btn_ekiben_highlighted", "drawable"), shown(view("tab_shop")));
        assertEquals(id("common_btn_recipe", "drawable"), shown(view("tab_recipe")));
    }

    @Test
    public void closingTheAppReleasesTheHomeScreen() throws Exception {
        startApp();
        View tab = view("tab_recipe");
        assertTrue(tab.hasOnClickListeners());
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(tab.hasOnClickListeners());
    }
}
