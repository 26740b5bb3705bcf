/*
 * Builds the app's start screen in code, with a logo above a horizontal menu list whose items open
 * the channel, favorite, search and setting screens. onCreate first sets the playlist path in
 * Constant, then handles any VIEW intent, asks for storage permission, and fills Constant with the
 * device id, app version and screen-based text size before it builds the views. A VIEW link with
 * host "code" stores a user code, and one with host "url" downloads a playlist into the channel
 * file through okdownload. A running instance receives later links through onNewIntent.
 */
package com.tv.smartiptv.smartiptv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.tv.smartiptv.smartiptv.activities.ChannelActivity;
import com.tv.smartiptv.smartiptv.activities.FavoriteActivity;
import com.tv.smartiptv.smartiptv.activities.SearchActivity;
import com.tv.smartiptv.smartiptv.activities.SettingActivity;
import com.tv.smartiptv.smartiptv.adapter.MenuRvAdapter;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;
import com.tv.smartiptv.smartiptv.util.InitTextSize;
import com.tv.smartiptv.smartiptv.util.SharedUtil;
import com.tv.smartiptv.smartiptv.util.SizeUtil;
import com.tv.smartiptv.smartiptv.util.TimeStampUtil;
import com.tv.smartiptv.smartiptv.views.HomeLogoView;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;

