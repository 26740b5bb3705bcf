/*
 * A titled settings panel: a one-line title, a 1dp divider line and a vertical RecyclerView
 * listing the names of a SettingSection's items, with each row focusable and recolored on focus.
 * update sets the title, keeps the section's items in dataList, copies them into the adapter's own
 * list and attaches the adapter. The adapter reads both lists: the row count and getItem come from
 * dataList, and the row text comes from its copy. A click listener set through
 * setOnItemClickListener or setClickEvent reaches a row only if it is set before that row is
 * bound.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.SettingItem;
import com.tv.smartiptv.smartiptv.model.SettingSection;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleListView extends LinearLayout {

    private TextView title;
    private TextView divider;
    private RecyclerView detailRv;
    /**
     * Only update sets this; getItemCount and getItem read it, so it stays null until the first
     * update.
     */
    private List<SettingItem> dataList;

    private OnItemClickListener mOnItemClickListener;
    private MyAdapter mMyAdapter;

    private Context mContext;

    public TitleListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(llp);
        int pad = DpiUtil.dp2px(mContext, 10);
        this.setPadding(pad, pad, pad, pad);

        initTitle();
        initDivider();
        initDetail();
    }

    private void initTitle() {
        title = new TextView(mContext);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // DIP units follow screen density but not the user's font scale, unlike SP.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
        title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
        addView(title);
    }

    private void initDivider() {
        // The divider is a TextView with no text, only a 1dp-high colored background.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DpiUtil.dp2px(mContext, 1));
        divider = new TextView(mContext);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorText));
        addView(divider);
    }

    private void initDetail() {
        detailRv = new RecyclerView(mContext);
        detailRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        detailRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        detailRv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));

        // The adapter is created here but attached in update, so within this class the list never
        // asks for a count before dataList is set.
        mMyAdapter = new MyAdapter();
        addView(detailRv);
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SettingItem> list = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
            textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
            // These padding values are raw pixels, not dp.
            textView.setPadding(0, 10, 0, 10);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // the view type equals the position, so each item is created with its own text
            textView.setText(list.get(viewType).getName());
            return new MyViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            holder.itemView.setFocusable(true);
            // The focus and click listeners are set again on every bind, replacing those from an
            // earlier bind of the same view.
            setFocusListener(holder.itemView);
            // The listener is checked at bind time, so rows bound before setOnItemClickListener
            // get no click handler until they are bound again.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind; for example, the third row
                        // reports 2.
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public SettingItem getItem(int position) {
            return dataList.get(position);
        }

        public void setData(List<SettingItem> datas) {
            // Clearing and then copying keeps the adapter's list separate from the caller's; a
            // null argument makes addAll throw NullPointerException.
            list.clear();
            list.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView reuses views only within one type, so a row's holder is never handed to
            // a different position and bind does not need to reset the text.
            return position;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a TextView.
            mTextView = (TextView) itemView;
        }
    }

    private void setFocusListener(final View view) {
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFocus));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
                }
            }
        });
    }

    public void setTitle(String name) {
        title.setText(name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void update(SettingSection settingSection) {
        title.setText(settingSection.getTitle());
        dataList = settingSection.getSettingItems();
        mMyAdapter.setData(dataList);
        // Each update replaces the title and both lists, so the panel shows only the latest
        // section.
        detailRv.setAdapter(mMyAdapter);
    }

    public void setClickEvent(OnItemClickListener onItemClickListener) {
        setOnItemClickListener(onItemClickListener);
    }

    public MyAdapter getAdapter() {
        return mMyAdapter;
    }

    public SettingItem getSettingItem(int i) {
        // This reads dataList, so an index outside the current section's items throws
        // IndexOutOfBoundsException.
        return mMyAdapter.getItem(i);
    }
}
