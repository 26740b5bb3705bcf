/*
 * A horizontal banner row that holds one fixed "Smart IPTV" label on the dark background. The row
 * is as wide as its content and a quarter of Constant.SCREEN_HEIGHT tall. It is centered in its
 * parent with a 30dp top margin and a 5dp bottom margin, and the label is centered vertically
 * inside it.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

public class HomeLogoView extends LinearLayout {

    private ImageView logo;
    private TextView name;

    private Context mContext;

    public HomeLogoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Constant.SCREEN_HEIGHT / 4
        );

        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, DpiUtil.dp2px(mContext, 30), 0, DpiUtil.dp2px(mContext, 5));
        this.setLayoutParams(lp);
        this.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryBgBlk));

        initText();
    }

    private void initText() {
        name = new TextView(mContext);
        name.setText("Smart IPTV");
        // The size is 3.5 times the base size, multiplying before dividing; a base of 20 gives
        // 70sp.
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE * 7 / 2);
        name.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This centers the label vertically within the row's fixed height.
        lp.gravity = Gravity.CENTER_VERTICAL;
        name.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        name.setLayoutParams(lp);
        addView(name);
    }
}
