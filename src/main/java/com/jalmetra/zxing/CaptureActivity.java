/*
 * Opens ImagePickActivity in single-choice mode with the camera button and decodes the first
 * returned image from its path. Any QR text found is passed to ZXing.mCallBack. If the bitmap
 * cannot be decoded or holds no code, a toast is shown instead. A cancelled pick just finishes.
 */
package com.jalmetra.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.jalmetra.filepicker.activity.ImagePickActivity;
import com.jalmetra.filepicker.filter.entity.ImageFile;
import com.jalmetra.zxing.util.QRCodeUtil;

import java.util.ArrayList;

/**
 * Scans a QR code from a photo taken with the camera or picked from the gallery, hands its text
 * to ZXing.mCallBack and closes.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start launches the picker; after recreation the pending result still
        // arrives.
        if (savedInstanceState == null) {
            Intent pick = new Intent(this, ImagePickActivity.class);
            // These literal keys must match BasePickActivity's IS_NEED_CAMERA and MAX_NUMBER.
            // MaxNumber 1 selects single choice.
            pick.putExtra("IsNeedCamera", true);
            pick.putExtra("MaxNumber", 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageFile> images = resultCode == RESULT_OK && data != null
                ? data.<ImageFile>getParcelableArrayListExtra(ImagePickActivity.RESULT_PICK_IMAGE) : null;
        if (images != null && !images.isEmpty()) {
            // decodeFile returns null for unreadable files, and the next line handles that case.
            Bitmap bitmap = BitmapFactory.decodeFile(images.get(0).path);
            String text = bitmap == null ? null : QRCodeUtil.decode(bitmap);
            if (text == null) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            } else if (ZXing.mCallBack != null) {
                ZXing.mCallBack.onSuccess(text);
            }
        }
        finish();
    }
}
