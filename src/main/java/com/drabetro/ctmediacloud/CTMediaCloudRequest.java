/*
 * Builds CMS request paths, fetches them over HttpURLConnection on RxJava's io scheduler, and
 * hands the parsed results to the caller's Subscriber on the main thread. Each request method only
 * picks a path and query pairs and calls get. get subscribes at once, so the request starts as the
 * method returns; the returned OpenCmsClient wraps that subscription. init must run before a
 * request reaches getPageUrl, since the server address comes from the stored application context.
 */
package com.drabetro.ctmediacloud;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wondertek.cj_yun.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests to the CMS server, whose address is the string resource cms_server_url. Each reply is
 * {"state":true,"data":...} or {"state":false,"message":...}; data is parsed into the given class and
 * delivered on the main thread.
 */
public class CTMediaCloudRequest {
    /**
     * Lazy singleton; getInstance is synchronized so two threads cannot create two instances.
     */
    private static CTMediaCloudRequest instance;
    private Context context;

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    // Called once by the Application
    public static void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        getInstance().context = context.getApplicationContext();
    }

    /**
     * Runs on the io thread inside get, so a missing init arrives as onError rather than a crash.
     * The path is appended as is, with no separator added.
     */
    public String getPageUrl(String path) {
        if (context == null) {
            throw new IllegalStateException("CTMediaCloudRequest.init was not called");
        }
        return context.getString(R.string.cms_server_url) + path;
    }

    public <T> OpenCmsClient requestTelevisionChannel(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("tv/channels"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestTelevisionChannelProgram(String channelCode, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("tv/programs", "channel", channelCode), clazz, subscriber);
    }

    public <T> OpenCmsClient requestTelevisionProgramPlay(String begintime, String endtime, String assetID, int type,
                                                          String resourceCode, Class<T> clazz, Subscriber<T> subscriber) {
        // The int type becomes text through String.valueOf in path. A null time, id or code drops
        // that parameter from the query.
        return get(path("tv/play", "begintime", begintime, "endtime", endtime, "assetID", assetID, "type", type,
                "resourceCode", resourceCode), clazz, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcast(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("radio/channels"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcastProgramList(int tvId, long starttime, long endtime, Class<T> clazz, Subscriber<T> subscriber) {
        // tvId and the times are boxed to Integer and Long and written in decimal.
        return get(path("radio/programs", "id", tvId, "starttime", starttime, "endtime", endtime), clazz, subscriber);
    }

    public <T> OpenCmsClient requestVideoDemand(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("vod/home"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestVideoDemandDetail(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("vod/detail"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestActorDetail(String actorId, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("vod/actor", "id", actorId), clazz, subscriber);
    }

    // siteid is not sent: the server has one site
    public <T> OpenCmsClient requestPlatformHome(String siteid, String category, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("platform/home", "category", category), clazz, subscriber);
    }

    // type is not sent: the server lists every post of the account
    public <T> OpenCmsClient requestOAPersonalPage(String memberId, int page, int pageSize, String accountId, String type,
                                                   Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("platform/page", "memberid", memberId, "page", page, "pagesize", pageSize, "accountid", accountId),
                clazz, subscriber);
    }

    public <T> OpenCmsClient subscribeOA(String memberId, String accountId, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("platform/subscribe", "memberid", memberId, "accountid", accountId), clazz, subscriber);
    }

    public <T> OpenCmsClient unsubscribeOA(String memberId, String accountId, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("platform/unsubscribe", "memberid", memberId, "accountid", accountId), clazz, subscriber);
    }

    public <T> OpenCmsClient requestDistrictPlatform(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("platform/districts"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultStartData(Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("consult/startdata"), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultList(int page, int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        return get(path("consult/list", "page", page, "pagesize", pageSize), clazz, subscriber);
    }

    // path?name=value&... from name/value pairs; null values are left out
    private static String path(String path, Object... pairs) {
        StringBuilder sb = new StringBuilder(path);
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] == null) continue;
            sb.append(sb.length() == path.length() ? '?' : '&').append(pairs[i]).append('=');
            try {
                // Values are URL-encoded as UTF-8 (a space becomes '+') but names are not, so
                // names must already be URL-safe.
                sb.append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
            } catch (IOException e) {
                // UTF-8 is a charset every Java platform must support, so the encoding exception
                // is not expected here.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private <T> OpenCmsClient get(final String path, final Class<T> clazz, Subscriber<T> subscriber) {
        // Observable.create runs call once per subscription, and the single subscribe at the end
        // is that subscription.
        return new OpenCmsClient(Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                try {
                    // Because of subscribeOn, the network read and JSON parsing both run on the io
                    // thread.
                    JSONObject reply = JSON.parseObject(read(getPageUrl(path)));
                    // A missing reply or a false state becomes an IOException carrying the
                    // server's message, so it reaches onError like a network failure.
                    if (reply == null || !reply.getBooleanValue("state")) {
                        throw new IOException(reply == null ? "empty reply" : reply.getString("message"));
                    }
                    // The data field is taken as text and parsed again into clazz.
                    s.onNext(JSON.parseObject(reply.getString("data"), clazz));
                    s.onCompleted();
                } catch (Exception e) {
                    // Catching Exception also routes parse errors and the missing-init case to
                    // onError; nothing is thrown back to the caller.
                    s.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s per read, given in milliseconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Error bodies (status 400 and up) are still read, so a JSON error reply can supply
            // its message through state and message.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream returns null when the server sent no body.
            if (in == null) throw new IOException("HTTP " + code);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect sits in finally, so the connection is released even when reading throws.
            connection.disconnect();
        }
    }
}
