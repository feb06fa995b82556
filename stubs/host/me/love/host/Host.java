package me.love.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.love.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the parts of Android that Robolectric leaves to its caller: the activity manager
 * (it starts the activity and service that the app asks for, hands results back to the caller
 * that asked for one, and brings the caller back when the top screen finishes), the passing of
 * time, and the screen (its texts and a picture of it). Runs and tests drive the app through it.
 */
public final class Host {

    private static Server server;
    /** The app's screens, from the first one launched to the one in front. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each screen on the stack, the request code that its caller started it with, or -1. */
    private static final List<Integer> requestCodes = new ArrayList<>();
    /** The services that run, by class: a second start reaches the running one. */
    private static final java.util.Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<>();

    private Host() {
    }

    /** A fresh replacement server on a free port of this machine, stopping the one before. */
    public static Server startServer() {
        try {
            if (server != null) {
                server.shutdown();
            }
            server = Server.start(0);
            services.clear();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Server server() {
        return server;
    }

    /** Launches a screen as the activity manager does for a tap on the launcher or an intent. */
    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        stack.clear();
        requestCodes.clear();
        start(intent, -1);
        T first = (T) front();
        settle();
        return first;
    }

    /** The screen in front, or null when the app has no screen left. */
    public static Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for the given time: its threads answer, delayed work comes due. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            settle();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the app run until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; in front: " + describe());
            }
            sleep();
        }
    }

    /** Runs what is due on the main thread, then does what the app asked of the system. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            Intent fromApp = shadowOf(app).getNextStartedActivity();
            if (fromApp != null) {
                // Robolectric logs each start twice: here, and with its request code (-1 for none) in the list that
                // getNextStartedActivityForResult reads; taken from both, it is started once.
                ShadowActivity.IntentForResult next = stack.isEmpty() ? null
                        : shadowOf(stack.get(stack.size() - 1).get()).getNextStartedActivityForResult();
                start(fromApp, next == null ? -1 : next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts shown by the screen in front, by a dialog over it and by the latest toast. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = front();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts, true);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts, true);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            collect(toast.getView(), texts, false);
        } else if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** Whether the screen in front or a dialog over it shows the text. */
    public static boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Draws the screen in front into a PNG file (Robolectric's native graphics). */
    public static File screenshot(File file) throws IOException {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static String describe() {
        Activity activity = front();
        return (activity == null ? "no screen" : activity.getClass().getName()) + " " + texts();
    }

    /** A toast's view is never attached: for it only the views' own visibility counts. */
    private static void collect(View view, List<String> texts, boolean attached) {
        if (attached ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, attached);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, int requestCode) {
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            return; // an intent for another app (settings, market, camera): no such screen here
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        stack.add(controller);
        requestCodes.add(requestCode);
        if (!controller.get().isFinishing()) {
            controller.windowFocusChanged(true);
        }
    }

    private static void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        if (index > 0 && requestCode >= 0) {
            ShadowActivity finishedShadow = shadowOf(finished);
            shadowOf(stack.get(index - 1).get()).receiveResult(finished.getIntent(),
                    finishedShadow.getResultCode(), finishedShadow.getResultIntent());
        }
        controller.pause().stop().destroy();
        if (index == stack.size() && index > 0) {
            stack.get(index - 1).resume();
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> running = services.get(type);
            if (running == null) {
                running = Robolectric.buildService(type, intent).create();
                services.put(type, running);
            }
            running.startCommand(0, 1);
        } catch (ClassNotFoundException | NullPointerException e) {
            // a service of another app
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