import java.io.File;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    /**
     * Horizontal menu list, created in initRv and read again by its own focus listener.
     */
    private RecyclerView mRecyclerView;
    /**
     * Supplies the menu items and maps a position to a Constant.FUNCTION_* value; it must be
     * assigned before setupRvClickEvent runs.
     */
    private MenuRvAdapter mMenuRvAdapter;
    /**
     * Vertical column inside the scroll view; initLogo and initRv add to it in that order, so the
     * logo sits above the menu.
     */
    private LinearLayout mLayout;

    /**
     * Set first in onCreate because the view builders use it as their Context.
     */
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set before handleIntent, because a "url" link downloads straight into this file; it
        // points into this app's private files directory.
        Constant.CHANNEL_FILE_PATH = getFilesDir() + "/channels/channel.m3u";
        handleIntent(getIntent());
        // The permission request is asynchronous, so onCreate carries on without waiting for the
        // user's answer.
        requestPermissions();
        initUserInfo();
        initVersionInfo();
        // Runs before initView, so Constant already holds the screen size and text size when the
        // logo and menu are created.
        initScreen();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The playlist path was already set by onCreate, so a link arriving at a running instance
        // can download directly.
        handleIntent(intent);
    }

    /**
     * Routes a click by the function the adapter reports for that position; a value that matches
     * no case does nothing.
     */
    private void setupRvClickEvent(){
        mMenuRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (mMenuRvAdapter.getFunction(position)){
                    case Constant.FUNCTION_CHANNELS:
                        Intent intent = new Intent(MainActivity.this,ChannelActivity.class);
                        // The extra asks the channel screen for the live list.
                        intent.putExtra("CHANNEL_TYPE","live");
                        startActivity(intent);
                        break;
                    case Constant.FUNCTION_FAVORITE:
                        Intent favoriteIntent = new Intent(MainActivity.this,FavoriteActivity.class);
                        startActivity(favoriteIntent);
                        break;
                    case Constant.FUNCTION_ADD:
                        Intent searchIntent = new Intent(MainActivity.this,SearchActivity.class);
                        startActivity(searchIntent);
                        break;
                    case Constant.FUNCTION_SETTING:
                        Log.e("mainactivity","click setting");
                        Intent settingIntent = new Intent(MainActivity.this,SettingActivity.class);
                        // Only the setting screen is started for a result, with request code 1000;
                        // onActivityResult here just passes it to super.
                        startActivityForResult(settingIntent,1000);
                        break;
                }
            }

            // Long clicks are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Acts only on ACTION_VIEW intents whose data has a non-empty host and a path; anything else
     * returns without side effects.
     */
    private void handleIntent(Intent intent){
        if (intent == null || TextUtils.isEmpty(intent.getAction())){
            return;
        }
        String action = intent.getAction();
        switch (action){
            case Intent.ACTION_VIEW:
                // host "url": the path, with its query, is a playlist URL to download
                // host "code": the path is an 8-character user code
                Uri uri = intent.getData();
                String filePath;
                if (uri == null || uri.getPath() == null || TextUtils.isEmpty(uri.getHost())){
                    return;
                }
                switch (uri.getHost()){
                    case "code":
                        // Removes every slash, not just the leading one: path "/AB12CD34" gives
                        // "AB12CD34", and "/AB/12CD34" gives the same eight characters.
                        filePath = uri.getPath().replace("/","");
                        // A code of any other length is dropped with no message and nothing
                        // stored.
                        if (filePath.length() == 8){
                            SharedUtil.putString(this,SharedUtil.USER_CODE,filePath);
                            Toast.makeText(this,getString(R.string.hint_download_playlist_success),Toast.LENGTH_LONG).show();
                            SharedUtil.putString(this,SharedUtil.USER_TYPE,"vip");
                        }
                        break;
                    case "url":
                        // Strips only the leading slash of the decoded path: path "/a/b.m3u" with
                        // query "k=v" becomes "a/b.m3u?k=v".
                        filePath = uri.getPath().replaceFirst("/","");
                        // The query is appended still percent-encoded, so its escapes reach the
                        // download URL unchanged.
                        if (uri.getEncodedQuery() != null) filePath += "?" + uri.getEncodedQuery();
                        Log.e("MainActivity", "url : " + filePath);
                        // Enqueueing returns at once, so the user type and code below are written
                        // before the download ends, whatever its outcome.
                        downloadFromUrl(filePath);
                        SharedUtil.putString(this,SharedUtil.USER_TYPE,"normal");
                        SharedUtil.putString(this,SharedUtil.USER_CODE,"");
                        break;
                }
                break;
        }
    }

    private void downloadFromUrl(String url){
        Log.e("MainActivity", "url before downloading : " + url);
        // With this set to false, okdownload fetches again even when it has already completed this
        // task, so a changed playlist at the same URL is picked up.
        DownloadTask task = new DownloadTask.Builder(url,new File(Constant.CHANNEL_FILE_PATH))
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                Toast.makeText(MainActivity.this,getString(R.string.download_downloadingHint),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }
            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            }
            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull Listener1Assist.Listener1Model model) {
                if (cause != EndCause.COMPLETED){
                    Toast.makeText(MainActivity.this,getString(R.string.error_download_failed),Toast.LENGTH_LONG).show();
                    Log.e("MainActivity","download failed:" + (e != null ? e.getMessage() : "null"));
                }else {
                    Toast.makeText(MainActivity.this,getString(R.string.hint_download_playlist_success),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the screen pixels and the SizeUtil.getSize result in Constant, then picks a base text
     * size. A result above 6, such as 7, gives 32 and turns the Wi-Fi reminder off. A result of 6
     * or less, such as 5, gives 18 and reads the reminder from WIFI_ALERT, which defaults to true.
     */
    private void initScreen()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("SIZE", "WIDTH:" + String.valueOf( metrics.widthPixels  )+"*** HEIGHT:" +String.valueOf(  metrics.heightPixels  )+"**** density:"+String.valueOf( metrics.density  )
                +"*****densityDpi:"+ String.valueOf( metrics.densityDpi ) );


        Log.d("Main","PHONE ACTIVITY");
        Constant.SCREEN_HEIGHT = metrics.heightPixels;
        Constant.SCREEN_WIDTH = metrics.widthPixels;
        Constant.SCREEN_SIZE = SizeUtil.getSize(metrics.widthPixels , metrics.heightPixels,metrics.densityDpi);
        Log.d("SIZE", Constant.SCREEN_SIZE+"");

        if(Constant.SCREEN_SIZE>6){
            Constant.BASE_TEXT_SIZE=32;
            // In each branch InitTextSize.init is called after BASE_TEXT_SIZE is set, so it works
            // from the chosen base.
            InitTextSize.init();
            Constant.WIFI_REMINDER=false;
        }else{
            Constant.BASE_TEXT_SIZE=18;
            InitTextSize.init();
            Constant.WIFI_REMINDER = SharedUtil.getBoolean(this,SharedUtil.WIFI_ALERT,true);
        }

    }

    /**
     * Builds Constant.UDID from a stored random UUID followed by the stored install time, creating
     * and saving either one on first run; for example, UID "abc" and install time 123 give
     * "abc123".
     */
    private void initUserInfo(){
        String id = SharedUtil.getUID(this);
        int installTime = SharedUtil.getInstallTime(this);
        // Zero means no install time is stored yet, so the current timestamp is saved once and
        // reused after that.
        if (installTime == 0){
            installTime = TimeStampUtil.getTimeStamp();
            SharedUtil.putInt(this,SharedUtil.INSTALL_TIME,installTime);
        }
        if (TextUtils.isEmpty(id)){
            id = UUID.randomUUID().toString();
            SharedUtil.putString(this,SharedUtil.SYSTEM_UID,id);
        }
        // Appends the int in decimal; the UID stored in SharedUtil stays without it.
        id += installTime;
        Constant.UDID = id;
    }

    /**
     * If either storage permission is missing, asks for both together with request code 10001.
     */
    private void requestPermissions(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    10001);
        }
    }

    /**
     * Builds a full-screen ScrollView that holds the vertical mLayout, whose children are the logo
     * and then the menu list.
     */
    private void initView(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimaryBgBlk));
        // mLayout has to exist before initLogo runs, because initLogo adds to it.
        mLayout = new LinearLayout(this);
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT));
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimaryBgBlk));
        initLogo();
        mLayout.addView(initRv());
        scrollView.addView(mLayout);
        setContentView(scrollView);
    }

    private void initLogo(){
        HomeLogoView homeLogoView = new HomeLogoView(mContext);
        mLayout.addView(homeLogoView);
    }


    /**
     * Creates the horizontal menu list, centered 30dp below the logo, with its adapter and click
     * handling.
     */
    private RecyclerView initRv(){
        mRecyclerView = new RecyclerView(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(manager);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        param.setMargins(0,DpiUtil.dp2px(mContext,30f),0,0);
        mRecyclerView.setLayoutParams(param);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimaryBgBlk));
        mMenuRvAdapter = new MenuRvAdapter(mContext);
        mRecyclerView.setAdapter(mMenuRvAdapter);
        mRecyclerView.setFocusable(true);
        // When the list itself takes focus, for example from a D-pad, focus moves to its first
        // laid-out child so that an item is highlighted; if the list has no children yet, focus
        // stays on the list.
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mRecyclerView.getChildCount() > 0){
                    mRecyclerView.getChildAt(0).requestFocus();
                }
            }
        });
        // Must follow the adapter assignment above, since it registers the click listener on that
        // adapter.
        setupRvClickEvent();
        return mRecyclerView;
    }

    /**
     * Copies versionName into Constant.CURRENT_VERSION; if the package is not found, the field
     * keeps its earlier value.
     */
    private void initVersionInfo(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            Constant.CURRENT_VERSION = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes the activity, this ends the whole process, so the
        // static values in Constant are rebuilt on the next launch.
        System.exit(0);
    }
}
