// Stand-in for azhon appupdate's DownloadManager: download() fetches the apk with OkHttp into <cacheDir>/<apkName>.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike azhon's DownloadManager, there is no update dialog, notification or install step, most
 * setters are ignored, and a failed download is only logged.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    private String apkName, apkUrl;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context);
        return instance;
    }

    public DownloadManager setApkName(String apkName) { this.apkName = apkName; return this; }
    public DownloadManager setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }
    public DownloadManager setSmallIcon(int resId) { return this; }
    public DownloadManager setShowNewerToast(boolean show) { return this; }
    public DownloadManager setConfiguration(UpdateConfiguration configuration) { return this; }
    public DownloadManager setApkVersionCode(int versionCode) { return this; }
    public DownloadManager setApkVersionName(String versionName) { return this; }
    public DownloadManager setApkDescription(String description) { return this; }

    public void download() {
        File target = new File(context.getCacheDir(), apkName);
        String url = apkUrl;
        new Thread(() -> {
            File part = new File(target.getPath() + ".part");
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                try (InputStream in = r.body().byteStream()) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | IllegalArgumentException e) {
                Log.w("DownloadManager", "apk download failed: " + e);
            }
        }, "apk-download").start();
    }
}
