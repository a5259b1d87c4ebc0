/*
 * Turns RxJava callbacks into two hooks: each emitted value goes to onSuccess, and an error goes
 * to onFailure with a text, while completion is ignored.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.wondertek.cj_yun.R;

import rx.Subscriber;

public abstract class CmsSubscriber<T> extends Subscriber<T> {
    private final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage();
        // The throwable's own message wins; only a null message with a context present gets the
        // localized retry text, and a null message with a null context passes null on.
        onFailure(message != null || context == null ? message : context.getString(R.string.load_failed_please_retry));
    }

    @Override
    public void onCompleted() {
    }
}
