/*
 * Shows a full-screen vertical list of channels, plays the one the user clicks and saves
 * long-clicked ones as favorites. onCreate gets the DBHelper and calls initView, which builds a
 * LinearLayout in code, adds a RecyclerView with a ChannelRvAdapter, fills the adapter through
 * requestChannels and only then sets the layout as content. Where the list comes from depends on
 * the stored user type: a vip user with a non-empty user code gets it from the server, a normal
 * user gets it from a file. A click sends the item's URL to PlayVideoActivity, decrypting it first
 * when it does not start with http. A long click writes the item into the favorites table.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.adapter.ChannelRvAdapter;
import com.tv.smartiptv.smartiptv.database.DBHelper;
import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.FileUtil;
import com.tv.smartiptv.smartiptv.util.SharedUtil;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;
import com.tv.smartiptv.smartiptv.web.http.HttpMethods;
import com.tv.smartiptv.smartiptv.web.subscribers.ProgressSubscriber;
import com.tv.smartiptv.smartiptv.web.subscribers.SubscriberOnNextListener;

import java.util.List;

import tgio.rncryptor.RNCryptorNative;

public class ChannelActivity extends AppCompatActivity{
    private Context mContext;
    private LinearLayout mLayout;
    private RecyclerView channelRv;
    private ChannelRvAdapter mChannelRvAdapter;
    private ProgressSubscriber<ChannelModel> mChannelSubscriber;
    private DBHelper mDBHelper;
    private SQLiteDatabase db;
    private int mPageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The helper is fetched once per activity instance; the null check only avoids asking
        // DBHelper.getInstance again.
        if (mDBHelper == null){
            mDBHelper = DBHelper.getInstance(this);
        }
        initView();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
        // initChannelList must run before requestChannels, because requestChannels writes into
        // mChannelRvAdapter, which initChannelList creates. The layout becomes the content only
        // after both steps, so the list is already attached when it is shown.
        initChannelList();
        requestChannels();
        setContentView(mLayout);
    }

    private void initChannelList(){
        channelRv = new RecyclerView(mContext);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        channelRv.setLayoutParams(rvParams);
        channelRv.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mChannelRvAdapter = new ChannelRvAdapter(mContext);
        channelRv.setAdapter(mChannelRvAdapter);
        channelRv.setFocusable(true);
        // When focus lands on the RecyclerView itself, it is passed on to the first visible row,
        // so remote-control navigation starts on an item. With no rows yet, focus stays on the
        // list.
        channelRv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (channelRv.getChildCount() > 0){
                    channelRv.getChildAt(0).requestFocus();
                }
            }
        });
        // The click handlers are attached before the list is added to the layout. The adapter
        // reports clicks by adapter position, which the handlers use to look up the item.
        setChannelClickListener();
        mLayout.addView(channelRv);
    }


    private void setChannelClickListener(){
        mChannelRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                requestToPlay(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                ChannelModel.ChannelsBean bean = mChannelRvAdapter.getItem(position);
                // Items without a name are not stored. FavoriteActivity deletes favorites by name,
                // so a nameless entry could not be removed there. The toast shows the name that
                // was added.
                if (!TextUtils.isEmpty(bean.getName())) {
                    mDBHelper.insertFavorite(bean.getName(), bean.getUrl(), bean.getLogo());
                    Toast.makeText(ChannelActivity.this,
                            getString(R.string.added_favorite_hint) + ": " + bean.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestChannels(){

        // The user type falls back to normal when nothing is stored, so a fresh install reads
        // channels from the file. A stored value that is neither vip nor normal matches no case
        // and leaves the list empty.
        String userCode = SharedUtil.getString(this, SharedUtil.USER_CODE, "");
        String userType = SharedUtil.getString(this, SharedUtil.USER_TYPE, "normal");
        switch (userType) {
            case "vip":
                // With no user code the vip branch sends no request and the list stays empty.
                if (!userCode.equals("")) {
                    mChannelSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ChannelModel>() {
                        @Override
                        public void onNext(ChannelModel channelModel) {
                            if (channelModel != null) {
                                // Only a non-null response with status 200 and a non-empty channel
                                // list replaces the adapter data and shows the favorite hint. Any
                                // other response leaves the list unchanged and shows nothing.
                                if (channelModel.getStatus() == 200) {
                                    List<ChannelModel.ChannelsBean> channels = channelModel.getChannels();
                                    if (channels != null && channels.size() > 0) {
                                        mChannelRvAdapter.setData(channels);
                                        Toast.makeText(ChannelActivity.this,
                                                getString(R.string.how_to_added_favorite_hint), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }, this);
                    // The user code is the only value sent with the request; the response reaches
                    // the listener above through mChannelSubscriber.
                    HttpMethods.getInstance().getChannelList(mChannelSubscriber, userCode);
                }
                break;

            case "normal":
                // In normal mode whatever FileUtil returns goes straight to the adapter, with no
                // status or emptiness check.
                List<ChannelModel.ChannelsBean> channelBeanList = FileUtil.getChannelFromFile();
                mChannelRvAdapter.setData(channelBeanList);
                break;
        }
    }

    private void requestToPlay(int position){
        final String channelUrl = mChannelRvAdapter.getItem(position).getUrl();
        // URLs starting with http are treated as plain and marked normal, so PlayVideoActivity
        // does not start its server polling for them.
        if (channelUrl.startsWith("http")){
            Intent intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("CHANNEL_PATH", channelUrl);
            intent.putExtra("PLAY_TYPE", "normal");
            startActivity(intent);

        }else {
            // Encrypted channel URLs are decrypted with a key derived from the user code
            RNCryptorNative.decryptAsync(channelUrl, Constant.PK + "19" + SharedUtil.getString(this, SharedUtil.USER_CODE, ""), new RNCryptorNative.RNCryptorNativeCallback() {
                @Override
                public void done(String pt, Exception exception) {
                    // The decrypted text sets the play type. Only a result starting with http is
                    // marked vip, which makes PlayVideoActivity verify with the server
                    // periodically. Any other result is passed on as normal.
                    Intent intent = new Intent(ChannelActivity.this, PlayVideoActivity.class);
                    intent.putExtra("CHANNEL_PATH", pt);
                    if (pt.startsWith("http")) intent.putExtra("PLAY_TYPE", "vip");
                    else intent.putExtra("PLAY_TYPE", "normal");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the message in an untitled dialog whose OK button only closes the dialog.
     */
    private void errorDiaLog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
