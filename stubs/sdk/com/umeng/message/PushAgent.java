// Stand-in for Umeng push's PushAgent: a local device token, and clicks handed to the click handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * register() calls onSuccess at once on the calling thread and never calls onFailure, whereas
 * Umeng's agent registers with its server and answers asynchronously; onAppStart does nothing.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(getRegistrationId());
    }

    private String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void onAppStart() {
    }

    /** Hands a clicked notification's message to the registered handler; false when none is set. */
    public boolean deliverClick(Context context, UMessage msg) {
        if (clickHandler == null) return false;
        clickHandler.dealWithCustomAction(context, msg);
        return true;
    }
}
