package calvofen.com.sdk.json;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

/**
 * The quality scores of a conference's users:
 * {"conference_id", "stats":[{"userId", "score"}…]}, a score being a mean opinion score.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName(EventNames.CONFERENCE_STATS)
public class ConferenceStats extends Event {
    /**
     * The wire uses snake case for this key only; the getter below keeps that name.
     */
    @JsonProperty("conference_id")
    private String conferenceId;
    @JsonProperty
    private List<UserScore> stats;

    /**
     * The score of one user.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserScore {
        public String userId;
        /**
         * Stays 0 when an entry lacks a score.
         */
        public float score;
    }

    public String getConference_id() {
        return conferenceId;
    }

    /**
     * @return the score of that user, 0 when the stats do not name it
     */
    public float getScore(@Nullable String userId) {
        // Missing stats or a null user id give 0 instead of an exception, so a real score of 0
        // can't be told apart.
        if (null != stats && null != userId) {
            for (UserScore stat : stats) {
                // Calling equals on userId keeps a null stat.userId from throwing; the first
                // matching entry wins.
                if (userId.equals(stat.userId)) {
                    return stat.score;
                }
            }
        }
        return 0;
    }

    @Override
    public String getType() {
        return EventNames.CONFERENCE_STATS;
    }
}
