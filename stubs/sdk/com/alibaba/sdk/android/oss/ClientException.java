// Stand-in for Aliyun OSS client-side errors (I/O, bad arguments).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) { super(message, cause); }
}
