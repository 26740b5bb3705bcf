package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.tv.smartiptv.smartiptv.activities.ChannelActivity;
import com.tv.smartiptv.smartiptv.activities.FavoriteActivity;
import com.tv.smartiptv.smartiptv.activities.SearchActivity;
import com.tv.smartiptv.smartiptv.activities.SettingActivity;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The .invalid host is never contacted, because this text is only served and compared as
     * bytes.
     */
    private static final String PLAYLIST = "#EXTM3U\n#EXTINF:-1,One\nhttp://example.invalid/one\n";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
    }

    @Test
    public void phoneHomeShowsTilesThatOpenTheirScreens() {
        checkHome(MainActivity.class);
    }

    @Test
    public void tvHomeShowsTilesThatOpenTheirScreens() {
        checkHome(MainActivityTv.class);
    }

    private void checkHome(Class<? extends Activity> home) {
        Activity activity = Host.start(home, new Intent(Intent.ACTION_MAIN));
        String uid = SharedUtil.getUID(app);
        // Only the UID's length, 36, is checked, not its content.
        assertEquals(36, uid.length());
        assertTrue(SharedUtil.getInstallTime(app) > 0);
        // Pins the version text and base text size, so changing either constant fails here.
        assertEquals("1.0", Constant.CURRENT_VERSION);
        assertEquals(18, Constant.BASE_TEXT_SIZE);
        View root = activity.getWindow().getDecorView();
        assertNotNull(Host.find(root, "Smart IPTV"));
        String[] tiles = {"Channel", "Favorite", "Search", "Setting"};
        Class<?>[] screens = {ChannelActivity.class, FavoriteActivity.class, SearchActivity.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // The tile is the label's parent LinearLayout, and its first child is the icon.
            LinearLayout tile = (LinearLayout) Host.find(root, tiles[i]).getParent();
            assertNotNull(((ImageView) tile.getChildAt(0)).getDrawable());
            Host.click(root, tiles[i]);
            // next skips the permission-request intents, which have no component.
            Intent next = Host.next();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        Host.click(root, "Channel");
        // The Channel tile tells ChannelActivity to show the live type.
        assertEquals("live", Host.next().getStringExtra(Constant.CHANNEL_TYPE));
        Host.click(root, "Setting");
        // Setting is started for a result with request code 1000, so its result comes back to the
        // home.
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A second start on the same preferences imitates a relaunch.
        Host.start(home, new Intent(Intent.ACTION_MAIN));
        assertEquals("the UID is kept", uid, SharedUtil.getUID(app));
    }

    @Test
    public void codeLinkMakesTheUserVipOnCreateAndOnNewIntent() {
        // setup runs the create, start and resume steps with the link as the launch intent.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, link("iptv://code/ABCD1234")).setup();
        assertEquals("ABCD1234", SharedUtil.getString(app, SharedUtil.USER_CODE, ""));
        assertEquals("vip", SharedUtil.getString(app, SharedUtil.USER_TYPE, ""));
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // newIntent delivers the link to the already running activity, so the onNewIntent path is
        // covered as well.
        home.newIntent(link("iptv://code/WXYZ9876"));
        assertEquals("WXYZ9876", SharedUtil.getString(app, SharedUtil.USER_CODE, ""));
        home.newIntent(link("iptv://code/SHORT12"));
        // WXYZ9876 has 8 characters and SHORT12 has 7, so the shorter code leaves the stored one
        // unchanged.
        assertEquals("a code of another length is ignored", "WXYZ9876", SharedUtil.getString(app, SharedUtil.USER_CODE, ""));
    }

    @Test
    public void playlistLinkDownloadsThePlaylistWithItsQueryAsNormalUser() throws Exception {
        byte[] playlist = PLAYLIST.getBytes(StandardCharsets.UTF_8);
        // The base server answers with an empty body. HttpServer sends each request to the context
        // with the longest matching path prefix, so /list.m3u reaches the handler below.
        HttpServer server = Host.serve(new byte[0]);
        server.createContext("/list.m3u", exchange -> {
            // The raw query must arrive exactly as written in the link. Any other request gets
            // 403, where a length of -1 means no body.
            boolean asked = "user=a&pass=b".equals(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(asked ? 200 : 403, asked ? playlist.length : -1);
            exchange.getResponseBody().write(asked ? playlist : new byte[0]);
            exchange.close();
        });
        try {
            // Each home starts from the same state: a code set, no toasts and no file. Each home
            // must therefore do the download itself.
            for (Class<? extends Activity> home : Arrays.asList(MainActivity.class, MainActivityTv.class)) {
                SharedUtil.putString(app, SharedUtil.USER_CODE, "ABCD1234");
                ShadowToast.reset();
                File file = new File(Host.channelsDir(), "channel.m3u");
                file.delete();
                Host.start(home, link("iptv://url/" + Host.url(server, "/list.m3u?user=a&pass=b")));
                assertEquals("normal", SharedUtil.getString(app, SharedUtil.USER_TYPE, ""));
                assertEquals("", SharedUtil.getString(app, SharedUtil.USER_CODE, null));
                Host.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals(PLAYLIST, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                // More than just the final toast is shown during the download.
                assertTrue(ShadowToast.shownToastCount() >= 2);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void playlistThatCannotBeReachedGivesTheFailureToast() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 gives a port that is most likely free, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Host.channelsDir();
        Host.start(MainActivity.class, link("iptv://url/http://127.0.0.1:" + closedPort + "/list.m3u"));
        Host.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave no playlist file behind.
        assertFalse(new File(app.getFilesDir(), "channels/channel.m3u").exists());
    }

    private static Intent link(String uri) {
        // Built as a link arrives from outside the app: a VIEW action with the parsed URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
