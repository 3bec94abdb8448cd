// Stand-in for the Aliyun VOD player's video id + play-auth source.
package com.aliyun.player.source;

public class VidAuth {
    private String vid, playAuth, region;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getPlayAuth() { return playAuth; }
    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
}
