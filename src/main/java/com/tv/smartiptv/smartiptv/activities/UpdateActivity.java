/*
 * Downloads an APK from the URL in the "APKURL" extra through the system DownloadManager into the
 * app's external Downloads folder. A receiver waits for the completion broadcast carrying the
 * matching download id and then calls startUpdate. startUpdate opens the package installer on the
 * saved file. Separate helpers report download progress, change file mode and delete an old APK.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class UpdateActivity extends Activity {

    private DownloadManager mDownloadManager;
    private String apkUrl;
    private String apkPath;
    /**
     * Id returned by enqueue; the receiver ignores completion broadcasts for any other download.
     */
    private long downloadId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        apkUrl = getIntent().getStringExtra("APKURL");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CheeseTv.apk");
        apkPath = apkFile.getPath();
        request.setDestinationUri(Uri.fromFile(apkFile));
        Log.d("UPDATEPATH",apkUrl);
        // The receiver is registered before enqueue, so even a very fast completion broadcast is
        // not missed.
        registerReceiver(new DownloadFinishReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = mDownloadManager.enqueue(request);
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                startUpdate();
            }

        }
    }

    /**
     * Returns a percentage from 0 to 100. It returns 0 when there is no row for the id or the
     * total size is not yet known (zero or negative). For example, 3000000 of 12000000 bytes gives
     * 25.
     */
    public int getProgress(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int progress = 0;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (total > 0) {
                    progress = (int) (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 1.0f
                            / total * 100);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }
    /**
     * Runs chmod with mode 777 on the path as a separate process. Only a failure to start the
     * process is caught and printed; the exit status is never checked.
     */
    public static void setPermission(String absolutePath){
        String command="chmod 777 "+absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try{
            runtime.exec(command);
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    public  void startUpdate(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判读版本是否在7.0以上
            File file = new File(apkPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A content URI from FileProvider is used here; the authority string must match a
            // provider declared for the app.
            uri = FileProvider.getUriForFile(this, "com.sun", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Deletes the named file in the same Downloads folder if it exists. It still returns the File
     * so the caller can reuse the path.
     */
    public static File clearApk (Context mContext, String apkName){
        File apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        return apkFile;
    }
}
