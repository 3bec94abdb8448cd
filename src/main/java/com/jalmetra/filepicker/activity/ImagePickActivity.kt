/*
 * Image picker over the MediaStore images table. When IsNeedCamera is set, a camera button starts
 * CameraPickActivity. The returned photo is appended through add() and checked if there is room,
 * so it is included in the next done().
 */
package com.jalmetra.filepicker.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.jalmetra.filepicker.filter.entity.ImageFile
import com.solrirel.aclass.R

/**
 * Picks gallery images; with IsNeedCamera a camera button adds a new photo, checked.
 */
class ImagePickActivity : BasePickActivity<ImageFile>() {
    override val resultKey = RESULT_PICK_IMAGE

    /**
     * With no selection, every image row is listed, newest first.
     */
    override fun load() = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null) { ImageFile() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.fp_camera).apply {
            // The button is hidden unless the caller asked for it.
            visibility = if (intent.getBooleanExtra(IS_NEED_CAMERA, false)) View.VISIBLE else View.GONE
            setOnClickListener {
                this@ImagePickActivity.startActivityForResult(Intent(this@ImagePickActivity, CameraPickActivity::class.java), REQUEST_CAMERA)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the camera request is handled, and cancelled captures add nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            data?.getParcelableArrayListExtra<ImageFile>(RESULT_PICK_IMAGE)?.let { add(it, true) }
        }
    }

    companion object {
        const val RESULT_PICK_IMAGE = "ResultPickImage"
        private const val REQUEST_CAMERA = 1
    }
}
