/*
 * Holds the ads built from a list of AdItems for one AdSlot, together with a container view and a
 * single AdItem set by the caller. loadAds refills the ad list through createAd, which builds an
 * ImageTextAd only for sourceType 5 and drops other types with a warning. destroyAll calls destroy
 * on each ad but keeps them in the list. clear drops every reference and nulls the list, which the
 * next loadAds recreates.
 */
package app.ad2;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdSlot;

import ad.core.AdItem;

import app.ads.BaseAd;

import adtype.ImageTextAd;

import app.util.Logger;

public class AdManager {

    /**
     * Null after clear(). hasAds, getFirstAd and destroyAll check for that, while getAds returns
     * it as is.
     */
    public List<BaseAd> ads = new ArrayList<BaseAd>();

    public ViewGroup container;

    public AdItem adItem;

    /**
     * Only sourceType 5 yields an ad. Any other type is logged and returns null, which loadAds
     * skips.
     */
    public final BaseAd createAd(AdItem item, int index, AdSlot slot) {
        if (item.info.sourceType == 5) {
            return new ImageTextAd(item, index, slot);
        } else {
            Logger.warn("un support ad type " + item.info.sourceType);
            return null;
        }
    }

    /**
     * Destroys every ad but leaves it in the list, so hasAds still returns true afterwards.
     */
    public void destroyAll() {
        if (ads != null && ads.size() > 0) {
            for (BaseAd ad : ads) {
                ad.destroy();
            }
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public BaseAd getFirstAd() {
        if (hasAds()) {
            return ads.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, not a copy, or null after clear().
     */
    public List<BaseAd> getAds() {
        return ads;
    }

    public boolean hasAds() {
        return ads != null && !ads.isEmpty();
    }

    /**
     * Recreates the list if clear() set it to null. The index counts skipped items too, so each ad
     * keeps its position in the input list, not in this.ads.
     */
    public void loadAds(List<AdItem> ads, AdSlot adSlot) {
        if (this.ads == null) {
            this.ads = new ArrayList<>(ads.size());
        } else {
            // Clearing in place keeps any list reference already handed out by getAds pointing at
            // the current ads.
            this.ads.clear();
        }

        BaseAd ad;
        for (int i = 0; i < ads.size(); i++) {
            ad = createAd(ads.get(i), i, adSlot);
            if (ad != null) {
                this.ads.add(ad);
            }
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    //完整销毁
    public void clear() {
        // Unlike destroyAll, this does not call destroy on the ads; it only drops references.
        container = null;
        adItem = null;
        if (ads != null) {
            ads.clear();
            ads = null;
        }
    }
}
