package calvofen.com.sdk.models;

/**
 * A participant's link quality; StringValue() is the string a conference user keeps.
 */
public enum ConferenceQuality {
    ULTRA_HIGH;

    /**
     * Returns the constant's name, e.g. "ULTRA_HIGH".
     */
    public String StringValue() {
        return name();
    }
}
