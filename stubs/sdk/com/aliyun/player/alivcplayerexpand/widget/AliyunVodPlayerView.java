// Stand-in for the Aliyun VOD player view: renders nothing, holds the VidAuth and the play state.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.source.VidAuth;

/**
 * Unlike the Aliyun player view, nothing is played: setTheme and the orientation listener are
 * ignored, and isPlaying only mirrors these flags.
 */
public class AliyunVodPlayerView extends View {
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private VidAuth authInfo;
    private boolean autoPlay, playing;

    public AliyunVodPlayerView(Context context) { super(context); }
    public AliyunVodPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTheme(Theme theme) {}
    public void setOrientationChangeListener(OnOrientationChangeListener listener) {}
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setAuthInfo(VidAuth auth) {
        authInfo = auth;
        playing = autoPlay;
    }

    public VidAuth getAuthInfo() { return authInfo; }
    public boolean isPlaying() { return playing; }
    public void start() { playing = authInfo != null; }
    public void onDestroy() { playing = false; }
}
