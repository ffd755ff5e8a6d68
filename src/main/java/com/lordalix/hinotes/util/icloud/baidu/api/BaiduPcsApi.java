/*
 * Retrofit declaration for posting one chunk of a file as a multipart request, with the upload id
 * and the chunk position carried in the query string.
 */
package com.lordalix.hinotes.util.icloud.baidu.api;

import com.lordalix.hinotes.been.netbeen.BaiduItemUploadBeen;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BaiduPcsApi {

    @Multipart
    @POST("rest/2.0/pcs/superfile2")
    Observable<BaiduItemUploadBeen> uploadItem(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Query("type") String type,
            @Query("path") String path,
            @Query("uploadid") String uploadid,
            @Query("partseq") int partseq,
            @Part MultipartBody.Part file
    );

}
