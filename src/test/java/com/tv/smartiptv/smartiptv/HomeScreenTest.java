package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tv.smartiptv.smartiptv.activities.ChannelActivity;
import com.tv.smartiptv.smartiptv.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        Host.createProviders();
    }

    @Test
    public void phoneHomeShowsLogoAndOpensChannels() throws Exception {
        Activity home = Host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = home.getWindow().getDecorView();
        assertNotNull(Host.find(root, "Smart IPTV"));
        Host.click(root, "Channel");
        Intent next = Host.next();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra(Constant.CHANNEL_TYPE));
    }
}
