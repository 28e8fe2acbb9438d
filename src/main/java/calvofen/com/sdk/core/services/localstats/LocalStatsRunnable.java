/*
 * Abstract Runnable that carries a numeric token fixed when the instance is built.
 */
package calvofen.com.sdk.core.services.localstats;

public abstract class LocalStatsRunnable implements Runnable {
    private final double mToken;


    public LocalStatsRunnable() {
        // Current millis plus a random fraction below 1000, so tokens made together rarely match.
        mToken = System.currentTimeMillis() + Math.random() * 1000d;
    }

    public double getToken() {
        return mToken;
    }
}
