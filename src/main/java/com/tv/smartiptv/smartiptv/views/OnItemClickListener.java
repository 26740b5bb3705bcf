/*
 * Callback that a list uses to report a click or long press on a row.
 */
package com.tv.smartiptv.smartiptv.views;

import android.view.View;

public interface OnItemClickListener {

    //我们给item加一个单击事件
    void onItemClick(View v, int position);

    //我们再额外加一个长按事件
    void onItemLongClick(View v, int position);
}
