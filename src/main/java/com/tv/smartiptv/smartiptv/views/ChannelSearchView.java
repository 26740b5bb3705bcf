/*
 * A focusable one-line text tile that serves as a search entry, showing a search icon and the
 * Search string. It is a fifth of Constant.SCREEN_WIDTH wide and 78dp tall, with a 15dp start
 * margin, for a LinearLayout parent. Its background turns to the focus color when it gains focus
 * and back to the dark background when it loses it.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

public class ChannelSearchView extends AppCompatTextView {

    private Context mContext;

    public ChannelSearchView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void initView() {
        // The width uses integer division of the screen width, for example 1920 / 5 = 384 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constant.SCREEN_WIDTH / 5, DpiUtil.dp2px(mContext, 78));
        lp.setMargins(DpiUtil.dp2px(mContext, 15), 0, 0, 0);
        setLayoutParams(lp);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.SUBTITLE_TEXT_SIZE);
        setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
        setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_search);

        DpiUtil.dp2px(mContext, 48);
        drawable.setBounds(0,0,0,0);
        // The intrinsic-bounds variant sizes the icon from the drawable itself and places it left
        // of the text.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        setText(mContext.getString(R.string.Search));
        // This later call sets the final text size, replacing the subtitle size set above.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE);

        setFocusListener();
    }

    private void setFocusListener() {

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is true when the tile gains focus and false when it loses it.
                if (b) {
                    setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFocus));
                } else {
                    setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));
                }
            }
        });
    }
}
