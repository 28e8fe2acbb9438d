package calvofen.com.sdk.models;

/**
 * Whether a conference is being recorded; the names are the server's "recordingStatus" strings.
 */
public enum RecordingStatus {
    /**
     * The names must match the server's strings exactly; renaming a constant breaks that match.
     */
    RECORDING,
    NOT_RECORDING
}
