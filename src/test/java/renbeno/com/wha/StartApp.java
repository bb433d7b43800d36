/*
 * Lays the fully set-up LoginPage window out at exactly 480 by 800 pixels so it can be printed and
 * drawn without a real screen, and stops the backend in the finally block even when a later step
 * throws.
 */
package renbeno.com.wha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import renbeno.com.wha.activity.LoginPage;

/**
 * The start (README): the backend stand-in on the port the Setting presets name, then the launcher,
 * LoginPage, in Robolectric; prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Set before anything below runs, so code that reads the java.vm.name property sees Dalvik
        // rather than the host JVM's name.
        System.setProperty("java.vm.name", "Dalvik");
        // Called outside the try, so if the port is taken this throws and there is no backend to
        // stop.
        Backend backend = Backend.start(8080);
        try {
            LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
            View root = page.getWindow().getDecorView();
            // Measuring and laying out at fixed sizes gives the window real bounds, which draw and
            // print below need.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            print(root);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/start.png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("LoginPage shown, backend at " + backend.url() + ", screenshot " + file.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks depth-first, parent before children. An empty field prints its hint, and a view with
     * neither text nor hint prints [null].
     */
    private void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("[" + (text.getText().length() > 0 ? text.getText() : text.getHint()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
