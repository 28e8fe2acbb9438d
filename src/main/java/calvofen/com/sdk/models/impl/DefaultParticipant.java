package calvofen.com.sdk.models.impl;

import calvofen.com.sdk.models.SdkParticipant;

/**
 * A participant of the join answer (ResumeConference), in the server's participant shape.
 */
public class DefaultParticipant extends SdkParticipant {
}
