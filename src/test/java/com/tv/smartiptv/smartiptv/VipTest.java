package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.tv.smartiptv.smartiptv.activities.PlayVideoActivity;
import com.tv.smartiptv.smartiptv.adapter.ChannelRvAdapter;

import iptv.backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The VIP jobs against the back end's stand-in, started here on a free loopback port with a playlist for one code.
 * HttpMethods reads iptv.base.url once, when first used: only this class may use it.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * This is the only code with a playlist file; the server answers status 404 for any other
     * code.
     */
    private static final String CODE = "ABCD1234";

    private Activity home;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        // The playlist has two entries, News with an empty tvg-logo and Sport with none, each
        // followed by its url.
        File data = Files.createTempDirectory("backend").toFile();
        Files.write(new File(data, CODE + ".m3u").toPath(), ("#EXTM3U\n#EXTINF:-1 tvg-logo=\"\",News\nhttp://host/news.m3u8\n"
                + "#EXTINF:-1,Sport\nhttp://host/sport.m3u8\n").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, and the actual port is read back from the
        // server's address.
        int port = BackendServer.start(0, data).getAddress().getPort();
        // Set before any test runs, so the app's first HTTP use reads this base URL.
        System.setProperty("iptv.base.url", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
    }

    /** ChannelActivity opened from the home tile by a user who entered this code by link. */
    private Activity channels(String code) throws Exception {
        // home is kept in a field so a test can later click the home screen's other tiles.
        home = Host.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("iptv://code/" + code)));
        Host.click(home.getWindow().getDecorView(), "Channel");
        Activity channels = Host.startNext();
        // The channel screen shows a ProgressDialog while fetching. Waiting until it no longer
        // shows means the server's response has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog was shown", progress instanceof ProgressDialog);
        Host.waitFor(() -> !progress.isShowing());
        return channels;
    }

    private static ChannelRvAdapter list(Activity channels) {
        // The list's RecyclerView is expected to be the first child of the content view.
        return (ChannelRvAdapter) ((RecyclerView) ((ViewGroup) Host.content(channels)).getChildAt(0)).getAdapter();
    }

    private static Intent played() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Host.next is polled because the play intent starts only after asynchronous work. The
        // assignment inside the lambda keeps the intent in the one-element array.
        Host.waitFor(() -> (next[0] = Host.next()) != null);
        assertEquals(PlayVideoActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void serverChannelsAreListedForAKnownCode() throws Exception {
        ChannelRvAdapter list = list(channels(CODE));
        assertEquals(2, list.getItemCount());
        assertEquals("News", list.getItem(0).getName());
        // The server encrypts each url with a password derived from the code, so the adapter holds
        // ciphertext rather than a url.
        assertFalse("the url comes encrypted", list.getItem(0).getUrl().startsWith("http"));
        assertEquals("Long press a channel to add it to your favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCodeListsNothing() throws Exception {
        assertEquals(0, list(channels("ZZZZ9999")).getItemCount());
        // For an unknown code the list stays empty and the latest toast is still the one from
        // saving the code, so the favourites hint appears only when channels arrive.
        assertEquals("the code link's toast, no hint", "Saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encryptedChannelIsDecryptedAndPlayedAsVip() throws Exception {
        Host.click(channels(CODE).getWindow().getDecorView(), "Sport");
        Intent play = played();
        // Clicking a row decrypts its url before playing, and server channels are played with
        // PLAY_TYPE "vip".
        assertEquals("http://host/sport.m3u8", play.getStringExtra("CHANNEL_PATH"));
        assertEquals("vip", play.getStringExtra("PLAY_TYPE"));
    }

    @Test
    public void favouriteOfAServerChannelIsDecryptedAndPlayedAsVip() throws Exception {
        ((View) Host.find(channels(CODE).getWindow().getDecorView(), "News").getParent()).performLongClick();
        // Long-pressing the News row's parent adds it to favourites. The Favorite screen opened
        // from home must still decrypt that url and play it as vip.
        Host.click(home.getWindow().getDecorView(), "Favorite");
        Host.click(Host.startNext().getWindow().getDecorView(), "News");
        Intent play = played();
        assertEquals("http://host/news.m3u8", play.getStringExtra("CHANNEL_PATH"));
        assertEquals("vip", play.getStringExtra("PLAY_TYPE"));
    }

    @Test
    public void refusedHeartbeatStopsPlaybackAndOkGoesBack() throws Exception {
        channels(CODE);
        Intent intent = new Intent(home, PlayVideoActivity.class)
                .putExtra("CHANNEL_PATH", "http://host/news.m3u8").putExtra("PLAY_TYPE", "vip");
        // The player is started directly with a vip intent; it sends the heartbeat, which the
        // server always answers with 403 and the info text checked below.
        Activity player = Host.start(PlayVideoActivity.class, intent);
        VideoView video = (VideoView) Host.content(player);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your subscription could not be verified", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the refusal, no URI has been set on the VideoView.
        assertNull(shadowOf(video).getVideoURIString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking OK must finish the player; it is polled because finishing may happen through
        // posted work.
        Host.waitFor(player::isFinishing);
    }
}
