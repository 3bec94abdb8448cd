// Stand-in for the Aliyun VOD player's screen modes.
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode { Small, Full }
