/*
 * Base class for an ad loader that loads at most once and can then be destroyed. Callers use load,
 * which checks state and the slot before handing off to the subclass's loadAd. Nothing here sets
 * loaded to true, so isReady stays false until a subclass does.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.core2.StringUtils;
import app.util.Logger;

public abstract class AdLoader<Listener> {
    public boolean loaded = false;
    public boolean destroyed = false;

    public void attachActivity(Activity activity) {
    }

    public void attachContainer(ViewGroup container) {
    }

    public abstract void loadAd(Context context, AdSlot adSlot);

    /**
     * A slot passes only if it is non-null and both its slot id and its placement id are
     * non-blank; otherwise an error is logged and false is returned.
     */
    public final boolean validateSlot(AdSlot slot) {
        if (slot != null && !StringUtils.isBlank(slot.getSlotId()) && !StringUtils.isBlank(slot.getPlacementId())) {
            return true;
        }
        Logger.error("初始化参数错误");
        return false;
    }

    public void destroy() {
        this.loaded = false;
        this.destroyed = true;
    }

    public boolean isReady() {
        return !destroyed && loaded;
    }

    /**
     * The checks run in order: a destroyed loader always refuses, an already loaded one logs
     * instead of loading twice, and an invalid slot returns quietly after validateSlot has logged.
     */
    public void load(Context context, AdSlot slot) {
        if (destroyed) {
            Logger.error("广告管理器已销毁，无法初始化");
        } else if (!loaded) {
            if (!validateSlot(slot)) {
                return;
            }
            loadAd(context, slot);
        } else {
            Logger.error("一个广告对象不允许多次加载广告");
        }
    }

    public void setListener(Listener listener) {
    }
}
