/*
 * Loads images into ImageView widgets through Glide and saves bitmaps into the device's picture
 * storage. One lazily created shared instance serves all callers. Each display method builds a
 * fresh RequestOptions with centerInside scaling, adds a placeholder, error image or shape
 * transform, and starts a Glide request bound to the application object rather than to the view's
 * screen. The forceHttps overloads only rewrite the URL and then delegate to the plain display
 * methods. Saving inserts through MediaStore on Android 10 and later, and on older versions writes
 * a file directly and then sends a media scan broadcast.
 */
package com.solrirel.aclass.util

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.solrirel.aclass.AclassApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class ImageLoaderManager {

    companion object {
        // 这里定义一个单例
        @JvmStatic
        private var mInstance : ImageLoaderManager? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards; the
         * not-null assertion holds because the field has just been filled.
         */
        fun getInstance(): ImageLoaderManager {
            if (mInstance == null) {
                mInstance = ImageLoaderManager()
            }
            return mInstance!!
        }
    }

    fun displayImage(url : String?, iv: ImageView, defResId: Int, errResId: Int) {
        val options = RequestOptions()
        options.centerInside()
        // Zero or negative ids mean no placeholder or error image, which is why the two-argument
        // overload passes 0 for both.
        if (defResId>0) options.placeholder(defResId)
        if (errResId>0) options.error(errResId)
        // Because the request uses the application object, it follows the application's lifecycle
        // rather than that of the screen showing the view.
        Glide.with(AclassApplication.instance).load(url).apply(options).into(iv)
    }

    fun displayImage(url : String, iv: ImageView) {
        this.displayImage(url, iv, 0, 0)
    }

    /**
     * 显示circle图片
     */
    fun displayImageCircle(url : String, iv: ImageView) {
        val options = RequestOptions()
        options.centerInside()
        options.transform(CircleCrop())
        Glide.with(AclassApplication.instance)
            .load(url)
            .apply(options)
            .into(iv)
    }


    /**
     * HTTPS 显示图片
     */
    fun displayImage(url : String, iv: ImageView, forceHttps: Boolean) {
        if(forceHttps) {
            val httpsUrl = url.replace("http://", "https://")
            this.displayImage(httpsUrl, iv)
        } else {
            this.displayImage(url, iv)
        }
    }

    /**
     * HTTPS 显示圆形图片
     */
    fun displayImageCircle(url : String, iv: ImageView, forceHttps: Boolean) {
        if(forceHttps) {
            // Same rewrite as the plain overload, but the result is shown cropped to a circle.
            val httpsUrl = url.replace("http://", "https://")
            this.displayImageCircle(httpsUrl, iv)
        } else {
            this.displayImageCircle(url, iv)
        }
    }

    /**
     * 显示圆角图片
     */
    fun displayFilletImage(url: String, iv: ImageView, drad: Float) {
        val options = RequestOptions()
        options.centerInside()
        // The radius is given in dp and converted for the current density, e.g. 8dp at density 3
        // gives a 24px corner.
        options.transform(RoundedCorners(ConvertUtils.dp2px(drad)))
        Glide.with(AclassApplication.instance).load(url).apply(options).into(iv)
    }

    /**
     * 保存图片到本地相册
     */
    fun savePhoto(bitmap: Bitmap, fileName: String): Boolean {
        val address : Uri?
        val compressFormat = Bitmap.CompressFormat.JPEG
        // Android 10 and later write through MediaStore with a relative path; older versions write
        // to an absolute path under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Resolves to a folder such as Pictures/aclass/ inside shared storage.
            val relativePath = Environment.DIRECTORY_PICTURES + File.separator.toString() + "aclass" + "/"
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)  // 保存的位置
            // insert creates the gallery entry first and returns its Uri; a null result means
            // nothing is written and false is returned.
            address = Utils.getApp().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            return if (address != null) {
                try {
                    //打开文件输出流
                    val os = Utils.getApp().contentResolver.openOutputStream(address)
                    // Quality 100 is the highest JPEG quality, so the image is compressed as
                    // little as possible.
                    bitmap.compress(compressFormat, 100, os) //位图压缩到输出流中
                    os?.close()
                    true
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    false
                } catch (e: IOException) {
                    e.printStackTrace()
                    false
                } finally {
                    // The bitmap is recycled whether the write succeeds or throws, so callers must
                    // not draw or reuse it after a save on this branch.
                    bitmap.recycle()
                }
            } else false
        } else {
            val rootDir = Environment.getExternalStorageDirectory().absolutePath
            val folderName = "aclass" + File.separator + "image"
            // Builds <external root>/aclass/image/<fileName>; fileName is used as given, with no
            // extension added.
            val path = "$rootDir${File.separator}$folderName${File.separator}$fileName"
            val file = File(path)
            // Creates the missing parent folders and an empty file before the bitmap is written
            // into it.
            FileUtils.createOrExistsFile(file)
            if (ImageUtils.save(bitmap, file, compressFormat)) {
                // 保存完成后，更新媒体库
                address = Uri.fromFile(file)
                // Asks the media scanner to index the new file so that gallery apps can list it.
                Utils.getApp().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, address))
                return true
            }
            return false
        }
    }


}
