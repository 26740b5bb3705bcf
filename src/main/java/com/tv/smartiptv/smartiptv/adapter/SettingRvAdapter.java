/*
 * Holds a list of SettingSection entries, each shown in a TitleListView whose title comes from the
 * section at the matching position. getItemViewType returns the position, so onCreateViewHolder
 * can look up the section by viewType.
 */
package com.tv.smartiptv.smartiptv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tv.smartiptv.smartiptv.model.SettingSection;
import com.tv.smartiptv.smartiptv.views.TitleListView;

import java.util.ArrayList;
import java.util.List;

public class SettingRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SettingSection> dataList;


    public SettingRvAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<SettingSection> list) {
        // dataList stays null until this runs, so onCreateViewHolder depends on setData being
        // called first; the list is copied, and no redraw is requested here.
        dataList = new ArrayList<>(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TitleListView titleListView = new TitleListView(mContext);
        // viewType is the position, so viewType 1, for example, gets the second section's title;
        // the title is set only once, when the view is created.
        titleListView.setTitle(dataList.get(viewType).getTitle());
        return new MyViewHolder(titleListView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TitleListView titleListView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleListView = (TitleListView) itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
