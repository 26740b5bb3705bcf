/*
 * Shows a full-screen settings page made of sections. initData fills the item lists and groups
 * them into SettingSection objects. initView hands them to a RecyclerView, where each row is a
 * TitleListView showing one whole section. Tapping an item dispatches on its function id to the
 * logout, Wi-Fi reminder or issue-report dialog. The account section, with the user code and an
 * optional expiry date, appears only when a non-empty USER_CODE is stored. Logging out writes
 * result code 1000 and finishes.
 */
package com.tv.smartiptv.smartiptv.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.SettingItem;
import com.tv.smartiptv.smartiptv.model.SettingSection;
import com.tv.smartiptv.smartiptv.util.ClearHelper;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;
import com.tv.smartiptv.smartiptv.util.SharedUtil;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;
import com.tv.smartiptv.smartiptv.views.TitleListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    /**
     * Alias for this activity; set first in onCreate because initData and initView both read it.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * One entry per RecyclerView row; the outer adapter uses the row position both as the view
     * type and as the index into this list.
     */
    private List<SettingSection> settingSections = new ArrayList<>();

    // Sections
    private List<SettingItem> accountItems = new ArrayList<>();
    private List<SettingItem> networkItems = new ArrayList<>();
    private List<SettingItem> infoItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = SettingActivity.this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initData must run before initView so settingSections is already filled when the adapter
        // is attached and asks for its count.
        initData();
        initView();
    }

    private void initView () {
        // 30 dp of padding on every side of the list.
        int padding = DpiUtil.dp2px(mContext, 30);
        mRecyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setPadding(padding,padding,padding,padding);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
        mRecyclerView.setAdapter(new MyAdapter());
        // Draws a divider between section rows, not between the items inside a section.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        setContentView(mRecyclerView);
    }

    /**
     * On Continue, clears the account with ClearHelper.clearAccount, blanks USER_CODE and sets
     * EXPIRE to -1, the value initData treats as no expiry. It then returns result code 1000 and
     * closes. Cancel has an empty handler, so the dialog just closes and nothing is changed.
     */
    private void logOutDialog (String alertText)  {
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("")
                .setMessage(alertText)
                .setPositiveButton(mContext.getResources().getString(R.string.Continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClearHelper.clearAccount();
                                SharedUtil.putString(SettingActivity.this, SharedUtil.USER_CODE, "");
                                SharedUtil.putInt(SettingActivity.this, SharedUtil.EXPIRE, -1);
                                // Code 1000 is for the activity that started this one; it only
                                // sees it if this page was started for a result.
                                setResult(1000);
                                finish();
                            }

                        })
                .setNegativeButton(mContext.getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Shows the issue-report address, built as the report_issue_email string followed by the
     * address. The built-in address is replaced by the stored ISSUE_EMAIL whenever that value is
     * non-empty. The negative button copies the address to the clipboard.
     */
    private void reportIssueDialog () {
        String email = "issues@mail.example";
        String localEmail = SharedUtil.getString(this, SharedUtil.ISSUE_EMAIL, "");
        if (!TextUtils.isEmpty(localEmail)) {
            email = localEmail;
        }
        String dialogMsg = getString(R.string.report_issue_email) + email;
        // Java needs an effectively final copy for the anonymous listener, because email may be
        // reassigned above.
        String finalEmail = email;
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("")
                .setMessage(dialogMsg)
                .setPositiveButton(mContext.getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.button_copy_email),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Any failure getting the clipboard service or setting the clip is
                                // swallowed, so the copy silently does nothing and no message is
                                // shown.
                                try {
                                    ClipboardManager mClipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("email", finalEmail);
                                    mClipboardManager.setPrimaryClip(mClipData);
                                } catch (Exception e) {

                                }

                            }
                        })
                .show();
    }

    /**
     * Turn On sets Constant.WIFI_REMINDER to true and Turn Off sets it to false. Both buttons then
     * persist the flag under WIFI_ALERT and show a toast. The if-guards only skip a write that
     * would not change the value, so the end state is the same either way.
     */
    private void wifiDialog (String alertText) {
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle(mContext.getString(R.string.WIFIAlert))
                .setMessage(alertText)
                .setPositiveButton(mContext.getString(R.string.TurnOn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!Constant.WIFI_REMINDER) {
                                    Constant.WIFI_REMINDER = true;
                                }
                                Toast.makeText(mContext, mContext.getString(R.string.AlertOn), Toast.LENGTH_SHORT).show();
                                SharedUtil.putBoolean(SettingActivity.this, SharedUtil.WIFI_ALERT, Constant.WIFI_REMINDER);

                            }

                        })
                .setNegativeButton(mContext.getString(R.string.TurnOff), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Constant.WIFI_REMINDER) {
                            Constant.WIFI_REMINDER = false;
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.AlertOff), Toast.LENGTH_SHORT).show();
                        SharedUtil.putBoolean(SettingActivity.this, SharedUtil.WIFI_ALERT, Constant.WIFI_REMINDER);
                    }
                })
                .show();
    }

    /**
     * Each list is filled only while it is still empty, so calling this again on the same instance
     * adds no duplicates.
     */
    private void initData () {
        String userCode = SharedUtil.getString(this, SharedUtil.USER_CODE, "");
        // Create account section
        if (accountItems.size() < 1) {
            if (!userCode.equals("")) {

                // EXPIRE holds a time in seconds. The cast to long before multiplying avoids int
                // overflow: 1700000000 * 1000 is far above the int maximum of 2147483647.
                int expire = SharedUtil.getInt(this, SharedUtil.EXPIRE, -1);
                accountItems.add(new SettingItem(userCode, Constant.SETTING_FUNCTION_ACCOUNT));
                if (expire != -1) {
                    Date date = new Date(expire * (long)1000);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String dateString = formatter.format(date);
                    // The expiry row uses function id 0, and only the account, Wi-Fi and report
                    // ids have case labels in the click switch.
                    accountItems.add(new SettingItem(getString(R.string.expire) + dateString, 0));
                }
            }
        }
        // Create network section
        if (networkItems.size() < 1) {
            networkItems.add(new SettingItem(mContext.getString(R.string.WifiReminder), Constant.SETTING_FUNCTION_WIFI));
        }


        // Create Info Section
        if (infoItems.size () < 1) {
            infoItems.add(new SettingItem(mContext.getString(R.string.VersionInfo) + " " + Constant.CURRENT_VERSION, Constant.SETTING_FUNCTION_VERSION));
            infoItems.add(new SettingItem(mContext.getString(R.string.IssueReport), Constant.SETTING_FUNCTION_REPORT));
        }

        if (settingSections.size() < 1) {
            // The account section is added first and only when a code exists, so the network
            // section sits at index 1 with a code and at index 0 without one. The adapter indexes
            // by position and does not rely on fixed indices.
            if (!userCode.equals("")) {
                settingSections.add(new SettingSection(mContext.getString(R.string.SettingYourAccount), accountItems));
            }
            settingSections.add(new SettingSection(mContext.getString(R.string.NetworkSetting), networkItems));
            settingSections.add(new SettingSection(mContext.getString(R.string.AppInfo), infoItems));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Because the view type equals the position, RecyclerView never reuses one section's view for
     * another section. Each view is fully filled in onCreateViewHolder, which is why
     * onBindViewHolder can stay empty.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type is the position of its section
            TitleListView titleListView = new TitleListView(mContext);
            titleListView.update(settingSections.get(viewType));
            final TitleListView.MyAdapter adapter = titleListView.getAdapter();
            titleListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is relative to this section's inner adapter, not to the outer
                    // list of sections.
                    SettingItem settingItem = adapter.getItem(position);
                    switch (settingItem.getFunctionId()) {
                        case Constant.SETTING_FUNCTION_ACCOUNT:
                            logOutDialog(mContext.getString(R.string.LogOutDialog));
                            break;
                        case Constant.SETTING_FUNCTION_WIFI:
                            wifiDialog(mContext.getString(R.string.WIFIAlert));
                            break;
                        case Constant.SETTING_FUNCTION_REPORT:
                            reportIssueDialog();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            return new MyViewHolder(titleListView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // One row per section: 3 when a user code is stored, otherwise 2.
            return settingSections.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * The cast assumes every item view is a TitleListView, which onCreateViewHolder guarantees.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TitleListView mTitleListView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleListView = (TitleListView)itemView;
        }
    }
}
