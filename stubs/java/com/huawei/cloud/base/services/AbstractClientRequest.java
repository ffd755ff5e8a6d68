// Stand-in for Huawei Drive Kit's AbstractClientRequest (com.huawei.cloud.base.services, not served
// by any registry here): one drive request, with its parameters and optional upload content.
package com.huawei.cloud.base.services;

import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpUploader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request that returns a T when executed. */
public abstract class AbstractClientRequest<T> {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private final MediaHttpUploader uploader;

    protected AbstractClientRequest(FileContent mediaContent) {
        this.uploader = mediaContent == null ? null : new MediaHttpUploader();
    }

    /** Sets a request parameter such as "fields". */
    public AbstractClientRequest<T> set(String name, Object value) {
        params.put(name, value);
        return this;
    }

    /** The uploader of the file content, or null when the request carries none. */
    public MediaHttpUploader getMediaHttpUploader() {
        return uploader;
    }

    public abstract T execute() throws IOException;
}
