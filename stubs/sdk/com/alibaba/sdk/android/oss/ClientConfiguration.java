// Stand-in for Aliyun OSS client settings (the local stand-in ignores them).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    public void setConnectionTimeout(int ms) {}
    public void setSocketTimeout(int ms) {}
    public void setMaxConcurrentRequest(int n) {}
    public void setMaxErrorRetry(int n) {}
}
