package calvofen.com.sdk.json;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * Participants' qualities changed: {"users":[{"userId", "quality"}…]}, each item in the
 * participant shape.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.QUALITY_UPDATED)
public class QualityUpdated extends Event {
    /**
     * Starts as an empty list, which lets getUser() promise non-null; an event with no "users"
     * keeps it empty.
     */
    private List<DefaultConferenceUser> users = new ArrayList<>();

    /**
     * @return the users whose quality changed, empty when none is given
     */
    @NonNull
    @JsonProperty("users")
    public List<DefaultConferenceUser> getUser() {
        return users;
    }

    @Override
    public String getType() {
        return EventNames.QUALITY_UPDATED;
    }
}
