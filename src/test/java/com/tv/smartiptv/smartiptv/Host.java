package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.tv.smartiptv.smartiptv.database.DBHelper;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What Android does around the app, for the tests and the launcher: providers, starts, the main looper. */
public final class Host {

    private Host() {
    }

    /**
     * What a new process of the app starts with: no DBHelper yet (Robolectric keeps static fields from test to test),
     * and the manifest's providers, where Picasso and okdownload take their context.
     */
    public static void startProcess() throws ReflectiveOperationException {
        Field dbHelper = DBHelper.class.getDeclaredField("instance");
        dbHelper.setAccessible(true);
        dbHelper.set(null, null);
        for (String library : new String[]{"com.squareup.picasso", "com.liulishuo.okdownload"}) {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .acquireContentProviderClient("com.tv.smartiptv.smartiptv." + library);
        }
    }

    /** A loopback HTTP server on a free port that answers every GET with this body; its base URL is its address. */
    public static HttpServer serve(final byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Free space where the playlist is downloaded: okdownload checks it, and Robolectric's file system has none. */
    public static File channelsDir() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "channels");
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        return dir;
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** What the activity set as its content view. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The next activity that the app asked for, past the permission requests (which have no component). */
    public static Intent next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The next activity that the app asked for, started as Android would. */
    public static Activity startNext() throws ClassNotFoundException {
        Intent next = next();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper, its clock going with real time, until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Clicks the text as a user's tap does: on the nearest view around it that takes clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view that shows this text, or this hint, as the user sees it. */
    public static View find(View root, String text) {
        if (root instanceof TextView && (text.contentEquals(((TextView) root).getText())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
