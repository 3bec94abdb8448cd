/*
 * Runs the system camera for one JPEG, written through the FileProvider into the app's external
 * pictures folder, or into filesDir when that folder is unavailable. The file name is kept in
 * onSaveInstanceState, so onActivityResult still finds the photo if the activity was recreated
 * while the camera ran. A non-empty file becomes an ImageFile result. Anything else finishes
 * without setting a result, which the caller reads as cancelled.
 */
package com.jalmetra.filepicker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.jalmetra.filepicker.FilePickerUtil
import com.jalmetra.filepicker.camera.util.LogUtil
import com.jalmetra.filepicker.filter.entity.ImageFile
import java.io.File

/**
 * Takes one photo with the camera app into the app's pictures folder and returns it as a
 * one-item list under ResultPickImage.
 */
class CameraPickActivity : Activity() {
    private lateinit var photo: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        // A restored state reuses the saved name; otherwise the millisecond clock makes a fresh
        // name.
        photo = File(dir, savedInstanceState?.getString(KEY_PHOTO) ?: "IMG_${System.currentTimeMillis()}.jpg")
        // After recreation the camera is already running, and launching it again would start a
        // second capture.
        if (savedInstanceState != null) return
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a camera app the activity ends at once with no result.
        if (!FilePickerUtil.detectIntent(this, capture)) {
            LogUtil.i("no camera app for ACTION_IMAGE_CAPTURE")
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The folder must exist before the camera app writes into it.
        dir.mkdirs()
        // The camera gets a content URI with write permission in place of a file path.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FilePickerUtil.AUTHORITY, photo))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(capture, 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO, photo.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture, or an empty or missing file, leaves the default cancelled result.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            val image = FilePickerUtil.fill(ImageFile(), photo, "image/jpeg")
            // ImagePickActivity's key is used so that ImagePickActivity can read the photo back as
            // a list.
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(ImagePickActivity.RESULT_PICK_IMAGE, arrayListOf(image)))
        }
        finish()
    }

    companion object {
        private const val KEY_PHOTO = "photo"
    }
}
