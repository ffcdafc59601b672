/*
 * Sends HTTP requests off the main thread and reports each result through a WKHttpCallback on the
 * main thread. post serialises a map to JSON with fastjson, while post_form keeps the map to be
 * form-encoded. Both go through an Async method, which creates a fresh HttpUtil, builds its
 * main-looper Handler, and starts a new Thread that runs the matching Sync method. The Sync method
 * writes the body, reads the response, and posts one Message: what 0 with the body on HTTP 200,
 * otherwise what 1 with the status code or an empty string. The Handler turns that Message into
 * OnCall or OnError.
 */
package com.cocos.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /**
     * Sends no extra headers, and the whole map becomes one JSON object string. For example, a map
     * {a=1} is sent as {"a":1}.
     */
    public static void post(String url, Map<String, Object> body, WKHttpCallback callback)
    {
        String postData = JSON.toJSONString(body);
        http_Async(url, "POST", postData, null,callback);
    }

    public static void post_form(String url, Map<String, Object> body, WKHttpCallback callback)
    {
        http_form_Async(url, "POST", body, null,callback);
    }

    /**
     * Returns at once while the request runs on its own new thread. The Handler is built here but
     * bound to the main looper, so the calling thread needs no looper of its own.
     */
    public static void http_form_Async( String url,final String httpMethod, final Map<String, Object> requestBody,final Map<String, String> requestHeader,  WKHttpCallback callback)
    {
        final HttpUtil http = new HttpUtil();
        final Handler handler = http.getHandler(callback);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 异步过程中要执行的代码
                http.http_form_Sync(url, httpMethod, requestBody, requestHeader, handler);
            }
        });
        thread.start();
    }

    /**
     * Uses the same threading as http_form_Async but sends json as a raw body. A null json makes
     * getBytes throw inside http_Sync, and that failure reaches OnError as an empty string.
     */
    public static void http_Async( String url,final String httpMethod, final String json,final Map<String, String> requestHeader,  WKHttpCallback callback)
    {
        final HttpUtil http = new HttpUtil();
        final Handler handler = http.getHandler(callback);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 异步过程中要执行的代码
                http.http_Sync(url, httpMethod, json, requestHeader, handler);
            }
        });
        thread.start();
    }

    /**
     * 发起用于接收response的http请求(同步)表单方式
     */

    public void http_form_Sync(String urlString, String httpMethod, Map<String, Object> requestBody, Map<String, String> requestHeader, Handler handler) {
        // Blocks the worker thread for up to 15000 ms on connect and up to 15000 ms on each read.
        // Each path through the try or catch posts one Message to handler, and finally disconnects
        // the connection.
        HttpURLConnection conn = null;
        StringBuilder response = new StringBuilder();
        try {
            // 创建表单Body
            StringBuilder formBody = new StringBuilder();
            // Each value goes through toString, so a null value throws and reaches OnError. Keys and
            // values are URL-encoded as UTF-8. For example {a=1, b=x} gives "a=1&b=x", in map
            // iteration order.
            for (Map.Entry<String, Object> entry : requestBody.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString(); // 转换为字符串
                // 将键和值添加到Body中
                formBody.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            }
            // 移除最后一个"&"
            if (formBody.length() > 0) {
                formBody.deleteCharAt(formBody.lastIndexOf("&"));
            }
            URL url = new URL(urlString);
            Log.e("zwk", url.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(httpMethod);
            conn.setDoOutput(true);
            // The content type is set before the caller's headers are applied, so a requestHeader
            // entry with the same key replaces it.
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            //填充requestHeader
            if (requestHeader != null) {
                for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                    conn.setRequestProperty(entry.getKey(),entry.getValue());
                }
            }
            // 将body写入
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(formBody.toString());
            out.flush();
            out.close();
            // Only status 200 counts as success. Any other code, including 201 or 204, goes to
            // OnError as text: a 404 arrives as "404".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Decodes with the platform default charset, which is UTF-8 on Android, reading
                // 2048 chars at a time until read returns -1.
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                char[] buffer = new char[2048];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    response.append(buffer, 0, length);
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = response.toString();
                handler.sendMessage(msg);
            } else {
                // 处理HTTP请求失败的情况
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = conn.getResponseCode();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a timeout or a null map value, reports an
            // empty string. That separates it from a non-200 response, which reports its status
            // code.
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = "";
            handler.sendMessage(msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 发起用于接收response的http请求(同步) 默认是json格式
     */
    public void http_Sync(String urlString, String httpMethod, String json, Map<String, String> requestHeader, Handler handler) {
        // JSON counterpart of http_form_Sync with the same timeouts and Message contract. The body
        // bytes come from json.getBytes using the default charset.
        HttpURLConnection conn = null;
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(urlString);
            Log.e("zwk", url.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(httpMethod);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/json");
            //填充requestHeader
            if (requestHeader != null) {
                for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                    conn.setRequestProperty(entry.getKey(),entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                char[] buffer = new char[2048];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    response.append(buffer, 0, length);
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = response.toString();
                handler.sendMessage(msg);
            } else {
                // 处理HTTP请求失败的情况
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = conn.getResponseCode();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = "";
            handler.sendMessage(msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Created lazily for each instance. Because every Async call builds a new HttpUtil, each
     * request gets its own Handler bound to its own callback.
     */
    Handler handler;

   /**
    * Maps what 0 to OnCall and every other value to OnError. Prefixing obj with "" turns both an
    * Integer status and a String body into a String. The callback captured on the first call stays
    * for this instance.
    */
   private Handler getHandler(WKHttpCallback callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String info = "" + msg.obj;
                    if (msg.what == 0) {
                        Log.d("easysdk", info);
                        callback.OnCall(info);
                    } else {
                        callback.OnError(info);
                    }
                }
            };
        }
        return handler;
    }
    /**
     * Both methods run on the main thread. OnCall receives the response body, and OnError receives
     * a status code as text or an empty string.
     */
    public interface WKHttpCallback
    {
        public void OnCall(String info);
        public void OnError(String error);
    }
}
