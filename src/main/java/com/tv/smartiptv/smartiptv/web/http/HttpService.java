package com.tv.smartiptv.smartiptv.web.http;

import com.tv.smartiptv.smartiptv.model.ChannelModel;
import com.tv.smartiptv.smartiptv.model.VerifyModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * web请求参数
 */
public interface HttpService {

    /**
     * 获取频道列表
     * @param json      获取类型
     */
    @FormUrlEncoded
    @POST("ch.php")
    Observable<ChannelModel> getChannels(@Field("code")String code, @Field("json")int json);

    /**
     * 更新验证
     */
    @FormUrlEncoded
    @POST("hb.php")
    Observable<VerifyModel> verify(@Field("code")String code, @Field("hash")String hashCode, @Field("time")int time, @Field("idfa")String idfa, @Field("device")String device);
}
