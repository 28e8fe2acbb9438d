/*
 * Lock used during a conference, with acquire and release, and a check for whether it is
 * proximity-based.
 */
package com.calvofen.android.media.sensors;

public interface ConferenceLock
{
    void acquire();

    void release();

    boolean isProximity();
}
