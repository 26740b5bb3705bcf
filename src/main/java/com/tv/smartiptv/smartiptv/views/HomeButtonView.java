/*
 * A square home-screen tile with rounded corners that shows an icon above a centered label. Both
 * are filled later through update with a label string and a drawable resource id. The tile side is
 * a sixth of Constant.SCREEN_WIDTH and the icon a tenth, so both scale with the stored screen
 * width rather than with density.
 */
package com.tv.smartiptv.smartiptv.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.util.Constant;
import com.tv.smartiptv.smartiptv.util.CornerBg;
import com.tv.smartiptv.smartiptv.util.DpiUtil;

public class HomeButtonView extends LinearLayout {

    private ImageView iconImage;
    private TextView iconName;

    private Context mContext;

    public HomeButtonView(Context context) {
        super(context);
        mContext = context;
        // For example, with a 1920-pixel width the tile is 320 pixels square and the icon below is
        // 192 pixels; integer division drops any remainder.
        LayoutParams lp = new LayoutParams(Constant.SCREEN_WIDTH / 6, Constant.SCREEN_WIDTH / 6);
        lp.setMargins(DpiUtil.dp2px(mContext, 30), 0, DpiUtil.dp2px(mContext, 15), 0);
        setLayoutParams(lp);
        setOrientation(VERTICAL);
        setBackground(CornerBg.create(ContextCompat.getColor(mContext, R.color.colorButton)));

        initView();
    }

    private void initView() {

        iconImage = new ImageView(mContext);
        iconName = new TextView(mContext);

        LayoutParams lp = new LayoutParams(Constant.SCREEN_WIDTH / 10, Constant.SCREEN_WIDTH / 10);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // The 15dp top margin lowers the icon from the tile's top edge. The label is added after
        // it, so it sits below the icon in the vertical stack.
        lp.setMargins(0, DpiUtil.dp2px(mContext, 15), 0, 0);
        iconImage.setLayoutParams(lp);
        iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        iconName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.BASE_TEXT_SIZE);
        iconName.setGravity(Gravity.CENTER);
        iconName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteBg));

        addView(iconImage);
        addView(iconName);
    }

    public void update(String name, int iconId) {
        iconName.setText(name);
        iconImage.setImageResource(iconId);
    }
}
