// Stand-in for the Aliyun OSS client: objects are kept under <filesDir>/oss/<bucket>/<key>; one not there yet is
// fetched from the server stand-in's file store, <base>files/<key> (base: the endpoint when it is an http URL, else the
// app's sp_debug_base_api setting), and kept.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final Context context;
    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentials;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
        this.credentials = credentialProvider;
    }

    private String serverBase() {
        if (endpoint.startsWith("http")) return endpoint;
        return SPUtils.getInstance().getString("sp_debug_base_api", null);
    }

    private HttpUrl objectUrl(String bucket, String key) throws ClientException {
        if (bucket == null || key == null) throw new ClientException("bucket and object key are required", null);
        String base = serverBase();
        HttpUrl.Builder b = base != null ? HttpUrl.get(base.trim()).newBuilder().addPathSegment("files")
                : new HttpUrl.Builder().scheme("https").host(bucket + "." + endpoint);
        return b.addPathSegments(key).build();
    }

    private File localFile(String bucket, String key) throws IOException {
        File root = new File(context.getFilesDir(), "oss");
        File f = new File(root, bucket + File.separator + key);
        if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) throw new IOException("bad object key " + key);
        return f;
    }

    @Override
    public String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException {
        // Adds Expires, the access key id and the security token, but no Signature, unlike the
        // Aliyun SDK, whose presigned URLs are signed with the key secret.
        return objectUrl(bucketName, objectKey).newBuilder()
                .addQueryParameter("Expires", String.valueOf(System.currentTimeMillis() / 1000 + expiredTimeInSeconds))
                .addQueryParameter("OSSAccessKeyId", credentials.getAccessKeyId())
                .addQueryParameter("security-token", credentials.getSecurityToken())
                .build().toString();
    }

    @Override
    public void asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        EXECUTOR.execute(() -> {
            try {
                byte[] data = getObject(request.getBucketName(), request.getObjectKey());
                // Reports progress once, after the whole object is read, with current equal to
                // total; the Aliyun SDK reports while downloading.
                if (request.getProgressListener() != null) request.getProgressListener().onProgress(request, data.length, data.length);
                callback.onSuccess(request, new GetObjectResult(data));
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            }
        });
    }

    private byte[] getObject(String bucket, String key) throws ClientException, ServiceException {
        HttpUrl url = objectUrl(bucket, key);
        try {
            File f = localFile(bucket, key);
            // A copy saved by an earlier call is returned without a request; the Aliyun client
            // does not keep such copies.
            if (f.isFile()) return Files.readAllBytes(f.toPath());
            if (serverBase() == null) throw new ServiceException(404, "NoSuchKey: " + bucket + "/" + key);
            try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) throw new ServiceException(r.code(), "NoSuchKey: " + bucket + "/" + key);
                byte[] data = r.body().bytes();
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), data);
                return data;
            }
        } catch (IOException e) {
            throw new ClientException(e.toString(), e);
        }
    }
}
