package com.smart.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.ChatServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Locale;

import unnamed.ChatManager;

/**
 * The program, run by ./run.sh (not a test: `mvn test` leaves it out). Robolectric is the Android host: it has
 * created SmartApplication; this does the host's remaining part (the manifest's providers), starts the stand-in
 * servers, launches MainActivity and the screens its menu opens, lets the main looper run, and prints what each
 * screen shows, then the requests the backend stand-in received. Where Robolectric's native graphics run (./run.sh turns them on for Linux x86_64 only) it also
 * writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppTestRule.runManifestProviders();
        BackendServer backend = BackendServer.start(RuntimeEnvironment.getApplication());
        ChatServerStub chat = new ChatServerStub();
        chat.start(Uri.parse(ChatManager.getServerUrl(RuntimeEnvironment.getApplication())).getPort());
        try {
            MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(),
                    MainActivity.class), backend);
            show("main", main);
            RoboMenu menu = new RoboMenu(main);
            main.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  [menu item] \"" + menu.getItem(i).getTitle() + "\" (tap)");
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                System.out.println("== menu item \"" + item.getTitle() + "\" tapped ==");
                shadowOf(main).clickMenuItem(item.getItemId());
                Activity screen = open(shadowOf(main).getNextStartedActivity(), backend);
                show(item.getTitle().toString().toLowerCase(Locale.ROOT).replace(' ', '-'), screen);
            }
            System.out.println("== backend stand-in received ==");
            for (BackendServer.Request request : backend.requests()) {
                System.out.println("  " + request + "  (Authorization: " + request.header("Authorization") + ")");
            }
        } finally {
            backend.stop();
            chat.stop();
        }
    }

    /**
     * Launches the activity the intent names: created, started, resumed and shown in its window, then the main looper
     * runs.
     */
    private static Activity open(Intent intent, BackendServer backend) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().visible();
        settle(backend);
        return controller.get();
    }

    /** Lets the main looper run with real time until the backend has had no new request for a second. */
    private static void settle(BackendServer backend) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15_000;
        int seen = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            int now = backend.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static void show(String name, Activity activity) throws IOException {
        System.out.println("== screen: " + activity.getClass().getSimpleName()
                + " (title \"" + activity.getTitle() + "\") ==");
        View decor = activity.getWindow().getDecorView();
        print(decor);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && decor.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file.getPath());
        }
    }

    /** Prints the visible texts and controls of a view tree, one line each. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof EditText) {
            line = "\"" + ((EditText) view).getText() + "\" hint \"" + ((EditText) view).getHint() + "\"";
        } else if (view instanceof CompoundButton) {
            line = "\"" + ((TextView) view).getText() + "\" " + (((CompoundButton) view).isChecked() ? "on" : "off");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            line = "page " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof ImageView && (view.isClickable() || view.getContentDescription() != null)) {
            line = "image \"" + view.getContentDescription() + "\"";
        } else if (view.isClickable() && !(view instanceof ViewGroup)) {
            line = "control";
        }
        if (line != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + idName(view) + "] "
                    + line.replace('\n', ' ') + (view.isClickable() ? " (tap)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
