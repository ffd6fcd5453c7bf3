/*
 * Wraps one AdItem reference, which is set once in the constructor.
 */
package app.core2;

import ad.core.AdItem;

/**
 * 用于存放广告数据
 */
public final class AdHolder {
    /**
     * 广告数据
     */
    public final AdItem ad;

    public AdHolder(AdItem ad) {
        this.ad = ad;
    }
}
