/*
 * Reuses the row built by BaseItem for a channel list entry. It adds 20dp padding on every side,
 * switches the label to the base text size and shows a TV icon by default. In update it binds a
 * channel's name and logo.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

/**
 * 频道列表的Item子View
 */
public class ChannelItemView extends BaseItem {

    private Context mContext;

    public ChannelItemView(Context context) {
        super(context);
        mContext = context;

        int padding = DpiUtil.dp2px(mContext, 20);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setPadding(padding, padding, padding, padding);

        // Both initView methods are private, so this call runs only the subclass version; the base
        // one already ran inside super.
        initView();
    }

    private void initView() {
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE);
        icon.setImageResource(R.drawable.ic_tv);
    }

    public void update(ChannelModel.ChannelsBean channelsBean) {
        name.setText(channelsBean.getName());

        String icon_url = channelsBean.getLogo();
        // With an empty logo URL a recycled row drops its earlier load and shows the TV icon.
        if (!TextUtils.isEmpty(icon_url)) {
            // The TV icon stays as the placeholder while Picasso fetches the logo.
            Picasso.get().load(icon_url).placeholder(R.drawable.ic_tv).into(icon);
        } else {
            Picasso.get().cancelRequest(icon);
            icon.setImageResource(R.drawable.ic_tv);
        }
    }
}
