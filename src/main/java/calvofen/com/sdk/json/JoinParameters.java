/*
 * Holds the join request body. Unlike CreateConferenceParams it has no NON_NULL rule, so a null
 * deviceType is written as null. Jackson writes the enum by its constant name.
 */
package calvofen.com.sdk.json;

import calvofen.com.sdk.networking.DeviceType;

/**
 * Body of the join call: {"deviceType":"ANDROID", "listener":false}.
 */
public class JoinParameters {
    private final DeviceType deviceType;
    private final boolean listener;

    public JoinParameters(DeviceType deviceType, boolean listener) {
        this.deviceType = deviceType;
        this.listener = listener;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isListener() {
        return listener;
    }
}
