/*
 * Reads the whole response body as a string and first checks the Code and Message fields of the
 * JSON envelope. Only code 1200 is deserialized into the target type. Any other code produces a
 * bare ResponseBaseBean holding just the code and message, cast to T, which BaseCallback then
 * routes by code.
 */
package com.callalio.hzhomework.students.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;
import com.callalio.hzhomework.students.tools.LogUtil;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.lang.reflect.Type;

import org.json.JSONObject;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody){
        ResponseBaseBean response = new ResponseBaseBean();
        try {
            String json = responseBody.string();
            LogUtil.logDebug("retrofit",json);
            //先解析对应的响应头
            JSONObject object = new JSONObject(json);
            // getInt and getString throw if Code or Message is missing, and any exception here is
            // rethrown as a RuntimeException carrying only the original message.
            int code = object.getInt("Code");
            String message = object.getString("Message");

            if (code == 1200) {
                //再解析对应的Data类型
                return gson.fromJson(json,type);
            }
            response.setCode(code);
            response.setMessage(message);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // The body is closed on every path, including the early return and the throw.
            responseBody.close();
        }
        return (T)  response;
    }
}
