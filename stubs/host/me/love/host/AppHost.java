package me.love.host;

import android.app.Activity;

import java.io.File;

import app.util.AppUtils;
import me.love.android.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app the way Android does, under Robolectric as its
 * host. Robolectric creates the Application, then the launcher Main, or the screen named by
 * -Dscreen=Name (a class of me.love.android.activity), as Android's activity manager can start any
 * screen by name. It lets the app run, then prints the screen in front, its visible texts and
 * the path of a PNG picture of it. Not a test: it stays out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Class<? extends Activity> first = screen.isEmpty() ? Main.class
                : Class.forName("me.love.android.activity." + screen).asSubclass(Activity.class);
        System.out.println("server: " + Host.server().baseUrl());
        System.out.println("launching " + first.getName());
        Activity launched = Host.launch(first);
        if (first != Main.class) {
            AppUtils.init(launched); // the screen measuring that Main does behind its check
        }
        Host.run(Long.getLong("runMillis", 3000));
        Activity front = Host.front();
        if (front == null) {
            System.out.println(first.getSimpleName() + " closed at once: no screen is left"
                    + (first == Main.class ? " (the app's signing certificate does not match Main's check)" : ""));
            return;
        }
        System.out.println("in front: " + front.getClass().getName());
        for (String text : Host.texts()) {
            System.out.println("  " + text);
        }
        File png = Host.screenshot(new File("target/screens/" + front.getClass().getSimpleName() + ".png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
