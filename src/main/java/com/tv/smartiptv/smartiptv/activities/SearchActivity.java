/*
 * Lets the user type either an 8-character code or an http address and act on it, on a full-screen
 * page built entirely in code. initView creates the text field and the Add and Play buttons, then
 * setClickEvent wires them. Add with exactly 8 characters writes the text as USER_CODE with
 * USER_TYPE "vip". Add with text starting "http" sets type "normal", clears the code and downloads
 * the playlist with OkDownload. Play opens PlayVideoActivity on an http address. Each view's focus
 * listener swaps its background to show which view has focus.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.CornerBg;
import com.tv.smartiptv.smartiptv.util.DpiUtil;
import com.tv.smartiptv.smartiptv.util.SharedUtil;

import java.io.File;

public class SearchActivity extends AppCompatActivity {


    /**
     * Root container created in initView and passed to setContentView; the field and both buttons
     * are its only children.
     */
    private RelativeLayout mLayout;
    /**
     * Shared input for both buttons; each click reads its current text again.
     */
    private EditText searchTv;
    private TextView searchButton;
    private TextView playButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setWindow must run before initView, because requestWindowFeature is only allowed before
        // setContentView is called.
        setWindow();
        initView();
    }

    /**
     * Only calls super; getIntent() keeps returning the intent that first created the activity,
     * because setIntent is not called here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Must run after initView has created searchButton, playButton and searchTv, or these calls
     * would hit null fields; initView calls it as its last step.
     */
    private void setClickEvent () {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = searchTv.getText().toString();
                // An 8-character input is treated as a VIP user code, otherwise as a playlist URL
                if (url.length() == 8) {

                    SharedUtil.putString(SearchActivity.this, SharedUtil.USER_CODE, url);
                    SharedUtil.putString(SearchActivity.this, SharedUtil.USER_TYPE, "vip");
                    // No download starts in this branch; only the two preference values are
                    // written before the toast.
                    Toast.makeText(SearchActivity.this, getString(R.string.hint_download_playlist_success), Toast.LENGTH_LONG).show();

                } else {
                    // Input that is neither 8 characters long nor starts with "http", including
                    // empty input, does nothing. The prefix test also accepts "https".
                    if (url.startsWith("http")) {

                        SharedUtil.putString(SearchActivity.this, SharedUtil.USER_TYPE, "normal");
                        SharedUtil.putString(SearchActivity.this, SharedUtil.USER_CODE, "");
                        // Type and code are written before the download begins, so they stay
                        // changed even if the download later fails.
                        downloadFile(url);
                    }

                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = searchTv.getText().toString();
                // Unlike Add, there is no length rule here, so an 8-character address that starts
                // with "http" plays here even though Add would store it as a code.
                if (url.startsWith("http")) {
                    SharedUtil.putString(SearchActivity.this, SharedUtil.USER_TYPE, "normal");
                    SharedUtil.putString(SearchActivity.this, SharedUtil.USER_CODE, "");
                    // The address is passed as-is in CHANNEL_PATH with PLAY_TYPE "normal"; nothing
                    // is downloaded first.
                    Intent intent = new Intent(SearchActivity.this, PlayVideoActivity.class);
                    intent.putExtra("PLAY_TYPE", "normal");
                    intent.putExtra("CHANNEL_PATH",url);
                    SearchActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Every download targets the same fixed file Constant.CHANNEL_FILE_PATH, so each new playlist
     * replaces the previous one.
     */
    private void downloadFile(String url) {
        DownloadTask task = new DownloadTask.Builder(url, new File(Constant.CHANNEL_FILE_PATH))
                .setPassIfAlreadyCompleted(false)
                .build();
        // enqueue returns at once; the result is reported only through the listener callbacks
        // below.
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                Toast.makeText(SearchActivity.this, getString(R.string.download_downloadingHint), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                // Any end cause other than COMPLETED, such as ERROR or CANCELED, gives the failure
                // toast.
                if(cause != EndCause.COMPLETED) {
                    Toast.makeText(SearchActivity.this, getString(R.string.error_download_failed), Toast.LENGTH_LONG).show();
                } else {
                        Toast.makeText(SearchActivity.this, getString(R.string.hint_download_playlist_success), Toast.LENGTH_LONG).show();

                }
            }

            // connected, progress and retry are left empty, so the user sees only the start and
            // end toasts.
            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {

            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }
        });
    }

    private void initView() {
        mLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.colorPrimaryDark));
        setContentView(mLayout);
        searchTv = new EditText(this);
        // Width is the screen width minus 200 raw pixels, not dp; for example a screen width of
        // 1920 gives 1720 px. Height is 50 dp converted with dp2px.
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(Constant.SCREEN_WIDTH - 200, DpiUtil.dp2px(SearchActivity.this, 50));
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is half the screen height minus the field's own height, so the field's
        // bottom edge sits on the vertical middle. For example H=1080 with a 75 px height gives a
        // top of 465 and a bottom of 540.
        tvParams.topMargin = Constant.SCREEN_HEIGHT / 2 - DpiUtil.dp2px(SearchActivity.this, 50);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        searchTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        searchTv.setLayoutParams(tvParams);
        searchTv.setHint(getString(R.string.search_hint));
        searchTv.setTextColor(Color.BLACK);
        searchTv.setHintTextColor(Color.DKGRAY);
        searchTv.setBackground(CornerBg.create(ContextCompat.getColor(SearchActivity.this, R.color.colorSearchPage)));
        searchTv.setFocusable(true);
        searchTv.setPadding(DpiUtil.dp2px(SearchActivity.this, 5), 0,DpiUtil.dp2px(SearchActivity.this, 5),0);
        // The focus listener replaces the background set on the line above whenever focus changes.
        setFocusListener(searchTv);
        mLayout.addView(searchTv);
        searchButton = new TextView(this);
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpiUtil.dp2px(SearchActivity.this, 40));
        searchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Add starts 15 dp below the middle and is 40 dp tall, so it ends at middle+55. Play
        // starts at middle+65, which leaves a 10 dp gap between them.
        searchParams.topMargin = Constant.SCREEN_HEIGHT / 2 + DpiUtil.dp2px(SearchActivity.this, 15);
        searchButton.setMinWidth(DpiUtil.dp2px(SearchActivity.this,80));
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        searchButton.setLayoutParams(searchParams);
        searchButton.setText(getString(R.string.Add));
        searchButton.setBackground(CornerBg.create(ContextCompat.getColor(SearchActivity.this, R.color.colorSearchPage)));
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setTextColor(Color.BLACK);
        searchButton.setFocusable(true);
        setFocusListener(searchButton);
        mLayout.addView(searchButton);
        playButton = new TextView(this);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpiUtil.dp2px(SearchActivity.this, 40));
        playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        playParams.topMargin = Constant.SCREEN_HEIGHT / 2 + DpiUtil.dp2px(SearchActivity.this, 65);
        playButton.setMinWidth(DpiUtil.dp2px(SearchActivity.this,80));
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        playButton.setLayoutParams(playParams);
        playButton.setText(getString(R.string.Play));
        playButton.setBackground(CornerBg.create(ContextCompat.getColor(SearchActivity.this, R.color.colorSearchPage)));
        playButton.setGravity(Gravity.CENTER);
        playButton.setTextColor(Color.BLACK);
        playButton.setFocusable(true);
        setFocusListener(playButton);
        mLayout.addView(playButton);
        // Listeners are attached only now, after all three views exist.
        setClickEvent();
    }

    private void setWindow() {
        // FEATURE_NO_TITLE plus FLAG_FULLSCREEN hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * When the view gains focus its background turns white. When it loses focus the background
     * goes back to colorSearchPage, the same colour each view was given in initView, so an
     * unfocused view looks as it was first built.
     */
    private void setFocusListener (final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackground(CornerBg.create(Color.WHITE));
                } else {
                    view.setBackground(CornerBg.create(ContextCompat.getColor(SearchActivity.this, R.color.colorSearchPage)));
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
