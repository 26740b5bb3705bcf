/*
 * Covers the channel and favourites screens opened from the phone home. channels() writes the
 * playlist file the app reads and then opens the Channel tile, so each test decides exactly which
 * entries are listed. Rows are read back through the list's ChannelRvAdapter and the BaseItem
 * views. The tests check logo loading and the placeholder, the play intent a click sends, and that
 * long clicks add favourites once or delete them in DBHelper.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.tv.smartiptv.smartiptv.activities.PlayVideoActivity;
import com.tv.smartiptv.smartiptv.adapter.ChannelRvAdapter;
import com.tv.smartiptv.smartiptv.database.DBHelper;
import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.views.BaseItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private View home;

    @Before
    public void setUp() throws Exception {
        // Resetting the DBHelper singleton gives each test the fresh database of its fresh
        // application.
        Host.startProcess();
        home = Host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN)).getWindow().getDecorView();
    }

    /** ChannelActivity opened from the home tile, as a normal user, on this playlist. */
    private View channels(String playlist) throws Exception {
        // This is the same file a playlist download writes to.
        File file = new File(app.getFilesDir(), "channels/channel.m3u");
        // The channels folder may not exist yet in a fresh files directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), playlist.getBytes(StandardCharsets.UTF_8));
        Host.click(home, "Channel");
        return Host.startNext().getWindow().getDecorView();
    }

    @Test
    public void playlistChannelsAreListedWithTheirLogos() throws Exception {
        // Serves a real PNG from the app's own drawables so Picasso can decode it.
        HttpServer server = Host.serve(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_favotie.png")));
        try {
            // Traced: the URL before any EXTINF is dropped. News takes its logo from tvg-logo and
            // its title after the comma, and the EXTGRP and blank lines before its URL are
            // skipped. Sport has no attributes, so its logo is null. That leaves 2 entries.
            View screen = channels("#EXTM3U\nhttp://before.any/channel\n"
                    + "#EXTINF:-1 tvg-id=\"n\" tvg-logo=\"" + Host.url(server, "/news.png") + "\" group-title=\"A\",News\n"
                    + "#EXTGRP:A\n\nhttp://host/news.m3u8\n"
                    + "#EXTINF:-1,Sport\nhttp://host/sport.m3u8\n");
            // The title's parent is the row, and the row's parent is the RecyclerView.
            RecyclerView list = (RecyclerView) Host.find(screen, "News").getParent().getParent();
            ChannelRvAdapter adapter = (ChannelRvAdapter) list.getAdapter();
            assertEquals(2, adapter.getItemCount());
            assertEquals("http://host/news.m3u8", adapter.getItem(0).getUrl());
            assertEquals(Host.url(server, "/news.png"), adapter.getItem(0).getLogo());
            assertEquals("http://host/sport.m3u8", adapter.getItem(1).getUrl());
            assertNull(adapter.getItem(1).getLogo());
            ImageView newsLogo = ((BaseItem) Host.find(screen, "News").getParent()).icon;
            // Picasso swaps in its own drawable only after the background download, so the main
            // looper is run until that happens.
            Host.waitFor(() -> newsLogo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
            ImageView sportLogo = ((BaseItem) Host.find(screen, "Sport").getParent()).icon;
            // A row with no logo shows the ic_tv resource.
            assertEquals(R.drawable.ic_tv, org.robolectric.Shadows.shadowOf(sportLogo.getDrawable()).getCreatedFromResId());
            // Rebinding the News row's holder to position 1 (Sport) imitates recycling: the
            // adapter must reset the icon to ic_tv rather than keep the News logo.
            adapter.onBindViewHolder(list.getChildViewHolder((View) newsLogo.getParent()), 1);
            assertEquals("a recycled row without a logo", R.drawable.ic_tv,
                    org.robolectric.Shadows.shadowOf(newsLogo.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickOnAnHttpChannelPlaysItAsNormal() throws Exception {
        View screen = channels("#EXTINF:-1,News\nhttp://host/news.m3u8\n");
        // Host.click taps the nearest clickable ancestor of the title, which here is the row.
        Host.click(screen, "News");
        Intent play = Host.next();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://host/news.m3u8", play.getStringExtra("CHANNEL_PATH"));
        // An http channel opens the player with play type normal.
        assertEquals("normal", play.getStringExtra("PLAY_TYPE"));
    }

    @Test
    public void longClickAddsAFavouriteOnceByName() throws Exception {
        View screen = channels("#EXTINF:-1 tvg-logo=\"http://host/n.png\",News\nhttp://host/news.m3u8\n");
        View news = (View) Host.find(screen, "News").getParent();
        // Long-clicking the same row twice must still leave one favourite.
        news.performLongClick();
        news.performLongClick();
        assertEquals("Added to favorites: News", ShadowToast.getTextOfLatestToast());
        List<ChannelModel.ChannelsBean> favourites = DBHelper.getInstance(app).getFavoriteList();
        assertEquals(1, favourites.size());
        assertEquals("http://host/news.m3u8", favourites.get(0).getUrl());
        // The favourite keeps the stream URL and the tvg-logo value.
        assertEquals("http://host/n.png", favourites.get(0).getLogo());
    }

    @Test
    public void favouritesAreListedByNameAndLongClickDeletes() throws Exception {
        DBHelper db = DBHelper.getInstance(app);
        // Zed is inserted before Alpha, so the Alpha-then-Zed order below shows sorting by name,
        // not insertion order.
        db.insertFavorite("Zed", "http://host/z", "");
        db.insertFavorite("Alpha", "http://host/a", "");
        Host.click(home, "Favorite");
        Activity favourites = Host.startNext();
        // Opening the favourites screen shows this hint toast.
        assertEquals("Long press a favorite to delete it", ShadowToast.getTextOfLatestToast());
        RecyclerView list = (RecyclerView) Host.find(favourites.getWindow().getDecorView(), "Alpha").getParent().getParent();
        ChannelRvAdapter adapter = (ChannelRvAdapter) list.getAdapter();
        assertEquals("Alpha", adapter.getItem(0).getName());
        assertEquals("Zed", adapter.getItem(1).getName());
        // Long-clicking the first row, Alpha, must remove it from both the adapter and the
        // database.
        list.getChildAt(0).performLongClick();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Zed", db.getFavoriteList().get(0).getName());
        assertEquals(1, db.getFavoriteList().size());
    }
}
