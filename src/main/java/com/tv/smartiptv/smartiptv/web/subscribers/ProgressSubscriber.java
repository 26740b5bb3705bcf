/*
 * Serves as the RxJava Observer for one request. On subscription it keeps the Disposable and shows
 * a cancelable loading dialog. Each item goes to the listener. onError or onComplete dismisses the
 * dialog, and an error also shows its message as a short toast. Cancelling the dialog with back or
 * an outside touch disposes the subscription, so no further callbacks arrive.
 */
package com.tv.smartiptv.smartiptv.web.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.web.progress.ProgressCancelListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows a progress dialog while the request runs and hands each item to a SubscriberOnNextListener;
 * an error is told to the user, and cancelling the dialog disposes the request
 */
public class ProgressSubscriber<T> implements Observer<T>, ProgressCancelListener {

    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private Context context;
    private ProgressDialog mProgressDialog;
    private Disposable mDisposable;

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // A ProgressDialog needs a context that can host a window, such as an Activity.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.loading));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelProgress();
            }
        });
        mProgressDialog.show();
    }

    @Override
    public void onNext(T t) {
        // Items are passed on unchanged. The dialog stays up until onComplete or onError.
        mSubscriberOnNextListener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Disposes only once, and does nothing if called before any subscription.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that a second dismiss call does nothing.
            mProgressDialog = null;
        }
    }
}
