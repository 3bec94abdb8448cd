// Stand-in for the Aliyun VOD player's skin themes.
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme { Blue }
