/*
 * Makes a time-limited signed download URL for a cloud file from temporary STS credentials. Each
 * call builds a new OSS client from the token's key id, secret and security token, then signs the
 * file's bucket and object key. On a client exception it prints the trace and returns null.
 */
package com.solrirel.aclass.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.solrirel.aclass.AclassApplication;
import com.solrirel.aclass.ui.cloud.file.data.DirectoryFileBean;
import com.solrirel.aclass.ui.cloud.file.data.StsTokenBean;

public class OSSUtile {
    /**
     * Public and mutable; each call reads it when creating the client.
     */
    public static String endpoint ="oss-cn-shanghai.aliyuncs.com";

    public static String getStsurl(StsTokenBean stsTokenBean, DirectoryFileBean fileBean){
        String url=null;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsTokenBean.getAccessKeyId(), stsTokenBean.getAccessKeySecret(), stsTokenBean.getSecurityToken());
        OSS oss = new OSSClient(AclassApplication.instance, endpoint, credentialProvider);
       try {
            // Get OSS Signature URL which expires in 10 minutes
            long expireEndTime=10*60;
         url=   oss.presignConstrainedObjectURL(fileBean.getOssBucketName(), fileBean.getOssFileObjectKey(), expireEndTime);

        } catch (ClientException e) { // Client exception, e.g. network exception
            e.printStackTrace();
        }
        return url;
    }
}
