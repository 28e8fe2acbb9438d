package calvofen.com.sdk.networking;

/**
 * The kind of device the SDK runs on, sent to the server by name.
 */
public enum DeviceType {
    /**
     * The server receives this constant's name, so renaming it changes what the request carries.
     */
    ANDROID
}
