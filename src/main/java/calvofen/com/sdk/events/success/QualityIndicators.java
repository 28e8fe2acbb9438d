/*
 * Holds one mos value fixed at construction; the no-arg form leaves it 0.0f.
 */
package calvofen.com.sdk.events.success;

public class QualityIndicators {

    private float mMos;

    public QualityIndicators() {}

    public QualityIndicators(float mos) {
        this();
        mMos = mos;
    }

    public float getMos() {
        return mMos;
    }
}
