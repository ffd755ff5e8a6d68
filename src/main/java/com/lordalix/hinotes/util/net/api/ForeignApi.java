/*
 * Declares the Retrofit endpoints of the email-account service, all under the passport_note/api
 * prefix, each returning an Observable of a BaseForeignBeen envelope except activation, which
 * returns ActivationBeen. Methods marked @FormUrlEncoded send each @Field as a URL-encoded
 * key/value pair in the body. The remaining POSTs (logout, destroyAccount) carry no fields, and
 * the two GETs send values only in the path or nothing at all. The account identity for the
 * argument-less calls is not passed here, so it has to travel with the client's requests.
 */
package com.lordalix.hinotes.util.net.api;

import com.lordalix.hinotes.been.netbeen.ActivationBeen;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.EmailRegisterBeen;
import com.lordalix.hinotes.been.netbeen.EmailUser;
import com.lordalix.hinotes.been.netbeen.LoginBeen;
import com.lordalix.hinotes.been.netbeen.VerifyForgetPwdBeen;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @类名: ForeignApi
 * @描述: 邮箱账号 api
 */
public interface ForeignApi {

    /**
     * app_id is appended to the URL query string, while email, password and code travel in the
     * form body.
     */
    @FormUrlEncoded
    @POST("passport_note/api/register")
    Observable<BaseForeignBeen<EmailRegisterBeen>> register(@Query("app_id") String appId,
                                                            @Field("email") String email,
                                                            @Field("password") String password,
                                                            @Field("code") String code);

    @FormUrlEncoded
    @POST("passport_note/api/login")
    Observable<BaseForeignBeen<LoginBeen>> login(@Field("email") String email,
                                                 @Field("password") String pwd);

    @GET("passport_note/api/current")
    Observable<BaseForeignBeen<EmailUser>> getUserInfo();

    @POST("passport_note/api/logout")
    Observable<BaseForeignBeen> logout();

    @FormUrlEncoded
    @POST("passport_note/api/send_verification_code_email/common")
    Observable<BaseForeignBeen> sendSimpleEmailCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("passport_note/api/verification_code_email/common")
    Observable<BaseForeignBeen> verifySimpleEmailCode(@Field("email") String email,
                                                      @Field("code") String code);

    /**
     * 激活邮箱账号
     */
    @GET("passport_note/api/confirm/{id}/{token}/{code}")
    Observable<ActivationBeen> activation(@Path("id") String id,
                                          @Path("token") String tk,
                                          @Path("code") String enCode);

    /**
     * First of the three password-reset calls: verifyForgetPwdCode then checks the emailed code,
     * and resetPwd sends the new password together with a token instead of the email.
     */
    @FormUrlEncoded
    @POST("passport_note/api/forget_password")
    Observable<BaseForeignBeen> sendForgetPwdCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("passport_note/api/verify_email_reset_password")
    Observable<BaseForeignBeen<VerifyForgetPwdBeen>> verifyForgetPwdCode(@Field("email") String email,
                                                                         @Field("code") String code);

    @FormUrlEncoded
    @POST("passport_note/api/reset_password_from_token")
    Observable<BaseForeignBeen> resetPwd(@Field("token") String token,
                                         @Field("password") String pwd);

    @POST("passport_note/api/deactivate")
    Observable<BaseForeignBeen> destroyAccount();

    /**
     * Separate path from sendSimpleEmailCode, so the server can tell a registration code apart
     * from a general one.
     */
    @FormUrlEncoded
    @POST("passport_note/api/send_verification_code_email/register")
    Observable<BaseForeignBeen> sendRegisterCodeEmail(@Field("email") String email);

}
