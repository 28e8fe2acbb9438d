/*
 * Immutable value placing an audio source by angle and distance, with a gain; the two-argument
 * constructor fixes the gain at 1.0.
 */
package calvofen.com.sdk.audio;

public class AudioPosition
{
    private final double mAngle;
    private final double mDistance;
    private final float mGain;

    public AudioPosition(double angle, double distance, float gain) {
        mAngle = angle;
        mDistance = distance;
        mGain = gain;
    }

    public AudioPosition(double angle, double distance) {
        mAngle = angle;
        mDistance = distance;
        mGain = 1.0f;
    }

    public double angle() {
        return mAngle;
    }

    public double distance() {
        return mDistance;
    }
}
