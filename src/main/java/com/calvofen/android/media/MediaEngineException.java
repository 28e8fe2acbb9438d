package com.calvofen.android.media;

/**
 * Raised when the media engine refuses an operation.
 */
public class MediaEngineException extends Exception {
    /**
     * Only a message is kept. No cause can be attached.
     */
    public MediaEngineException(String message) {
        super(message);
    }
}
