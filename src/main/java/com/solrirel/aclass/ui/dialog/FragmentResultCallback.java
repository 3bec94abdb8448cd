/*
 * Receives a result as request code, result code and Intent data.
 */
package com.solrirel.aclass.ui.dialog;

import android.content.Intent;

public interface FragmentResultCallback {
    public void onFragmentResult(int requestCode, int resultCode, Intent data);
}
