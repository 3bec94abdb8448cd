// Stand-in for Umeng push's vendor-channel click activity: a "body" extra (message JSON) goes to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("body")) onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
        try {
            PushAgent.getInstance(this).deliverClick(this, new UMessage(new JSONObject(intent.getStringExtra("body"))));
        } catch (JSONException | NullPointerException ignored) {
        }
    }
}
