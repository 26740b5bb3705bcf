/*
 * Tests two independent parts. UpdateActivity enqueues the APK with DownloadManager and opens the
 * installer only when the completion broadcast carries its own download id. DBHelper replaces
 * favourite and account rows by name instead of adding duplicates. complete() simulates download
 * completion by broadcasting and then idling the main looper.
 */
package com.tv.smartiptv.smartiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tv.smartiptv.smartiptv.activities.UpdateActivity;
import com.tv.smartiptv.smartiptv.database.DBHelper;
import com.tv.smartiptv.smartiptv.model.ChannelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startProcess();
    }

    @Test
    public void downloadedApkOpensTheInstallerThroughTheFileProvider() {
        Robolectric.buildActivity(UpdateActivity.class, new Intent().putExtra("APKURL", "http://host/app.apk")).setup();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        long id;
        // The shadow DownloadManager's query lists every enqueued request. Exactly one must exist,
        // and its id is kept to match against the completion broadcast.
        try (Cursor enqueued = downloads.query(new DownloadManager.Query())) {
            assertEquals(1, enqueued.getCount());
            enqueued.moveToFirst();
            id = enqueued.getLong(enqueued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
        // The APK is expected under a fixed name in the app-specific external downloads directory.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CheeseTv.apk");
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        assertEquals(Uri.parse("http://host/app.apk"), shadowOf(request).getUri());
        // An id one past the real one stands for some other download; the receiver must compare
        // ids and start nothing.
        complete(id + 1);
        assertNull("another download's end opens nothing", shadowOf(app).getNextStartedActivity());
        complete(id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI, not a file URI, typed with the APK MIME
        // type.
        assertEquals("content://com.sun/downloads/CheeseTv.apk", install.getData().toString());
    }

    /**
     * Drains the main looper after broadcasting so the receiver has run before the caller looks at
     * started activities.
     */
    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesAreUpdatedByNameAndAccountsKeepOneRowPerUserName() {
        DBHelper db = DBHelper.getInstance(app);
        // Two inserts with the same name: the second replaces the first row's url and logo,
        // leaving a single row.
        db.insertFavorite("News", "http://host/old", "old.png");
        db.insertFavorite("News", "http://host/new", "new.png");
        List<ChannelModel.ChannelsBean> favourites = db.getFavoriteList();
        assertEquals(1, favourites.size());
        assertEquals("http://host/new", favourites.get(0).getUrl());
        assertEquals("new.png", favourites.get(0).getLogo());
        // Favourites are deleted by channel name.
        db.deleteInfo("News");
        assertEquals(0, db.getFavoriteList().size());

        // Accounts behave the same way: a second write for "alice" overwrites userId and password
        // instead of adding a row. This is checked with raw SQL against DBACCOUNT.
        db.writeAccountInfo("alice", "1", "first");
        db.writeAccountInfo("alice", "2", "second");
        try (Cursor rows = db.getReadableDatabase().rawQuery("select userId, userpassword from DBACCOUNT where userName = ?",
                new String[]{"alice"})) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("2", rows.getString(0));
            assertEquals("second", rows.getString(1));
        }
    }
}
