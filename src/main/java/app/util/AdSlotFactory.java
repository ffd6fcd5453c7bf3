/*
 * Builds an AdSlot from a loosely typed parameter map, rejecting it unless appId and slotId are
 * non-empty and filling absent numeric settings with defaults.
 */
package app.util;

import android.text.TextUtils;

import app.ad.AdSlot;

import java.util.Map;

public class AdSlotFactory {

    public static AdSlot createAdSlot(Map<String, Object> paramMap) throws
            IllegalArgumentException {
        // Both values are required; a missing or empty value for either is rejected below.
        String appId = paramMap.get("appId") == null ? "" : paramMap.get("appId").toString();
        String slotId = paramMap.get("slotId") == null ? "" : paramMap.get("slotId").toString();

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            throw new IllegalArgumentException("create adSlot error, less appId or adId");
        }

        // Each present numeric value is cast through Integer, so a Long or Double here throws
        // ClassCastException; absent keys give 0.
        int adType = paramMap.get("adType") == null ? 0 : (int) paramMap.get("adType");
        int width = paramMap.get("width") == null ? 0 : (int) paramMap.get("width");
        int height = paramMap.get("height") == null ? 0 : (int) paramMap.get("height");


        // Absent fetchTime becomes a 5000 timeout and absent maxAdNum a count of 1; appId is
        // passed on as the placement id.
        int fetchTime = paramMap.get("fetchTime") == null ? 5000 : (int) paramMap.get("fetchTime");
        int maxAdNum = paramMap.get("maxAdNum") == null ? 1 : (int) paramMap.get("maxAdNum");

        return new AdSlot.Builder()
                .setSlotId(slotId)
                .setPlacementId(appId)
                .setAdType(adType)
                .setHeight(height)
                .setWidth(width)
                .setTimeout(fetchTime)
                .setCount(maxAdNum)
                .build();
    }
}
