package calvofen.com.sdk.models;

import android.support.annotation.Nullable;

/**
 * Where a user stands in a conference; the names are the "status" strings of the server.
 */
public enum ConferenceUserStatus {
    RESERVED,
    CONNECTING,
    ON_AIR,
    LEFT,
    DECLINE;

    /**
     * @return the status of that name, case ignored, or null for a null or unknown name
     */
    @Nullable
    public static ConferenceUserStatus fromString(@Nullable String name) {
        for (ConferenceUserStatus status : values()) {
            // A null name matches nothing; "on_air" still matches ON_AIR because case is ignored.
            if (status.name().equalsIgnoreCase(name)) {
                return status;
            }
        }
        // Unknown names give null rather than an exception, so callers must check.
        return null;
    }
}
