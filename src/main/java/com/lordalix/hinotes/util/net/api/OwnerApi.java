/*
 * Declares the Retrofit endpoints of the cloud service under v1/api, covering the firmware
 * version, device records bound to an account and the user profile. Apart from getHardwareVersion
 * and destroyAccount, every method is @Multipart, so each argument must be an okhttp RequestBody
 * and is sent as one named form part; callers wrap plain strings themselves. Every method except
 * the firmware check sends a token. Responses are wrapped in ONetResult, except the firmware
 * version, which uses NetResult.
 */
package com.lordalix.hinotes.util.net.api;

import com.lordalix.hinotes.been.netbeen.HardwareVersion;
import com.lordalix.hinotes.been.netbeen.MacMobile;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.been.netbeen.OwnerUser;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * @类名: OwnerApi
 * @描述: 云端接口
 */
public interface OwnerApi {

    // 固件升级的版本号
    @GET("v1/api/update/version")
    Observable<NetResult<HardwareVersion>> getHardwareVersion();

    // 获取云端记录的所有设备信息
    @Multipart
    @POST("v1/api/device/getDevice")
    Observable<ONetResult<List<NetDevice>>> getDevice(@Part("id_account") RequestBody id_account,
                    @Part("token") RequestBody token);

    // 获取云端记录的手机绑定该设备的信息
    @Multipart
    @POST("v1/api/device/getMacMobile")
    Observable<ONetResult<MacMobile>> getMacMobile(@Part("token") RequestBody token,
                             @Part("mac_addr") RequestBody mac_addr);


    // 记录设备
    @Multipart
    @POST("v1/api/device/index")
    Observable<ONetResult> uploadDevice(@Part("id_account") RequestBody id_account,
                    @Part("token") RequestBody token,
                    @Part("device_psw")RequestBody device_psw,
                    @Part("mac_addr") RequestBody mac_addr);

    // 删除设备
    @Multipart
    @POST("v1/api/device/delMac")
    Observable<ONetResult> delMac(@Part("token") RequestBody token,
                    @Part("mac_addr") RequestBody mac_addr);

    // 获取用户信息
    @Multipart
    @POST("v1/api/user/getUser")
    Observable<ONetResult<OwnerUser>> getUser(@Part("id_account") RequestBody id_account,
                    @Part("token") RequestBody token);

    /**
     * 保存或更改用户信息
     * @param mobile  手机号码
     * @param nickname 昵称
     */
    @Multipart
    @POST("v1/api/user/index")
    Observable<ONetResult> setUserInfo(@Part("token") RequestBody token,
                                @Part("id_account") RequestBody id_account,
                                @Part("mobile") RequestBody mobile,
                                @Part("nickname") RequestBody nickname);
    /**
     * Unlike the other token-bearing calls, this one is form-encoded, so the token is a plain
     * String sent as a URL-encoded field rather than a multipart part.
     */
    @FormUrlEncoded
    @POST("v1/api/user/cancel")
    Observable<ONetResult> destroyAccount(@Field("token") String token);

}
