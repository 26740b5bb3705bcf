/*
 * Drives the add screen opened from the phone home's Search tile by typing into its code-or-URL
 * field and pressing Add or Play. Each test checks the saved user code and type, the toasts, the
 * downloaded file or the next started activity. A code such as ABCD1234 makes the user vip. An
 * http playlist URL is downloaded to channels/channel.m3u and makes the user normal with the code
 * cleared. Other text changes nothing. Play only starts the player for an http URL.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tv.smartiptv.smartiptv.activities.PlayVideoActivity;
import com.tv.smartiptv.smartiptv.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddScreenTest {

    /**
     * Robolectric gives each test a fresh application, so preferences start empty in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private View screen;

    @Before
    public void openAddScreen() throws Exception {
        // Must run first, so the DBHelper singleton is reset and the library providers exist
        // before any activity starts.
        Host.startProcess();
        Activity home = Host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.click(home.getWindow().getDecorView(), "Search");
        // Robolectric only records the started intent, so startNext builds that activity itself.
        screen = Host.startNext().getWindow().getDecorView();
    }

    private void enter(String text, String button) {
        ((EditText) Host.find(screen, "Enter a code or a playlist URL")).setText(text);
        Host.click(screen, button);
    }

    @Test
    public void addWithACodeMakesTheUserVip() {
        enter("ABCD1234", "Add");
        assertEquals("ABCD1234", SharedUtil.getString(app, SharedUtil.USER_CODE, ""));
        assertEquals("vip", SharedUtil.getString(app, SharedUtil.USER_TYPE, ""));
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addWithAPlaylistUrlDownloadsItAsNormalUser() throws Exception {
        SharedUtil.putString(app, SharedUtil.USER_CODE, "ABCD1234");
        // The server answers every path with this one-line playlist.
        HttpServer server = Host.serve("#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
        try {
            // Registers free space for the download folder, since the download is otherwise
            // refused.
            Host.channelsDir();
            enter(Host.url(server, "/list.m3u"), "Add");
            assertEquals("normal", SharedUtil.getString(app, SharedUtil.USER_TYPE, ""));
            // Uses null as the default, so a removed key would fail: the code must be stored as an
            // empty string.
            assertEquals("", SharedUtil.getString(app, SharedUtil.USER_CODE, null));
            // The download finishes off the main thread, so waitFor runs the main looper until the
            // success toast arrives.
            Host.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("#EXTM3U\n", new String(Files.readAllBytes(
                    new File(app.getFilesDir(), "channels/channel.m3u").toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void addWithOtherTextOrNothingChangesNothing() {
        // An ftp URL and empty input must both leave the user type unset and show no toast.
        for (String text : new String[]{"ftp://host/list", ""}) {
            enter(text, "Add");
            assertNull(SharedUtil.getString(app, SharedUtil.USER_TYPE, null));
            // Because the first pass asserts no toast at all, the second pass proves that neither
            // input produced one.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void playWithAUrlPlaysItAndOtherTextDoesNothing() {
        enter("rtmp://host/live", "Play");
        // An rtmp URL starts nothing, so next finds no intent with a component.
        assertNull(Host.next());
        enter("http://host/live.m3u8", "Play");
        Intent play = Host.next();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://host/live.m3u8", play.getStringExtra("CHANNEL_PATH"));
        // The player receives the typed URL under CHANNEL_PATH and the play type normal.
        assertEquals("normal", play.getStringExtra("PLAY_TYPE"));
    }
}
