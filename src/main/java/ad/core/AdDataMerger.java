/*
 * Fills an AdItem from a parsed AdResponse: merge writes item.info from the ad's getters and its
 * text and image attributes, item.creative from its app asset, and item.trackers from its tracking
 * entries by reflection. mergeAdGroup fills item.bidding separately. All methods are static and
 * write only into the given item, keeping no state between calls.
 */
package ad.core;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.Logger;
import tracking.TrackingKey;

/**
 * Copies the parsed AdResponse pieces onto an AdItem. Only merge and mergeAdGroup check for null;
 * the other methods assume a non-null item and a non-null source.
 */
public class AdDataMerger {

    public static final String TAG = "AdDataMerger";

    /**
     * Rebuilds an eventName-to-key map on each call, then stores each tracking entry's URL list in
     * the Trackers field named by its matching key; unknown types and keys without a fieldName are
     * skipped. When two entries have the same type, the later list replaces the earlier one.
     */
    public static void mergeTrackingLists(AdItem item, AdResponse.Ad ad) {
        if (ad != null && ad.getTrackings() != null) {
            HashMap<String, TrackingKey> keyMap = new HashMap<>();
            for (int i = 0; i < TrackingKey.values().length; i++) {
                TrackingKey key = TrackingKey.values()[i];
                if (key != null) {
                    keyMap.put(key.eventName, key);
                }
            }
            for (AdResponse.Tracking tracking : ad.getTrackings()) {
                TrackingKey key = keyMap.get(tracking.getType());
                if (key != null && key.fieldName != null) {
                    setTrackingField(item, key.fieldName, tracking.getUrl());
                }
            }
        }
    }

    /**
     * 将 AdResponse.Ad 的数据合并到 AdItem 中
     */
    public static void merge(AdItem item, AdResponse.Ad ad) {
        if (item == null || ad == null) {
            Logger.e(TAG, "合并失败：参数为空");
            return;
        }

        // No field is written by two of these steps, so their order does not affect the result; a
        // missing app asset only skips the creative step, and the other steps still run.
        mergeApp(item, ad);

        mergeAppInfo(item, ad);

        mergeTrackingLists(item, ad);


        mergeAttributes(item, ad);
    }

    public static void mergeAppInfo(AdItem item, AdResponse.Ad ad) {
        // A missing app asset is logged with the null-argument message and leaves item.creative
        // unchanged.
        if (ad.getApp() == null) {
            Logger.e(TAG, "合并失败：参数为空");
            return;
        }
        AdResponse.Asset appInfo = ad.getApp();
        item.creative.templateId = appInfo.getContentType();
        item.creative.resourcePath = appInfo.getHash();
        item.creative.data = appInfo.getProperties();
        item.creative.url = appInfo.getUrl();
        item.creative.packet = appInfo.getSize();
        item.creative.type = appInfo.getFormat();

    }

    /**
     * Datatypes other than 1 and 4 are ignored; a JSONException is logged with the attribute code
     * and the loop continues with the next attribute.
     */
    public static void mergeAttributes(AdItem item, AdResponse.Ad ad) {
        List<AdResponse.Attribute> attributes = ad.getAttrs();
        if (attributes != null && !attributes.isEmpty()) {
            for (AdResponse.Attribute attr : attributes) {
                try {
                    switch (attr.getDatatype()) {
                        case 1: // 文本类型
                            mergeTextAttribute(item, attr);
                            break;
                        case 4: // 图片资产
                            mergeImageAsset(item, attr);
                            break;
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "解析属性失败: " + attr.getCode());
                }
            }
        }
    }

    /**
     * Overwrites eight info fields with whatever the getters return, null included.
     */
    public static void mergeApp(AdItem item, AdResponse.Ad ad) {
        item.info.position = ad.getPrice();
        item.info.mimeType = ad.getCrid();
        item.info.sourceType = ad.getFormatStyle();
        item.info.clickUrl = ad.getDeeplinkUrl();
        item.info.adWidth = ad.getInteractionType();
        item.info.adHeight = ad.getLinkOpenType();
        item.info.title = ad.getLink();
        item.info.brand = ad.getDownloadUrl();
    }

    /**
     * 合并图片资产数据到 AdItem
     *
     * @param item AdItem
     * @param attr AdResponse.Attribute
     */
    public static void mergeImageAsset(AdItem item, AdResponse.Attribute attr) {
        AdResponse.MediaFile mediaFile = AdResponse.MediaFile.fromJson(attr.getValue());

        if (mediaFile == null) {
            return;
        }
        String attrCode = attr.getCode();
        int imageType = mediaFile.getFormat();

        // adType is set for every parsed image attribute, whatever its code, so the last one wins:
        // a material with format 2 followed by an app_logo with format 1 sets imageUrl and desc
        // and leaves adType at 1.
        item.info.adType = imageType;

        if ("app_logo".equals(attrCode)) {
            item.info.desc = mediaFile.getUrl(); // 应用Logo URL
        }

        if ("material".equals(attrCode)) {
            // Other material formats set neither imageUrl nor icon.
            if (imageType == 2) {
                item.info.imageUrl = mediaFile.getUrl();
            } else if (imageType == 1) {
                item.info.icon = mediaFile.getUrl();
            }
        }
    }


    /**
     * 合并 AdGroup 数据到 AdItem
     */
    public static void mergeAdGroup(AdItem item, AdResponse.AdGroup group) {
        if (item == null || group == null) {
            Logger.e(TAG, "合并失败：参数为空");
            return;
        }

        // Assumes item.bidding is non-null.
        AdItem.Bidding bidding = item.bidding;

        bidding.price = group.getShakeSensitiveValue();

        bidding.type = group.getOpenway();

        bidding.biddingState = group.getSkipNum();

        bidding.floorPrice = group.getClickScale();
    }

    /**
     * 合并文本类型属性到 AdItem
     */
    public static void mergeTextAttribute(AdItem item,
                                          AdResponse.Attribute attr) throws JSONException {

        // Parsing comes before the code check, so an attribute with any code throws JSONException
        // if its value is not JSON or has no text key.
        JSONObject textObj = new JSONObject(attr.getValue());

        String textValue = textObj.getString("text");

        if ("title".equals(attr.getCode())) {
            item.info.landingUrl = textValue;
        }

        if ("desc".equals(attr.getCode())) {
            item.info.deeplink = textValue; // 广告描述
        }
        if ("app_name".equals(attr.getCode())) {
            item.info.packageName = textValue; // 应用名称
        }
    }

    // 通过反射设置 Trackers 中的字段
    public static void setTrackingField(AdItem item, String fieldName, List<String> urls) {
        try {
            // getDeclaredField sees only fields declared on Trackers itself; set stores the list
            // reference, so the field's type must accept a List.
            Field field = AdItem.Trackers.class.getDeclaredField(fieldName);
            field.setAccessible(true); // 设置为可访问
            field.set(item.trackers, urls);
        } catch (NoSuchFieldException e) {
            // 处理字段不存在的异常
            e.printStackTrace();
            Logger.d("Failed to set tracking field: " + fieldName);
        } catch (IllegalAccessException e) {
            // 处理非法访问异常
            e.printStackTrace();
        }
    }
}
