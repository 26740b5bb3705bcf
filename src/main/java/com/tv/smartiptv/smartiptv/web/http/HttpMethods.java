/*
 * Builds one Retrofit client over BASE_URL with Gson conversion and RxJava 2 call adapters, and
 * exposes the two back-end calls. Each call takes an Observable from HttpService, subscribes it on
 * the io scheduler and delivers its events to the given Observer on the Android main thread.
 * Observers may therefore touch views.
 */
package com.tv.smartiptv.smartiptv.web.http;

import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.model.VerifyModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * web请求入口: HttpService over Retrofit, answers on the main thread
 */
public class HttpMethods {

    /**
     * The back end's base URL: the system property iptv.base.url, else the stand-in server on this machine
     */
    public static final String BASE_URL = System.getProperty("iptv.base.url", "http://127.0.0.1:8080/");

    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static HttpMethods instance;
    private final HttpService httpService;

    private HttpMethods() {
        // Retrofit rejects a base URL whose path does not end in a slash, so any value given
        // through iptv.base.url must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit generates the HttpService implementation from that interface's annotations.
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Synchronized, so two threads calling at once cannot build two clients.
     */
    public static synchronized HttpMethods getInstance() {
        if (instance == null) {
            instance = new HttpMethods();
        }
        return instance;
    }

    public void getChannelList(Observer<ChannelModel> observer, String code) {
        // Sends the user code together with a fixed second argument of 1.
        toSubscribe(httpService.getChannels(code, 1), observer);
    }

    public void verify(Observer<VerifyModel> observer, String code, String hash, int time, String idfa, String device) {
        // Forwards the five arguments to HttpService in the same order.
        toSubscribe(httpService.verify(code, hash, time, idfa, device), observer);
    }

    private <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        // The request runs off the main thread on io, and the observer's callbacks, including
        // onSubscribe, are switched to the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
