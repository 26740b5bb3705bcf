/*
 * Callback with no arguments, used to cancel a request in progress.
 */
package com.tv.smartiptv.smartiptv.web.progress;

/**
 * 取消请求回调接口
 */

public interface ProgressCancelListener {
    void onCancelProgress();
}
