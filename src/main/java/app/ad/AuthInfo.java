/*
 * Supplies an app id and a secret; AdSettings passes both to LocationTracker.saveLocation when
 * present.
 */
package app.ad;

public interface AuthInfo {
    String getAppId();

    String getAppSecret();
}
