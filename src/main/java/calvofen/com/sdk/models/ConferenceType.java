package calvofen.com.sdk.models;

import android.support.annotation.Nullable;

/**
 * The kind of conference; its wire string is the constant's name.
 */
public enum ConferenceType {
    STANDARD,
    SCHEDULED;

    public String value() {
        return name();
    }

    /**
     * @return the type whose wire string is id, case ignored, or null for a null or unknown id
     */
    @Nullable
    public static ConferenceType fromId(@Nullable String id) {
        for (ConferenceType type : values()) {
            // equalsIgnoreCase(null) is false, so a null id ends in null; "scheduled" still
            // matches SCHEDULED.
            if (type.value().equalsIgnoreCase(id)) {
                return type;
            }
        }
        return null;
    }
}
