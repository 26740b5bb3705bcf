/*
 * Builds a full-width list row with a small image at the start and a one-line label beside it,
 * then fills both from a Country in update: the label gets the channel country text and Picasso
 * loads the flag URL into the image. The constructor sizes the row, paints its dark background and
 * creates both children, so update relies on construction having run. The image and label are
 * public, so subclasses can restyle them after this constructor returns.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.Country;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

public class BaseItem extends RelativeLayout {

    public ImageView icon;
    public TextView name;

    private Context mContext;

    public BaseItem(Context context) {
        super(context);
        mContext = context;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));

        initView();
    }

    private void initView() {
        initIcon();
        initText();
    }

    private void initIcon() {
        int padding = DpiUtil.dp2px(mContext, 10);
        // The image box is iconSize wide and half as tall, for example 80dp by 40dp.
        int iconSize = DpiUtil.dp2px(mContext, 80);

        icon = new ImageView(mContext);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Prepare background
        icon.setBackgroundColor(Color.GRAY);
        // Alpha 0 makes the gray background fully transparent while the image still keeps a
        // background drawable.
        icon.getBackground().setAlpha(0);
        // Setup Layout Params
        LayoutParams lp = new LayoutParams(iconSize, iconSize / 2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.setMargins(padding, padding, padding, padding);
        icon.setLayoutParams(lp);
        // Add to the parent.
        addView(icon);
    }

    private void initText() {
        int iconSize = DpiUtil.dp2px(mContext, 80);
        int padding = DpiUtil.dp2px(mContext, 10);

        name = new TextView(mContext);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.ITEM_TEXT_SIZE_SMALL);
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteBg));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The start margin equals the image width plus its two side margins, 80 + 2 × 10 = 100dp,
        // so the label begins just past the image's end margin.
        lp.setMarginStart(iconSize + padding * 2);
        name.setLayoutParams(lp);
        name.setGravity(Gravity.START);
        addView(name);
    }

    public void update(Country country) {
        name.setText(country.getChannelcountry());
        // Picasso loads asynchronously, so the label changes at once and the flag appears later.
        Picasso.get().load(country.getCountryflagurl()).into(icon);
    }

}
