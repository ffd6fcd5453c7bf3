/*
 * Pairs an application context with the AdSlot a load is for, plus a log tag that can be changed.
 * The timeout is read through the slot so callers need not null-check it themselves.
 */
package app.ad;

import android.content.Context;

import app.core2.PackageUtils;

public class AdContext {
    public String logTag = "tag";
    public final Context appContext;
    public final AdSlot adSlot;

    public AdContext(Context context, AdSlot slot) {
        this.appContext = PackageUtils.getAppContext(context);
        this.adSlot = slot;
    }

    public AdSlot getAdSlot() {
        return this.adSlot;
    }

    public String getLogTag() {
        return this.logTag;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * Returns 0 when no slot was given; a slot built without setTimeout also yields 0, because the
     * builder's timeout starts at 0.
     */
    public int getTimeout() {
        if (this.adSlot != null) {
            return this.adSlot.getTimeout();
        }
        return 0;
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }
}
