/*
 * Holds a list of channel entries and shows each one as a ChannelItemView in a RecyclerView that
 * is driven by focus, as on a TV remote. setData, reset, removeLastData and deleteFromList change
 * the list this adapter owns, then redraw every row with notifyDataSetChanged. Binding sets each
 * view's id to its position, and the click and long-click handlers pass that id to the registered
 * OnItemClickListener. A focus listener switches the row background between gray and the dark
 * primary color.
 */
package com.tv.smartiptv.smartiptv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.views.ChannelItemView;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelRvAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The adapter owns this list; setData copies the caller's elements into it, so later changes
     * to the caller's list do not show here.
     */
    private List<ChannelModel.ChannelsBean> mTvChannelList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int loadMoreType = 1;
    private int channelType = 0;


    public ChannelRvAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ChannelModel.ChannelsBean> tvList) {
        mTvChannelList.clear();
        mTvChannelList.addAll(tvList);
        notifyDataSetChanged();
    }

    public void reset() {
        mTvChannelList.clear();
        notifyDataSetChanged();
    }

    public void removeLastData() {
        // Throws IndexOutOfBoundsException on an empty list, because size() - 1 is then -1.
        mTvChannelList.remove(mTvChannelList.size() - 1);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ChannelItemView channelItemView = new ChannelItemView(mContext);
        return new ChannelViewHolder(channelItemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        channelViewHolder.mChannelItemView.update(mTvChannelList.get(position));
        // The view id carries the adapter position, so the click handlers read it back with
        // view.getId() instead of capturing position; rebinding after any data change refreshes
        // it.
        channelViewHolder.mChannelItemView.setId(position);
        channelViewHolder.mChannelItemView.setFocusable(true);

        setFocusListener(channelViewHolder.mChannelItemView);


        // Only row 0 asks for focus, which gives D-pad navigation a starting point; this happens
        // again each time row 0 is rebound, for example after setData.
        if (position == 0) {
            channelViewHolder.mChannelItemView.requestFocus();
        }
        channelViewHolder.mChannelItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(view, view.getId());
            }
        });

        channelViewHolder.mChannelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemLongClick(view, view.getId());
                // Returning true consumes the long press, so a normal click does not also fire
                // when the press ends.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return mTvChannelList.size();
    }


    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        ChannelItemView mChannelItemView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            this.mChannelItemView = (ChannelItemView) itemView;
        }
    }


    //item获得或失去焦点时改变背景色
    private void setFocusListener(final View itemView) {
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    itemView.setBackgroundColor(Color.GRAY);
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void deleteFromList(int position) {
        // Positions past the end are ignored, but a negative position still throws from remove.
        if (position < mTvChannelList.size()) {
            mTvChannelList.remove(position);
            notifyDataSetChanged();
        }
    }

    public ChannelModel.ChannelsBean getItem(int position) {
        return mTvChannelList.get(position);
    }


}
