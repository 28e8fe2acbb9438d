package com.calvofen.android.media.peer;

import android.support.annotation.Nullable;

/**
 * The kinds of pending peer operations, named as session descriptions name them.
 */
public enum Type {
    OFFER,
    ANSWER,
    CANDIDATES;

    /**
     * @return the type named (case ignored), null for an unknown name
     */
    @Nullable
    public static Type fromString(@Nullable String name) {
        for (Type type : values()) {
            // equalsIgnoreCase(null) is false, so a null name falls through to null. "offer"
            // matches OFFER.
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
