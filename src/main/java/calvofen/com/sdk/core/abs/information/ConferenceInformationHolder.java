package calvofen.com.sdk.core.abs.information;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import calvofen.com.sdk.models.impl.DefaultConference;

/**
 * Keeps one ConferenceInformation per conference id.
 */
public class ConferenceInformationHolder {
    private final Map<String, ConferenceInformation> mInformations = new HashMap<>();

    /**
     * @return the information of that conference, made on the first call with a conference
     * holding that id
     */
    @NonNull
    public synchronized ConferenceInformation getInformation(@NonNull String conferenceId) {
        ConferenceInformation information = mInformations.get(conferenceId);
        if (null == information) {
            information = new ConferenceInformation(new DefaultConference(conferenceId));
            mInformations.put(conferenceId, information);
        }
        return information;
    }
}
