/*
 * Robolectric tests of PlayVideoActivity: one drives it with intents carrying a channel path and
 * checks its VideoView through the shadow, the other toggles Constant.WIFI_REMINDER and fakes
 * connectivity changes to check the Wi-Fi warning dialog and the NetworkWatcher registration. Each
 * test starts from Host.startProcess(). Constant.WIFI_REMINDER is static state shared across
 * activities, so the second test sets it explicitly before building each activity.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.tv.smartiptv.smartiptv.activities.PlayVideoActivity;
import com.tv.smartiptv.smartiptv.service.NetworkWatcher;
import com.tv.smartiptv.smartiptv.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * network() and watching() both use this application, so the connectivity broadcast and the
     * registered-receiver list refer to the same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
    }

    /**
     * Both tests launch the player through this intent; "CHANNEL_PATH" carries the stream and
     * "normal" is the non-VIP play type, as opposed to the "vip" type the VIP tests expect.
     */
    private static Intent play(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("CHANNEL_PATH", path).putExtra("PLAY_TYPE", "normal");
    }

    @Test
    public void playsThePathKeepsTheScreenOnAndANewIntentPlaysTheNewPath() {
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, play("http://host/one.m3u8")).setup();
        // Host.content gives the activity's content view, expected to be the VideoView itself. The
        // same shadow is checked again after newIntent, so the second path must reach this
        // existing view.
        ShadowVideoView video = shadowOf((VideoView) Host.content(player.get()));
        assertEquals("http://host/one.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Masks the window flags: the keep-screen-on bit must be set while playing.
        assertTrue((player.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        player.newIntent(play("http://host/two.m3u8"));
        assertEquals("http://host/two.m3u8", video.getVideoURIString());
        // An intent without extras must leave the activity with no content view at all.
        assertNull("no path: nothing plays", Host.content(Robolectric.buildActivity(PlayVideoActivity.class, new Intent()).setup().get()));
    }

    @Test
    public void wifiReminderWarnsOffWifiAndIsUnregisteredOnDestroy() {
        Constant.WIFI_REMINDER = true;
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, play("http://host/one.m3u8")).setup();
        // Being on Wi-Fi must not raise any dialog; only the later switch to a mobile network
        // does.
        network(ConnectivityManager.TYPE_WIFI);
        assertNull(ShadowDialog.getLatestDialog());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("You are not on Wi-Fi: playing uses mobile data",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After destroy, no registered receiver may be a NetworkWatcher, so the activity has to
        // unregister it during teardown.
        player.destroy();
        assertFalse(watching());
        // With the flag cleared before setup, a fresh activity must not register the watcher at
        // all.
        Constant.WIFI_REMINDER = false;
        Robolectric.buildActivity(PlayVideoActivity.class, play("http://host/one.m3u8")).setup();
        assertFalse("with the reminder off nothing watches", watching());
    }

    /**
     * Replaces the active network in the shadow ConnectivityManager and broadcasts
     * CONNECTIVITY_ACTION. It then idles the main looper so the receiver has run before the caller
     * asserts.
     */
    private void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the shadow application's registered receivers and returns true as soon as one is a
     * NetworkWatcher.
     */
    private boolean watching() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof NetworkWatcher) {
                return true;
            }
        }
        return false;
    }
}
