/*
 * Uploads a local file as a multipart form to the cloud upload address, sends the user token as a
 * header, reports progress while the body streams, and maps the JSON reply into a result bean.
 * upload checks its inputs, derives a file name, wraps the file in a progress-reporting body from
 * createCustomRequestBody and enqueues the request. OkHttp then runs the callbacks on its own
 * threads, not on the caller's thread. A reply counts as success only when its code field is 0.
 */
package com.solrirel.aclass.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solrirel.aclass.model.api.RetrofitClient;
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

public class UploadCloudManager {

    public static final String TAG = "UploadCloudManager";
    /**
     * 云盘
     */
    public static final int TYPE_CLOUD = 0;
    /**
     * 用户
     */
    public static final int TYPE_USER = 1;
    /**
     * 通用
     */
    public static final int TYPE_COMMON = 2;

    /**
     * Empty path or mediaType only shows a toast and returns, so the listener gets no callback.
     * Exceptions thrown before the request is enqueued are printed and passed to onFailure.
     */
    public static void upload(String path, String mediaType, int uploadType, UploadListener l) {
        try {

            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mediaType)) {
                ToastUtils.showShort("文件格式不对");
                return;
            }

            String fileName = "";
            if (!TextUtils.isEmpty(path)) {
                // Takes the text after the last slash, so /sdcard/a.png gives a.png. A path with
                // no slash splits into one segment and leaves the name empty.
                int length = path.split("/").length;
                if (length > 1) {
                    fileName = path.split("/")[length - 1];
                }
            }

            if (TextUtils.isEmpty(fileName)) {
                // Fallback name built from the current time, used when no segment could be taken
                // from the path.
                fileName = "AClass_" + System.currentTimeMillis();
            }

            // A new client is built for each upload, with 60-second connect, write and read
            // timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            RequestBody fileBody = createCustomRequestBody(MediaType.parse(mediaType), new File(path), l);

            // The form carries the file part plus uploadType sent as decimal text, so 1 becomes
            // "1".
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, fileBody)
                    .addFormDataPart("uploadType", uploadType + "")
                    .build();

            // If getting the user or its token throws, the outer catch reports the exception
            // through onFailure.
            okHttpClient.newCall(new Request.Builder()
                            .url(RetrofitClient.INSTANCE.getCloudUploadUrl())
                            .post(requestBody)
                            .addHeader("User-Token", UserInfoStore.INSTANCE.getUserInfo().getUserToken())
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures and streaming failures, including an IOException
                            // rethrown by writeTo, arrive here.
                            LogUtils.d(TAG, e.toString());
                            l.onFailure(e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                JSONObject json = new JSONObject(response.body().string());

                                // A reply without a code field gets -11 and is therefore treated
                                // as a failure.
                                int code = json.has("code") ? json.getInt("code") : -11;
                                if (code == 0) {
                                    UploadSuccessBean bean = new UploadSuccessBean();

                                    // getJSONObject throws when data is missing, and the catch
                                    // below turns that into onFailure. The fields use optString,
                                    // so a field that is absent becomes an empty string.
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

                                    // The message passed to the listener is read from inside data,
                                    // not from the top level of the reply.
                                    l.onComplete(bean, data.optString("message"));
                                } else {
                                    // On a non-zero code the listener gets the response's
                                    // toString, not its body.
                                    l.onFailure(response.toString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Errors reading or parsing the body, and any exception thrown by
                                // onComplete itself, are reported through onFailure.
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
     * Holder for the fields read from the reply's data object. Every field is a string, even
     * fileSize.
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
     * Callbacks run on OkHttp threads: onProgress during the body write, then onComplete or
     * onFailure from the response callbacks.
     */
    public interface UploadListener {
        void onFailure(String msg);

        void onProgress(long len, long totalLen, boolean end);

        void onComplete(UploadSuccessBean bean, String msg);
    }

    /**
     * Builds a body that streams the file in reads of up to 2048 bytes and calls onProgress after
     * each write.
     */
    public static RequestBody createCustomRequestBody(MediaType contentType, File file, UploadListener l) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is read from the file on each call, and File.length gives 0 when the
                // file does not exist.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long remaining = contentLength();
                    for (long rs; (rs = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, rs);
                        // Arguments are evaluated left to right. The second argument is the count
                        // still left after this chunk, and end is true only once that count
                        // reaches zero. The first argument is the full length, not the bytes sent
                        // so far. For a 5000-byte file read in 2048-byte chunks, the second values
                        // are 2952, 904 and 0.
                        l.onProgress(contentLength(), (remaining -= rs), remaining == 0);
                    }
                } catch (Exception e) {
                    // A failure while streaming is printed and rethrown so the call fails and
                    // the listener is notified.
                    e.printStackTrace();
                    // Exceptions that are not IOExceptions, such as one thrown by onProgress, are
                    // wrapped so that writeTo still throws only IOException.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    // source stays null if opening the file failed, so only a source that was
                    // opened gets closed.
                    if (source != null) {
                        source.close();
                    }
                }

            }
        };
    }

}
