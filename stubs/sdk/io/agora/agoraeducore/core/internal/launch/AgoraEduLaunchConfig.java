// Stand-in for the Agora classroom SDK: launch config; keeps only what the stand-in classroom shows.
package io.agora.agoraeducore.core.internal.launch;

import io.agora.agoraeducore.core.context.EduContextVideoEncoderConfig;
import io.agora.agoraeducore.extensions.widgets.AgoraWidgetConfig;
import java.util.List;
import java.util.Map;

public class AgoraEduLaunchConfig {
    private final String userName, userUuid, roomName, roomUuid;
    private final int roleType;
    private String appId = "";

    /**
     * Only names, ids and role are stored; the SDK's config also keeps the token, room type,
     * times, region, media and widget settings.
     */
    public AgoraEduLaunchConfig(String userName, String userUuid, String roomName, String roomUuid, int roleType,
            int roomType, String rtmToken, Long startTime, Long duration, String region,
            EduContextVideoEncoderConfig videoEncoderConfig, Object mediaOptions, AgoraEduStreamState streamState,
            AgoraEduLatencyLevel latencyLevel, Map<String, String> userProperties, List<AgoraWidgetConfig> widgetConfigs) {
        this.userName = userName;
        this.userUuid = userUuid;
        this.roomName = roomName;
        this.roomUuid = roomUuid;
        this.roleType = roleType;
    }

    public String getUserName() { return userName; }
    public String getUserUuid() { return userUuid; }
    public String getRoomName() { return roomName; }
    public String getRoomUuid() { return roomUuid; }
    public int getRoleType() { return roleType; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
}
