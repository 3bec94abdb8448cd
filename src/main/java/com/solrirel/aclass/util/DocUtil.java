/*
 * Picks display icons and MIME types for files, and encodes bitmaps as PNG bytes. The MIME table
 * is a static HashMap, filled on the first getMimeMap call and handed out itself rather than as a
 * copy, so every caller shares it; getMimeTypeFromFile reads it through that method. Icon choice
 * lowercases the suffix and matches by ending, while MIME lookup needs the exact key.
 */
package com.solrirel.aclass.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solrirel.aclass.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class DocUtil {
    /**
     * Suffix-to-MIME table, empty until getMimeMap first runs.
     */
    private static final HashMap<String, String> mapSimple = new HashMap<>();

    /**
     * Folders return before the suffix is read, so a null suffix is only allowed when isPkg is
     * true. Matching uses endsWith on the lowercased text, so "Report.PDF" gets the PDF icon,
     * while "pptx" and "docx" end in "x" and get the default icon.
     */
    public static int getdocImg(String suffix, boolean isPkg) {
        if (isPkg) {
            return R.mipmap.doc_folder_icon;
        }

        String suffixSql = suffix.toLowerCase();

        if (suffixSql.endsWith("pdf")) {
            return R.mipmap.cloud_type_pdf;
        } else if (suffixSql.endsWith("ppt")) {
            return R.mipmap.cloud_type_ppt;
        } else if (suffixSql.endsWith("text") || suffixSql.endsWith("txt")) {
            return R.mipmap.cloud_type_txt;
        } else if (suffixSql.endsWith("doc")) {
            return R.mipmap.cloud_type_word;
        } else if (suffixSql.endsWith("mp3")) {
            return R.mipmap.cloud_type_mp3;
        } else if (suffixSql.endsWith("mp4")) {
            return R.mipmap.cloud_type_mp4;
        } else if (suffixSql.endsWith("jpg") || suffixSql.endsWith("jpeg") || suffixSql.endsWith("png")) {
            return R.mipmap.cloud_type_img;
        }
        return R.mipmap.cloud_type_def;
    }

    public static HashMap<String, String> getMimeMap() {
        // An empty map triggers the fill, so the table is built once and later calls return it as
        // is.
        if (mapSimple.size() == 0) {
            // {后缀名，    MIME类型}
            mapSimple.put("3gp", "video/3gpp");
            mapSimple.put("apk", "application/vnd.android.package-archive");
            mapSimple.put("asf", "video/x-ms-asf");
            mapSimple.put("avi", "video/x-msvideo");
            mapSimple.put("bin", "application/octet-stream");
            mapSimple.put("bmp", "image/bmp");
            mapSimple.put("c", "text/plain");
            mapSimple.put("chm", "application/x-chm");
            mapSimple.put("class", "application/octet-stream");
            mapSimple.put("conf", "text/plain");
            mapSimple.put("cpp", "text/plain");
            mapSimple.put("doc", "application/msword");
            // The newer Office suffixes docx, pptx and xlsx reuse the types of the older formats.
            mapSimple.put("docx", "application/msword");
            mapSimple.put("exe", "application/octet-stream");
            mapSimple.put("gif", "image/gif");
            mapSimple.put("gtar", "application/x-gtar");
            mapSimple.put("gz", "application/x-gzip");
            mapSimple.put("h", "text/plain");
            mapSimple.put("htm", "text/html");
            mapSimple.put("html", "text/html");
            mapSimple.put("jar", "application/java-archive");
            mapSimple.put("java", "text/plain");
            mapSimple.put("jpeg", "image/jpeg");
            mapSimple.put("jpg", "image/jpeg");
            mapSimple.put("js", "application/x-javascript");
            mapSimple.put("log", "text/plain");
            mapSimple.put("m3u", "audio/x-mpegurl");
            mapSimple.put("m4a", "audio/mp4a-latm");
            mapSimple.put("m4b", "audio/mp4a-latm");
            mapSimple.put("m4p", "audio/mp4a-latm");
            mapSimple.put("m4u", "video/vnd.mpegurl");
            mapSimple.put("m4v", "video/x-m4v");
            mapSimple.put("mov", "video/quicktime");
            mapSimple.put("mp2", "audio/x-mpeg");
            mapSimple.put("mp3", "audio/x-mpeg");
            mapSimple.put("mp4", "video/mp4");
            mapSimple.put("mpc", "application/vnd.mpohun.certificate");
            mapSimple.put("mpe", "video/mpeg");
            mapSimple.put("mpeg", "video/mpeg");
            mapSimple.put("mpg", "video/mpeg");
            mapSimple.put("mpg4", "video/mp4");
            mapSimple.put("mpga", "audio/mpeg");
            mapSimple.put("msg", "application/vnd.ms-outlook");
            mapSimple.put("ogg", "audio/ogg");
            mapSimple.put("pdf", "application/pdf");
            mapSimple.put("png", "image/png");
            mapSimple.put("pps", "application/vnd.ms-powerpoint");
            mapSimple.put("ppt", "application/vnd.ms-powerpoint");
            mapSimple.put("pptx", "application/vnd.ms-powerpoint");
            mapSimple.put("prop", "text/plain");
            mapSimple.put("rar", "application/x-rar-compressed");
            mapSimple.put("rc", "text/plain");
            mapSimple.put("rmvb", "audio/x-pn-realaudio");
            mapSimple.put("rtf", "application/rtf");
            mapSimple.put("sh", "text/plain");
            mapSimple.put("tar", "application/x-tar");
            mapSimple.put("tgz", "application/x-compressed");
            mapSimple.put("txt", "text/plain");
            mapSimple.put("wav", "audio/x-wav");
            mapSimple.put("wma", "audio/x-ms-wma");
            mapSimple.put("wmv", "audio/x-ms-wmv");
            mapSimple.put("wps", "application/vnd.ms-works");
            mapSimple.put("xml", "text/plain");
            mapSimple.put("xls", "application/vnd.ms-excel");
            mapSimple.put("xlsx", "application/vnd.ms-excel");
            mapSimple.put("z", "application/x-compress");
            mapSimple.put("zip", "application/zip");
            // getMimeTypeFromFile returns the wildcard for an empty key before any lookup, so this
            // entry only matters to callers reading the map directly.
            mapSimple.put("", "*/*");
        }
        return mapSimple;
    }

    public static String getMimeTypeFromFile(String key) {
        HashMap<String, String> mGetMimeMap = getMimeMap();
        if (!TextUtils.isEmpty(key) && mGetMimeMap.keySet().contains(key)) {
            return mGetMimeMap.get(key);
        } else {
            return "*/*";
        }
    }

    /**
     * PNG is lossless, so the platform ignores the quality value 100. When needRecycle is true the
     * bitmap is recycled right after compressing, and the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
