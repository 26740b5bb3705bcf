/*
 * Lists the favorites stored in the database and lets the user play or remove them. initView sets
 * a full-screen layout as content, then builds the RecyclerView, attaches click handling and loads
 * the rows from DBHelper.getFavoriteList into the adapter. A click decrypts the stored URL with a
 * key built from the user code and opens PlayVideoActivity. A long click removes the entry from
 * the database by name and from the adapter by position.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.tv.smartiptv.smartiptv.util.SharedUtil;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import tgio.rncryptor.RNCryptorNative;

public class FavoriteActivity extends AppCompatActivity {
    private LinearLayout mLayout;
    private RecyclerView channelRv;
    private ChannelRvAdapter mChannelRvAdapter;
    /**
     * This empty list is replaced by the database result in getFavoriteList.
     */
    private List<ChannelModel.ChannelsBean> datalist = new ArrayList<>();
    private DBHelper mDBHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDBHelper == null){
            mDBHelper = DBHelper.getInstance(this);
        }
        initView();
    }

    private void initView(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(layoutParams);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryBgBlk));
        // The content view is set before the RecyclerView is added; views added later still
        // appear, because mLayout is already the content.
        setContentView(mLayout);
        initChannelList();
        // setClickEvent and getFavoriteList both use the adapter created by initChannelList, so
        // these calls must keep this order.
        setClickEvent();
        getFavoriteList();
    }

    private void initChannelList(){
        channelRv = new RecyclerView(this);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        channelRv.setLayoutParams(rvParams);
        channelRv.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mChannelRvAdapter = new ChannelRvAdapter(this);
        channelRv.setAdapter(mChannelRvAdapter);
        channelRv.setFocusable(true);
        // When the list itself gains focus, focus moves to its first visible row so remote
        // navigation lands on an item. An empty list keeps the focus.
        channelRv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (channelRv.getChildCount() > 0){
                    channelRv.getChildAt(0).requestFocus();
                }
            }
        });
        mLayout.addView(channelRv);
    }

    private void setClickEvent(){
        mChannelRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                requestToPlay(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The name is read before deleteFromList runs, so it belongs to the row that was
                // long-clicked. The database and the adapter are updated separately.
                mDBHelper.deleteInfo(mChannelRvAdapter.getItem(position).getName());
                mChannelRvAdapter.deleteFromList(position);
            }
        });


    }
    private void requestToPlay(int position){
        final String userCode = SharedUtil.getString(this, SharedUtil.USER_CODE, "");
        // Without a stored user code a click does nothing, because the decryption key includes
        // that code.
        if (!TextUtils.isEmpty(userCode)) {
            final String channelUrl = mChannelRvAdapter.getItem(position).getUrl();
            // Every favorite URL goes through decryption, unlike ChannelActivity, which plays http
            // URLs directly.
            RNCryptorNative.decryptAsync(channelUrl, Constant.PK + "19" + userCode, new RNCryptorNative.RNCryptorNativeCallback() {
                @Override
                public void done(String pt, Exception exception) {
                    Intent intent = new Intent(FavoriteActivity.this, PlayVideoActivity.class);
                    intent.putExtra("CHANNEL_PATH", pt);
                    // Only a decrypted result starting with http gets PLAY_TYPE vip. Otherwise no
                    // type is set, and PlayVideoActivity reads a missing type as not vip.
                    if (pt.startsWith("http")) intent.putExtra("PLAY_TYPE", "vip");
                    startActivity(intent);
                }
            });
        }
    }

    private void getFavoriteList(){
        datalist = mDBHelper.getFavoriteList();
        mChannelRvAdapter.setData(datalist);
        // The delete hint appears on every load, even when the database returns no favorites.
        Toast.makeText(this, getString(R.string.how_to_delete_favorite_hint), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
