/*
 * Retrofit declarations for the cloud drive file service: listing, metadata lookup, folder
 * creation, the create-upload and merge steps of a chunked upload, and deletion. Every call except
 * getFileInfo shares the path rest/2.0/xpan/file, so the method query value the caller passes is
 * what tells those requests apart. Every call sends access_token in the query string. The GET
 * calls send only query parameters, while the POST calls are multipart forms whose fields are
 * RequestBody parts that callers must build. Each call returns an RxJava Observable that runs the
 * request when it is subscribed.
 */
package com.lordalix.hinotes.util.icloud.baidu.api;

import com.lordalix.hinotes.been.netbeen.BaiduCreateDirBeen;
import com.lordalix.hinotes.been.netbeen.BaiduCreateUploadTaskBeen;
import com.lordalix.hinotes.been.netbeen.BaiduFileInfoBeen;
import com.lordalix.hinotes.been.netbeen.BaiduFileListBeen;
import com.lordalix.hinotes.been.netbeen.BaiduMergetFileBeen;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BaiduPanApi {

    @GET("rest/2.0/xpan/file")
    Observable<BaiduFileListBeen> getFileList(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Query("dir") String dir
    );

    /**
     * Paged overload of the call above: the argument named desc is sent as the order query, and
     * the ints start, limit and folder are written as decimal query values.
     */
    @GET("rest/2.0/xpan/file")
    Observable<BaiduFileListBeen> getFileList(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Query("dir") String dir,
            @Query("order") String desc,
            @Query("start") int start,
            @Query("limit") int limit,
            @Query("folder") int folder
    );

    /**
     * Uses the multimedia path instead; the argument named dir is sent as fsids, and dlink goes
     * out as an int query value.
     */
    @GET("rest/2.0/xpan/multimedia")
    Observable<BaiduFileInfoBeen> getFileInfo(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Query("fsids") String dir,
            @Query("dlink") int dlink
    );

    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<BaiduCreateDirBeen> createFileDir(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Part("path") RequestBody path,
            @Part("isdir") RequestBody isdir,
            @Part("rtype") RequestBody rtype
    );

    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<BaiduCreateUploadTaskBeen> createUploadTask(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Part("path") RequestBody path,
            @Part("size") RequestBody size,
            @Part("isdir") RequestBody isdir,
            @Part("block_list") RequestBody block_list,
            @Part("autoinit") RequestBody autoinit,
            @Part("rtype") RequestBody rtype
    );

    /**
     * Same request as the overload above plus local_ctime and local_mtime parts; Java picks the
     * overload by the number of arguments.
     */
    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<BaiduCreateUploadTaskBeen> createUploadTask(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Part("path") RequestBody path,
            @Part("size") RequestBody size,
            @Part("isdir") RequestBody isdir,
            @Part("block_list") RequestBody block_list,
            @Part("autoinit") RequestBody autoinit,
            @Part("rtype") RequestBody rtype,
            @Part("local_ctime") RequestBody local_ctime,
            @Part("local_mtime") RequestBody local_mtime
    );

    /**
     * Sends an uploadid part, the same name BaiduPcsApi.uploadItem takes as a query value,
     * together with the path, size and block_list fields.
     */
    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<BaiduMergetFileBeen> mergeFile(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Part("path") RequestBody path,
            @Part("size") RequestBody size,
            @Part("isdir") RequestBody isdir,
            @Part("block_list") RequestBody block_list,
            @Part("uploadid") RequestBody uploadid,
            @Part("rtype") RequestBody rtype
    );

    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<BaiduMergetFileBeen> mergeFile(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Part("path") RequestBody path,
            @Part("size") RequestBody size,
            @Part("isdir") RequestBody isdir,
            @Part("block_list") RequestBody block_list,
            @Part("uploadid") RequestBody uploadid,
            @Part("rtype") RequestBody rtype,
            @Part("local_ctime") RequestBody local_ctime,
            @Part("local_mtime") RequestBody local_mtime
    );

    /**
     * The argument named copy is sent as the opera query and the one named isdir as the async
     * part; the reply is declared as Object, so no bean type is bound to it.
     */
    @Multipart
    @POST("rest/2.0/xpan/file")
    Observable<Object> deleteFile(
            @Query("method") String method,
            @Query("access_token") String access_token,
            @Query("opera") String copy,
            @Part("async") RequestBody isdir,
            @Part("filelist") RequestBody filelist
    );
}
