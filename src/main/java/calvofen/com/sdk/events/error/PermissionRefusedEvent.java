package calvofen.com.sdk.events.error;

import android.support.annotation.NonNull;

import calvofen.com.sdk.events.ErrorEvent;

/**
 * The app lacks a permission the SDK needs; the message is the permission's name.
 */
public class PermissionRefusedEvent extends ErrorEvent {
    /**
     * The permissions the SDK asks for.
     */
    public enum Permission {
        MICROPHONE,
        CAMERA
    }

    @NonNull
    private final Permission permission;

    public PermissionRefusedEvent(@NonNull Permission permission) {
        // The message is the constant's name, "MICROPHONE" or "CAMERA"; renaming a constant
        // changes it.
        super(permission.name());
        this.permission = permission;
    }

    @NonNull
    public Permission getPermission() {
        return permission;
    }
}
