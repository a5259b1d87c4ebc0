/*
 * Keeps one consult start-data entity in a static memory cache and fetches it from the server only
 * when the cache is empty. Both loadStartData overloads build the same chain: emit the current
 * cache, then in flatMap either re-emit a hit or call fetchStartData on a miss. Results reach the
 * observer on the Android main thread. A fetched entity goes into memory at once; the context
 * overload also writes it to local storage from a background thread. clearCachedStartData empties
 * the memory copy, so the next load goes to the network.
 */
package com.drabetro.cloud.consult.startdata;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.AppUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConsultStartDataManager {
    /**
     * Volatile because it is written from the network callback and the save thread, and read on an
     * io scheduler thread. Null means no entity is held.
     */
    private static volatile ConsultStartDataEntity cachedStartData = null;

    // Stores the entity in memory and on disk from a short-lived background thread
    private static void saveStartDataToCache(final Context context, final ConsultStartDataEntity entity) {
        // Each call starts a fresh HandlerThread that handles one message and then quits, so no
        // thread stays running after the save.
        final HandlerThread thread = new HandlerThread("save_likes_cache");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cachedStartData = entity;
                AppUtil.saveDataToLocate(context, "CONSULT_START_DATA_CACHE_PATH", entity);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    // Requests the start data from the server; it is only written to disk when a context is given
    private static void fetchStartData(final Context context, final Subscriber<? super ConsultStartDataEntity> observer) {
        // With no observer the request is never sent, so nothing is cached either.
        if (observer == null) return;

        CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class, new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onCompleted() {
                observer.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Errors pass through without touching the cache, so it stays null and the next
                // load tries the network again.
                observer.onError(e);
            }

            @Override
            public void onNext(ConsultStartDataEntity entity) {
                if (context != null) {
                    saveStartDataToCache(context, entity);
                }
                // Set here as well as on the save thread, so the memory copy is current before
                // observer.onNext without waiting for the background write.
                cachedStartData = entity;
                observer.onNext(entity);
            }
        });
    }

    /**
     * Passes a null context to fetchStartData, so a fetched entity stays in memory only. Example:
     * on the first call the cache is null and the inner observable fetches. A second call after a
     * success gets the cached entity with no request.
     */
    public static void loadStartData(final Subscriber<ConsultStartDataEntity> observer) {
        Observable.create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
            @Override
            public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                // The outer source only emits the current memory cache, which may be null, and
                // then completes.
                subscriber.onNext(cachedStartData);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ConsultStartDataEntity, Observable<ConsultStartDataEntity>>() {
                    @Override
                    public Observable<ConsultStartDataEntity> call(final ConsultStartDataEntity entity) {
                        return Observable.create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
                            @Override
                            public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                                // A cache miss falls through to the network; a hit is emitted
                                // directly and completes.
                                if (entity == null) {
                                    fetchStartData(null, subscriber);
                                } else {
                                    subscriber.onNext(entity);
                                    subscriber.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same chain as the single-argument overload, except a fetched entity is also written to local
     * storage through the given context.
     */
    public static void loadStartData(final Context context, final Subscriber<ConsultStartDataEntity> observer) {
        Observable.create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
            @Override
            public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                subscriber.onNext(cachedStartData);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ConsultStartDataEntity, Observable<ConsultStartDataEntity>>() {
                    @Override
                    public Observable<ConsultStartDataEntity> call(final ConsultStartDataEntity entity) {
                        return Observable.create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
                            @Override
                            public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                                if (entity == null) {
                                    fetchStartData(context, subscriber);
                                } else {
                                    subscriber.onNext(entity);
                                    subscriber.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Clears only the memory copy; anything already written to local storage stays.
     */
    public static void clearCachedStartData() {
        cachedStartData = null;
    }
}
