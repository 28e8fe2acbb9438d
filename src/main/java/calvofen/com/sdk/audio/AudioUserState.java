/*
 * Per-user spatial audio contract; the default position sits at angle 0, distance 1000, gain 1.0.
 */
package calvofen.com.sdk.audio;

public interface AudioUserState {

    AudioPosition DEFAULT_POSITION = new AudioPosition(0d, 1000d);

    AudioPosition position();

    void updatePosition(double angle, double ratio);

    void updateGain(float gain);
}
