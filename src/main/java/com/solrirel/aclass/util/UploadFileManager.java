/*
 * Uploads a local file as a multipart form to a URL the caller gives, sends the user token as a
 * header, reports progress as the body streams, and turns the JSON reply into a result bean.
 * Unlike UploadCloudManager, the caller supplies the part's file name, no uploadType field is
 * sent, and path and mediaType are used as given. OkHttp runs the callbacks on its own threads,
 * and a reply succeeds only when its code field is 0.
 */
package com.solrirel.aclass.util;

import com.blankj.utilcode.util.LogUtils;
import com.solrirel.aclass.model.store.UserInfoStore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public class UploadFileManager {

    public static final String TAG = "UploadFileManager";

    /**
     * Exceptions before the request is enqueued are printed and passed to onFailure.
     */
    public static void upload(String url, String path,String fileName,String mediaType, UploadListener l) {
        try {
            // A new client is built for each call, with 60-second connect, write and read
            // timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            // The body reports progress through the same listener that later receives the result.
            RequestBody fileBody = createCustomRequestBody(
                    MediaType.parse(mediaType), new File(path), l);

            // The form holds only the file part, named with the caller's fileName.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, fileBody)
                    .build();

            // If getting the user or its token throws, the outer catch sends the exception text to
            // onFailure.
            okHttpClient.newCall(new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .addHeader("User-Token", UserInfoStore.INSTANCE.getUserInfo().getUserToken())
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Connection failures and IOExceptions rethrown by writeTo arrive
                            // here.
                            LogUtils.d(TAG, e.toString());
                            l.onFailure(e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {

                                JSONObject json = new JSONObject(response.body().string());

                                // A missing code becomes -11, so such replies go to onFailure with
                                // response.toString().
                                int code = json.has("code") ? json.getInt("code") : -11;
                                if (code == 0) {
                                    UploadSuccessBean bean = new UploadSuccessBean();

                                    // A missing data object throws and is reported by the catch
                                    // below. Fields that are absent inside it become empty strings
                                    // through optString.
                                    JSONObject data = json.getJSONObject("data");

                                    bean.result = data.optString("result");
                                    bean.folder = data.optString("folder");
                                    bean.fileSize = data.optString("fileSize");
                                    bean.fileSuffix = data.optString("fileSuffix");
                                    bean.webUrl = data.optString("webUrl");
                                    bean.newFileName = data.optString("newFileName");
                                    bean.oldFileName = data.optString("oldFileName");
                                    bean.fileBucket = data.optString("fileBucket");
                                    bean.fileRelativePath = data.optString("fileRelativePath");

                                    // The message is read from data, not from the top level of the
                                    // reply.
                                    l.onComplete(bean, data.optString("message"));
                                } else {
                                    l.onFailure(response.toString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Errors reading or parsing the body, and exceptions thrown by
                                // onComplete, are reported here.
                                l.onFailure(e.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            l.onFailure(e.toString());
        }
    }

    /**
     * This bean is separate from UploadCloudManager's bean, although the fields are the same, so
     * one cannot be used in place of the other.
     */
    public static class UploadSuccessBean {
        public String result;
        public String folder;
        public String fileSize;
        public String fileSuffix;
        public String webUrl;
        public String newFileName;
        public String oldFileName;
        public String fileBucket;
        public String fileRelativePath;
    }

    /**
     * Listener for this class only. onProgress is called during the body write, and onComplete or
     * onFailure from the response callbacks.
     */
    public interface UploadListener {
        void onFailure(String msg);

        void onProgress(long len, long totalLen, boolean end);

        void onComplete(UploadSuccessBean bean, String msg);
    }

    public static RequestBody createCustomRequestBody(MediaType contentType, File file, UploadListener l) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // try-with-resources closes the file source whether the loop ends normally or
                // throws.
                try (Source source = Okio.source(file)) {
                    Buffer buf = new Buffer();
                    long remaining = contentLength();
                    for (long rs; (rs = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, rs);
                        // The second argument is the number of bytes left after this chunk, and it
                        // is evaluated before end. The first argument is the full file length. A
                        // 3000-byte file gives 952 and then 0, with end true only on the last
                        // call.
                        l.onProgress(contentLength(), (remaining -= rs), remaining == 0);
                    }
                } catch (Exception e) {
                    // A failure while streaming is printed and rethrown, so the call fails and
                    // the listener hears it through onFailure.
                    e.printStackTrace();
                    // Java's precise rethrow lets the caught Exception leave as an IOException or
                    // an unchecked exception without being wrapped.
                    throw e;
                }

            }
        };
    }

}
