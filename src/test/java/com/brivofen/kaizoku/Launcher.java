package com.brivofen.kaizoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: starts MainActivity, lets the splash hand over to the home screen and saves
 * the window as target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestBase {

    /**
     * Asserts only that the home screen opens; its output is the saved picture.
     */
    @Test
    public void start() throws Exception {
        startApp();
        View window = activity.getWindow().getDecorView();
        // Takes the decor view's laid-out size; the 360x640 dp display at xhdpi (2x) is 720x1280
        // px, and NATIVE graphics mode draws real pixels.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, so the target folder under the working directory must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/screen.png");
    }
}
