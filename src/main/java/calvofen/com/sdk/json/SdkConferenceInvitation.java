/*
 * Carries the external ids to invite as the invite call's JSON body.
 */
package calvofen.com.sdk.json;

import java.util.List;

/**
 * Body of the invite call: {"externalIds":[…]}.
 */
public class SdkConferenceInvitation {
    private final List<String> externalIds;

    public SdkConferenceInvitation(List<String> externalIds) {
        // Stored as given, not copied.
        this.externalIds = externalIds;
    }

    public List<String> getExternalIds() {
        return externalIds;
    }
}
