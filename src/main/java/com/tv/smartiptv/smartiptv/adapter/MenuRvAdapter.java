/*
 * Builds a fixed menu of HomeButtonView buttons from the parallel arrays in MenuList, with one
 * button for each entry in MenuNames. Each position is its own view type, so onCreateViewHolder
 * sets a button's label and icon once, when it creates the button. Binding then only wires up
 * focus and click handling. Clicks report the holder's layout position to the registered
 * OnItemClickListener, and getFunction maps that position to a MenuList.Functions value.
 */
package com.tv.smartiptv.smartiptv.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.menu_data.MenuList;
import com.tv.smartiptv.smartiptv.util.CornerBg;
import com.tv.smartiptv.smartiptv.views.HomeButtonView;
import com.tv.smartiptv.smartiptv.views.OnItemClickListener;

public class MenuRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MenuRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        HomeButtonView buttonView = new HomeButtonView(mContext);
        // viewType equals the position (see getItemViewType), so it indexes MenuNames and
        // MenuIcons directly; for example, type 2 gets the third name string resource and the
        // third icon.
        String name = mContext.getResources().getString(MenuList.MenuNames[viewType]);
        buttonView.update(name, MenuList.MenuIcons[viewType]);
        return new MyViewHolder(buttonView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        setFocusListener(holder.itemView);
        // The listener must be set before binding; a row bound while it is null gets no click
        // handlers until it is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not captured at
                    // bind time, so it matches the row's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a normal click can also
                    // fire when the press ends.
                    return false;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // MenuNames sets the menu size; MenuIcons and Functions are indexed by the same positions,
        // so each needs at least as many entries.
        return MenuList.MenuNames.length;
    }

    public int getFunction(int position) {
        return MenuList.Functions[position];
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        HomeButtonView mHomeButtonView;

        MyViewHolder(View itemView) {
            super(itemView);
            this.mHomeButtonView = (HomeButtonView) itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own type stops RecyclerView from reusing a holder built for a
        // different menu entry, which matters because the label and icon are set only when the
        // holder is created.
        return position;
    }


    //item获得或失去焦点时改变背景
    private void setFocusListener(final View itemView) {
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // A focused button gets a CornerBg background in colorFocus; an unfocused one gets
                // colorButton.
                if (b) {
                    itemView.setBackground(CornerBg.create(
                            ContextCompat.getColor(mContext, R.color.colorFocus)
                    ));
                } else {
                    itemView.setBackground(CornerBg.create(
                            ContextCompat.getColor(mContext, R.color.colorButton)
                    ));
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
