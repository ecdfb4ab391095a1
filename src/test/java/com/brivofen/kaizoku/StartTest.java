package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
        ImageView shopTab = (ImageView) view("tab_shop");
        assertEquals(id("common_btn_ekiben_highlighted", "drawable"),
                shadowOf(((BitmapDrawable) shopTab.getDrawable()).getBitmap()).getCreatedFromResId());
    }
}
