/*
 * Declares the Retrofit endpoints of the phone-based account service. With an RxJava call adapter,
 * each method returns an Observable that sends its HTTP request on subscription, resolving the
 * path against the base URL of the Retrofit instance that creates this interface. Each POST method
 * sends its one argument as the request body, serialized by that instance's converter; GET methods
 * send no body. The phone-change paths are marked step1 and step2: send and check a code for the
 * old number, then send a code to the new number and bind it.
 */
package com.lordalix.hinotes.util.net.api;

import com.lordalix.hinotes.been.netbeen.CheckLogin;
import com.lordalix.hinotes.been.netbeen.Login;
import com.lordalix.hinotes.been.netbeen.NetResult;
import com.lordalix.hinotes.been.netbeen.NoteCheckCode;
import com.lordalix.hinotes.been.netbeen.NoteSendCode;
import com.lordalix.hinotes.been.netbeen.Register;
import com.lordalix.hinotes.been.netbeen.RegisterCheckUniquePhone;
import com.lordalix.hinotes.been.netbeen.RequestSmsCodeBeen;
import com.lordalix.hinotes.been.netbeen.UserInfos;
import com.lordalix.hinotes.been.netbeen.VerifyCode;
import com.lordalix.hinotes.been.netbeen.VerifyNewCode;
import com.lordalix.hinotes.been.netbeen.VerifyPhone;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * @类名: ApiService
 * @描述: retrofit网络请求
 */
public interface ApiService {

    @POST("register")
    Observable<NetResult> register(@Body Register register);

    @POST("sendPhoneVerificationCode")
    Observable<NetResult> sendPhoneVerificationCode(@Body RequestSmsCodeBeen body);

    @POST("registerCheckUniquePhone")
    Observable<NetResult> registerCheckUniquePhone(@Body RegisterCheckUniquePhone body);

    @POST("login")
    Observable<NetResult> login(@Body Login body);

    /**
     * Only this call and getUserInfo declare a payload type; every other method returns a raw
     * NetResult, so callers get no generic type for its data.
     */
    @GET("checkLoginStatus")
    Observable<NetResult<CheckLogin>> checkLoginStatus();

    @GET("user/logout")
    Observable<NetResult> logout();

    @GET("user/getUserInfo")
    Observable<NetResult<UserInfos>> getUserInfo();


    /**
     * 检测验证码
     */
    @POST("note/check/code")
    Observable<NetResult> noteCheckCode(@Body NoteCheckCode noteCheckCode);


    /**
     * 发送验证码
     */
    @POST("note/send/code")
    Observable<NetResult> noteSendCode(@Body NoteSendCode noteSendCode);

    /**
     * 向旧手机号发送短信验证码
     */
    @POST("user/send/sms/step1")
    Observable<NetResult> sendOldPhoneSms(@Body VerifyPhone verifyPhone);

    /**
     * 验证旧手机号短信验证码
     */
    @POST("user/check/step1")
    Observable<NetResult> verifyOldPhoneCode(@Body VerifyCode verifyCode);

    /**
     * 向新手机号发送短信验证码
     */
    @POST("user/send/sms/step2")
    Observable<NetResult> sendNewPhoneGetSms(@Body VerifyPhone verifyPhone);

    /**
     * 验证新的手机号
     */
    @POST("user/bind/phone")
    Observable<NetResult> verifyNewPhoneCode(@Body VerifyNewCode verifyNewCode);

}
