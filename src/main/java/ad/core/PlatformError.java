/*
 * Carries an error code, message and platform name, and hands itself to an AdCallback's onReward
 * through dispatchTo, which does nothing for a null listener.
 */
package ad.core;

import app.ads.AdCallback;

public class PlatformError {
    public int code;

    public String message;

    public String platform;

    public PlatformError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Sets code to -1 and leaves message and platform null.
     */
    public PlatformError() {
        code = -1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatform() {
        return platform;
    }

    public void dispatchTo(AdCallback listener) {
        if (listener != null) {
            listener.onReward(this);
        }
    }

    @Override
    public String toString() {
        return "platform:" + platform + ";code:" + code + ";message:" + message;
    }
}
