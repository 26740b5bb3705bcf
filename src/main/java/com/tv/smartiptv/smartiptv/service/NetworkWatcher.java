/*
 * Reacts to connectivity broadcasts. When the active network is connected but is not Wi-Fi, it
 * shows an alert over the given activity with the warning and an OK button. It keeps the last
 * dialog it showed, so a burst of broadcasts produces at most one visible dialog at a time.
 */
package com.tv.smartiptv.smartiptv.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.tv.smartiptv.smartiptv.R;

/**
 * The Wi-Fi reminder: on a connectivity change it warns the user when the network in use is not Wi-Fi
 */
public class NetworkWatcher extends BroadcastReceiver {

    private Context mContext;
    private Activity mActivity;
    private AlertDialog mDialog;

    public NetworkWatcher(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the context given at construction, not the broadcast's own context, to reach the
        // connectivity service.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Skips the warning when offline (info is null), when already on Wi-Fi, when the activity
        // is finishing, so no window is attached to a closing activity, or while the previous
        // dialog is still on screen.
        if (info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI
                && !mActivity.isFinishing() && (mDialog == null || !mDialog.isShowing())) {
            mDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.wifi_warning)
                    .setPositiveButton(R.string.button_ok, null)
                    .show();
        }
    }
}
