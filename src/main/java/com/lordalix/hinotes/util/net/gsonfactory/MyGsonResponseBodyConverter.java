/*
 * Converts a Retrofit response body to the target type by reshaping the JSON text first and then
 * passing it to the Gson TypeAdapter. The body is read into a string and logged, then parsed with
 * org.json. Every top-level key other than code, data and message is dropped, and data is also
 * dropped when message is non-empty. Text that is not a JSON object only gets its parse error
 * printed, and the adapter reads it unchanged.
 */
package com.lordalix.hinotes.util.net.gsonfactory;

import app.ui.LogUtil;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * @类名: MyGsonResponseBodyConverter
 * @描述: 网络返回转换器
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();     // 刚返回的数据结构
        LogUtil.log("RetrofitLog", "retrofitBack=" + response);

        try {
            JSONObject jb = new JSONObject(response);
            // Keys are copied into a list first so that removal happens after iteration, not
            // underneath the live keys iterator.
            Iterator iterator = jb.keys();
            List<String> iterStr = new ArrayList<>();
            while (iterator.hasNext()){
                iterStr.add((String)iterator.next());
            }
            for (String s:iterStr){   // 其他意外参数不需要解析的
                if (!s.equals("code")
                        && !s.equals("data")
                        && !s.equals("message")){
                    jb.remove(s);
                }
            }

            // 有非空信息时去掉data
            if (jb.has("message") && !jb.getString("message").equals("")){
                jb.remove("data");
                // This is the only point where the reshaped text replaces the original. For
                // example, {"code":1,"data":{},"x":2,"message":""} reaches the adapter with x and
                // data still present.
                response = jb.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        MediaType mediaType = value.contentType();
        // The charset comes from the Content-Type header, falling back to UTF-8 when the header or
        // its charset parameter is missing.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes());
        InputStreamReader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);    // 转化成jsonReader这样方便后面解析

        try {
            return adapter.read(jsonReader);
        } finally {
            // The finally block runs even when adapter.read throws.
            value.close();
        }
    }

}
