// Stand-in for an Aliyun OSS get-object request.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class GetObjectRequest {
    /**
     * Bucket and key are final here; Aliyun's class has setters for them.
     */
    private final String bucketName, objectKey;
    private OSSProgressCallback<GetObjectRequest> progressListener;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public OSSProgressCallback<GetObjectRequest> getProgressListener() { return progressListener; }
    public void setProgressListener(OSSProgressCallback<GetObjectRequest> l) { progressListener = l; }
}
