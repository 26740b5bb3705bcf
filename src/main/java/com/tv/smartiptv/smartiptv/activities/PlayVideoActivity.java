/*
 * Plays a single stream URL full screen in a VideoView and, for vip playback, checks the
 * subscription with the server every five minutes. onCreate and onNewIntent read CHANNEL_PATH and
 * PLAY_TYPE from the intent, register a NetworkWatcher for connectivity broadcasts when
 * Constant.WIFI_REMINDER is set, and call playVideo. For vip playback, playVideo starts polling;
 * each tick calls verifyViaServer, which sends an MD5-signed request. A response with a status
 * other than 200 stops playback behind a dialog. All Rx subscriptions share one
 * CompositeDisposable that onStop disposes, and onDestroy unregisters the receiver.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.VerifyModel;
import com.tv.smartiptv.smartiptv.service.NetworkWatcher;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.InfoUtil;
import com.tv.smartiptv.smartiptv.util.MD5Util;
import com.tv.smartiptv.smartiptv.util.SharedUtil;
import com.tv.smartiptv.smartiptv.util.TimeStampUtil;
import com.tv.smartiptv.smartiptv.web.http.HttpMethods;
import com.tv.smartiptv.smartiptv.web.subscribers.SubscriberOnNextListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayVideoActivity extends AppCompatActivity {
    private VideoView myVideoView;
    private Observer<VerifyModel> verifyModelObserver;
    private SurfaceView videoView;
    private ArrayList<String> options = new ArrayList<>();
    private String mVideoPath;
    private String channelId;
    private SubscriberOnNextListener mSubscriberOnNext;
    private NetworkWatcher mNetworkWatcher;
    private SubscriberOnNextListener mSubscriberTvChannel;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Holds the interval subscription and every verify request subscription, so that a single
     * dispose in onStop ends all of them.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without CHANNEL_PATH there is nothing to play, so the activity finishes at once.
        if (getIntent().getStringExtra("CHANNEL_PATH") != null) {
            if (Constant.WIFI_REMINDER) {
                mNetworkWatcher = new NetworkWatcher(this, this);
                registerNetworkReceiver();
            }

            // A missing PLAY_TYPE, or any value other than vip, means playback without polling.
            boolean isVip = "vip".equals(getIntent().getStringExtra("PLAY_TYPE"));
            playVideo( getIntent().getStringExtra("CHANNEL_PATH"), isVip );
        } else {
            finish();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent.getStringExtra("CHANNEL_PATH") != null) {
            if (Constant.WIFI_REMINDER) {
                // A watcher created for an earlier intent is reused when a new intent reaches the
                // running activity.
                if (mNetworkWatcher == null) {
                    mNetworkWatcher = new NetworkWatcher(this, this);
                }
                registerNetworkReceiver();
            }

            boolean isVip = "vip".equals(intent.getStringExtra("PLAY_TYPE"));
            playVideo( intent.getStringExtra("CHANNEL_PATH"), isVip );

        } else {
            onStop();
        }

    }


    private void setWindow(){
        // requestWindowFeature only works before content is set, which is why onCreate calls
        // setWindow before playVideo sets the VideoView as content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public void playVideo(String path, boolean isVip) {

        // The VideoView is created once and reused for later paths. Each call gives it a new
        // MediaController and a new URI.
        if (myVideoView == null) {
            myVideoView = new VideoView(this);
            myVideoView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        MediaController mediaController=new MediaController(this, false);
        myVideoView.setMediaController(mediaController);

        myVideoView.setVideoURI(Uri.parse(path));
        myVideoView.start();

        if (isVip) {
            startPolling();
        }

        setContentView(myVideoView);


    }



    //轮询服务器, 每5分钟验证一次
    private void startPolling(){
        // interval(0, 5, MINUTES) emits 0 at once and then 1, 2 and so on every five minutes, so
        // the first check happens when playback starts. Ticks are delivered on the main thread,
        // where verifyViaServer and any stop dialog run.
        disposable.add(Observable.interval(0, 5, TimeUnit.MINUTES)//无限轮询
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        verifyViaServer(aLong);
                    }
                }));
    }

    private void verifyViaServer(final long pollingTime){
        final String userCode = SharedUtil.getString(this, SharedUtil.USER_CODE, "");
        // Concatenates the stored UID, install time and user code. This local variable hides the
        // field of the same name.
        final String channelId = SharedUtil.getUID(this) + SharedUtil.getInstallTime(this) + userCode;
        final String device = InfoUtil.getDeviceName();
        final int ts = TimeStampUtil.getTimeStamp();
        // The sign is the MD5 of the user code, a fixed text, the id and the timestamp joined in
        // that order; changing the order or any part changes the signature. The same user code,
        // timestamp and id are sent alongside it.
        final String sign = MD5Util.md5(userCode + "_IPTV19" + channelId + ts);
        // The observer is created on the first tick and reused for every later request.
        if (verifyModelObserver == null) {
            verifyModelObserver =new Observer<VerifyModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Each request's Disposable joins the composite, so onStop also cancels a
                    // verify request that is still pending.
                    disposable.add(d);
                }

                @Override
                public void onNext(final VerifyModel verifyModel) {
                    if (verifyModel != null) {
                        // Any status other than 200 stops playback and shows the server's info
                        // text.
                        if (verifyModel.getStatus() != 200) {
                            stopPlay(verifyModel.getInfo());
                        }else { //验证通过，首次轮询时保存邮箱及有效期
                            if (pollingTime < 1) {
                                SharedUtil.putString(PlayVideoActivity.this, SharedUtil.ISSUE_EMAIL, verifyModel.getEmail());
                                SharedUtil.putInt(PlayVideoActivity.this, SharedUtil.EXPIRE, verifyModel.getExpire());
                            }

                        }
                    }
                }

                // Errors are ignored: playback continues and the next interval tick sends a new
                // request.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }

        HttpMethods.getInstance().verify(verifyModelObserver, userCode, sign, ts, channelId, device);

    }

    private void errorDiaLog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK leaves the player through back navigation.
                onBackPressed();
            }
        }).show();
    }

    private void stopPlay( String message ) {
        // Pausing and clearing the URI stops the stream before the dialog appears, so nothing
        // plays behind it. OK then dismisses the dialog and leaves through onBackPressed.
        myVideoView.pause();
        myVideoView.setVideoURI(null);
        new AlertDialog.Builder( PlayVideoActivity.this )
                .setTitle( getResources().getString( R.string.app_name ) )
                .setMessage( message )
                .setPositiveButton( getResources().getString( R.string.button_ok ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                } )
                .show();

    }




    //release wakelock
    private void releaseWakeLock(){
        // The lock is released only when it is held, and nulling it makes a second call do
        // nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void registerNetworkReceiver() {
        // The three actions cover general connectivity changes, Wi-Fi being switched on or off,
        // and Wi-Fi connection changes; all of them go to mNetworkWatcher.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mNetworkWatcher, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing ends the interval and any pending verify request, so polling stops once the
        // player is no longer visible.
        if (!disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when WIFI_REMINDER is set and a path was given. In other
        // cases unregisterReceiver throws, and the exception is caught and printed.
        try{
            unregisterReceiver( mNetworkWatcher );
        }catch( Exception e ) { e.printStackTrace(); }
    }

}
