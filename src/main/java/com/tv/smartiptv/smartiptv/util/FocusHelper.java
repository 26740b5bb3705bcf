/*
 * Gives a view a focus highlight: gray while it has focus, the colorPrimaryBgBlk color after focus
 * leaves. The background stays unchanged until focus first changes.
 */
package com.tv.smartiptv.smartiptv.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tv.smartiptv.smartiptv.R;

public class FocusHelper {

    public static void setTo(final Context context, View view) {

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryBgBlk));
                }
            }
        });
    }
}
