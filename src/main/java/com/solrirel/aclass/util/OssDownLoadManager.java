/*
 * Downloads one object from OSS with STS credentials into a DIRECTORY_DOWNLOADS subfolder of the
 * app's external cache directory, reporting through DownLoadListener. downLoad attaches a progress
 * callback to a GetObjectRequest, stores a fresh client in mOSS and starts an asynchronous get. On
 * success the whole body is read into memory and the target path is checked to stay inside the
 * download folder. The file is then written, and onComplete receives its path. One shared instance
 * comes from getInstance.
 */
package com.solrirel.aclass.util;

import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OssDownLoadManager {
    public static final String TAG="OssDownLoadManager";
    private static OssDownLoadManager mInstance;
    private  static String mEndpoint="oss-cn-shanghai.aliyuncs.com";
    private OSS mOSS;

    /**
     * onProgress gets the total and the bytes still remaining, not the bytes done.
     */
    public interface DownLoadListener{
        void onComplete(String uri);
        void onProgress(long totalSize,long remainSize,boolean isFinish);
        void onFailure(String error);
    }

    public static synchronized OssDownLoadManager getInstance(){
        if(mInstance==null){
            mInstance=new OssDownLoadManager();
        }
        return mInstance;
    }

    private OssDownLoadManager(){
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
    }

    public  void  downLoad(String accessKeyId,String accessKeySecret,String securityToken,String bucketName,String objectKey,String fileName,DownLoadListener downLoadListener){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, objectKey);
        getObjectRequest.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
               LogUtils.d(TAG,"currentSize: "+currentSize+" totalSize: "+totalSize);
                // With 3000 total and 1000 received it reports (3000, 2000, false); isFinish is
                // true only once both counts match.
                downLoadListener.onProgress(totalSize,totalSize-currentSize,totalSize==currentSize);
            }
        });

        // Each call replaces mOSS with a client built from that call's credentials.
        mOSS=new OSSClient(Utils.getApp(),mEndpoint,credentialProvider);
        mOSS.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>(){

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtils.d(TAG,"onSuccess");
                long length = result.getContentLength();
                // The whole body goes into one array sized from Content-Length, so the length must
                // fit in an int and the file must fit in memory.
                byte[] buffer = new byte[(int)length];
                int readCount = 0;
                // read may return fewer bytes than asked, so the loop keeps filling from
                // readCount. A return of -1 means the stream ended early, and it becomes a
                // failure.
                while(readCount < length){
                    try{
                        int read = result.getObjectContent().read(buffer,readCount,(int)length-readCount);
                        if (read < 0) throw new IOException("Stream ended after " + readCount + " of " + length + " bytes");
                        readCount += read;
                    }catch(Exception e){
                        OSSLog.logInfo(e.toString());
                        downLoadListener.onFailure(e.toString());
                        // Returning here reports onFailure once and skips writing the file.
                        return;
                    }
                }
                try {
                    String downloadPath = Utils.getApp().getExternalCacheDir().getAbsolutePath() +File.separator+Environment . DIRECTORY_DOWNLOADS +File.separator+fileName;
                    File downloadDir = new File(Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS);
                    // Canonical paths resolve ".." and links, so a fileName like "../x" ends up
                    // outside the folder and is rejected. The trailing separator stops a sibling
                    // folder whose name merely starts with the same text from passing.
                    String baseDirPath = downloadDir.getCanonicalPath() + File.separator;
                    if (!new File(downloadPath).getCanonicalPath().startsWith(baseDirPath)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    FileUtils.createOrExistsFile(downloadPath);
                    // FileOutputStream truncates an existing file, so a file with the same name is
                    // overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(downloadPath);
                    fileOutputStream.write(buffer);
                    fileOutputStream.close();
                    LogUtils.d(TAG,"path--"+downloadPath);
                    downLoadListener.onComplete(downloadPath);
                }catch (Exception e){
                    OSSLog.logInfo(e.toString());
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.d(TAG,"onFailure");
                // Sends the client exception's text when present, otherwise the service
                // exception's, which reads "null" if both are absent.
                downLoadListener.onFailure(clientException != null ? clientException.toString() : String.valueOf(serviceException));
            }
        });
    }
}
