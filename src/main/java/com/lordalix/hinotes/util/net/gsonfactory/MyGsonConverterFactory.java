/*
 * Plugs into Retrofit and splits the two directions. Response bodies are parsed by
 * MyGsonResponseBodyConverter, using the Gson adapter for the declared return type. Request bodies
 * go to a stock GsonConverterFactory. Both sides are built from the single Gson that create()
 * makes, so they share its settings.
 */
package com.lordalix.hinotes.util.net.gsonfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter whose responses go through {@link MyGsonResponseBodyConverter} (only code, data
 * and message are kept); request bodies are written as plain Gson JSON.
 */
public class MyGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
        // The request side is handed to the stock factory, so only response parsing differs from
        // plain Gson conversion.
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved for the full declared type, generic arguments included. It is
        // wrapped together with the shared Gson, which the response converter also receives.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
