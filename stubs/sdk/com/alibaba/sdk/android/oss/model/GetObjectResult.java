// Stand-in for an Aliyun OSS get-object result: the object's bytes.
package com.alibaba.sdk.android.oss.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GetObjectResult {
    private final byte[] data;
    private final InputStream content;

    public GetObjectResult(byte[] data) {
        this.data = data;
        content = new ByteArrayInputStream(data);
    }

    public long getContentLength() { return data.length; }
    public InputStream getObjectContent() { return content; }
}
