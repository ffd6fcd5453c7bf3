/*
 * Models the JSON reply from the ad server as a tree of plain objects. AdResponse holds a status
 * code, a message and a ResponseBody; the body holds a list of AdGroup entries, each with Ad
 * entries, plus an Ext with a list of Endpoint entries. Each field's @JsonField key names the JSON
 * property it is read from, and that key often differs from the Java name in case or underscores,
 * for example "filltrack" into fillTrack. parse turns a JSON string into this tree and returns
 * null instead of throwing on failure, so every caller must check for null. MediaFile can be
 * parsed on its own through its own fromJson.
 */
package ad.core;

import java.util.List;

import json.JsonField;
import json.JsonParser;

/**
 * code keeps the int default 0 and message stays null unless filled from the JSON or by a setter.
 */
public class AdResponse {
    /**
     * Left null when it is not filled, so reach into groups or ext only after a null check.
     */
    @JsonField(key = "body")
    public ResponseBody body;
    /**
     * Kept even when body is absent, so AdLoadResult can report the code and message for an empty
     * answer.
     */
    @JsonField(key = "code")
    public int code;
    @JsonField(key = "message")
    public String message;


    public ResponseBody getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any exception thrown while parsing is caught, its stack trace printed, and null returned. A
     * non-null result can still carry a null body, groups or lists, because nothing here checks
     * that required keys were present.
     */
    public static AdResponse parse(String data) {
        try {
            // The cast assumes the parser returns an AdResponse for AdResponse.class. A
            // ClassCastException is also an Exception, so it too ends in the catch block with a
            // null result.
            return (AdResponse) JsonParser.fromJson(data, AdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Payload of a response. id is passed to every AdItem built from it, and only the first entry
     * of groups is read by AdLoadResult.
     */
    public static class ResponseBody {
        @JsonField(key = "id")
        public String id;
        /**
         * May be null or empty; code that takes the first group must check for both cases.
         */
        @JsonField(key = "groups")
        public List<AdGroup> groups;
        @JsonField(key = "ext")
        public Ext ext;


        public Ext getExt() {
            return ext;
        }

        public List<AdGroup> getGroups() {
            return groups;
        }

        public String getId() {
            return id;
        }

        public void setExt(Ext ext) {
            this.ext = ext;
        }

        public void setGroups(List<AdGroup> groups) {
            this.groups = groups;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Extra data beside the groups. Its fillTrack reads the same "filltrack" key as
     * Endpoint.fillTrack, but from the ext object rather than from each endpoint.
     */
    public static class Ext {
        @JsonField(key = "endpoints")
        public List<Endpoint> endpoints;
        @JsonField(key = "filltrack")
        public String fillTrack;


        public List<Endpoint> getEndpoints() {
            return endpoints;
        }

        public String getFillTrack() {
            return fillTrack;
        }

        public void setEndpoints(List<Endpoint> endpoints) {
            this.endpoints = endpoints;
        }

        public void setFillTrack(String fillTrack) {
            this.fillTrack = fillTrack;
        }
    }

    /**
     * One entry of Ext.endpoints. Flags such as hasAd, isTemplateRender and isVariation are held
     * as ints rather than booleans, so an int field that is never filled reads 0.
     */
    public static class Endpoint {
        @JsonField(key = "appid")
        public String appId;
        @JsonField(key = "clicktrack")
        public String clickTrack;
        /**
         * Read from each endpoint object separately, so this value can differ between endpoints
         * and from Ext.fillTrack.
         */
        @JsonField(key = "filltrack")
        public String fillTrack;
        @JsonField(key = "hasad")
        public int hasAd;
        @JsonField(key = "imptrack")
        public String impTrack;
        @JsonField(key = "istemplaterender")
        public int isTemplateRender;
        @JsonField(key = "isvariation")
        public int isVariation;
        @JsonField(key = "requesttrack")
        public String requestTrack;
        @JsonField(key = "rewardsuccesstrack")
        public String rewardSuccessTrack;
        /**
         * Kept per endpoint as a String, the same type as AdConfig.slotId.
         */
        @JsonField(key = "slotid")
        public String slotId;
        @JsonField(key = "token")
        public String token;
        @JsonField(key = "type")
        public int type;


        public String getAppId() {
            return appId;
        }

        public String getClickTrack() {
            return clickTrack;
        }

        public String getFillTrack() {
            return fillTrack;
        }

        public int getHasAd() {
            return hasAd;
        }

        public String getImpTrack() {
            return impTrack;
        }

        public int getIsTemplateRender() {
            return isTemplateRender;
        }

        public int getIsVariation() {
            return isVariation;
        }

        public String getRequestTrack() {
            return requestTrack;
        }

        public String getRewardSuccessTrack() {
            return rewardSuccessTrack;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setClickTrack(String clickTrack) {
            this.clickTrack = clickTrack;
        }

        public void setFillTrack(String fillTrack) {
            this.fillTrack = fillTrack;
        }

        public void setHasAd(int hasAd) {
            this.hasAd = hasAd;
        }

        public void setImpTrack(String impTrack) {
            this.impTrack = impTrack;
        }

        public void setIsTemplateRender(int isTemplateRender) {
            this.isTemplateRender = isTemplateRender;
        }

        public void setIsVariation(int isVariation) {
            this.isVariation = isVariation;
        }

        public void setRequestTrack(String requestTrack) {
            this.requestTrack = requestTrack;
        }

        public void setRewardSuccessTrack(String rewardSuccessTrack) {
            this.rewardSuccessTrack = rewardSuccessTrack;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One entry of ResponseBody.groups: the list of ads plus display settings for the group.
     */
    public static class AdGroup {
        @JsonField(key = "ads")
        public List<Ad> ads;
        /**
         * Keys in this class mix underscore style (click_scale, shake_sensitive_value, skip_num)
         * with run-together lower case (impid, openway). Copy keys exactly when adding fields,
         * because the key, not the Java name, decides which property is read.
         */
        @JsonField(key = "click_scale")
        public int clickScale;
        @JsonField(key = "impid")
        public String impid;
        @JsonField(key = "layout")
        public int layout;
        @JsonField(key = "openway")
        public int openway;
        @JsonField(key = "orientation")
        public int orientation;
        /**
         * The only fractional setting in AdGroup, held as a double; every other numeric setting
         * here is an int.
         */
        @JsonField(key = "shake_sensitive_value")
        public double shakeSensitiveValue;
        @JsonField(key = "skip_num")
        public int skipNum;

        public List<Ad> getAds() {
            return ads;
        }

        public int getClickScale() {
            return clickScale;
        }

        public String getImpid() {
            return impid;
        }

        public int getLayout() {
            return layout;
        }

        public int getOpenway() {
            return openway;
        }

        public int getOrientation() {
            return orientation;
        }

        public double getShakeSensitiveValue() {
            return shakeSensitiveValue;
        }

        public int getSkipNum() {
            return skipNum;
        }

        public void setAds(List<Ad> ads) {
            this.ads = ads;
        }

        public void setClickScale(int clickScale) {
            this.clickScale = clickScale;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public void setOpenway(int openway) {
            this.openway = openway;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setShakeSensitiveValue(double shakeSensitiveValue) {
            this.shakeSensitiveValue = shakeSensitiveValue;
        }

        public void setSkipNum(int skipNum) {
            this.skipNum = skipNum;
        }
    }

    /**
     * A single ad. Keys mix camelCase (appDesc, appPackageName, brandName, deepAppVersion,
     * permissionLink) with all-lower-case (deeplinkurl, downloadurl, formatstyle, linkopentype).
     * Each key must match the JSON exactly, whatever the Java field is called.
     */
    public static class Ad {
        /**
         * Typed as Asset, whose size is a String, not as MediaFile, whose size is an int.
         */
        @JsonField(key = "app")
        public Asset app;
        @JsonField(key = "appDesc")
        public String appDesc;
        @JsonField(key = "appPackageName")
        public String appPackageName;
        @JsonField(key = "appVersion")
        public String appVersion;
        /**
         * Each Attribute keeps its value as a String, with datatype carried separately as an int.
         */
        @JsonField(key = "attrs")
        public List<Attribute> attrs;
        @JsonField(key = "brandName")
        public String brandName;
        @JsonField(key = "crid")
        public String crid;
        @JsonField(key = "deepAppVersion")
        public String deepAppVersion;
        @JsonField(key = "deeplinkurl")
        public String deeplinkUrl;
        @JsonField(key = "downloadurl")
        public String downloadUrl;
        @JsonField(key = "exp")
        public int exp;
        @JsonField(key = "formatstyle")
        public int formatStyle;
        @JsonField(key = "interactiontype")
        public int interactionType;
        @JsonField(key = "link")
        public String link;
        @JsonField(key = "linkopentype")
        public int linkOpenType;
        @JsonField(key = "permissionLink")
        public String permissionLink;
        @JsonField(key = "price")
        public int price;
        @JsonField(key = "privacyagreement")
        public String privacyAgreement;
        @JsonField(key = "publisher")
        public String publisher;
        /**
         * Each Tracking pairs one type string with a list of URLs, so a single type can map to
         * several URLs.
         */
        @JsonField(key = "trackings")
        public List<Tracking> trackings;

        public Asset getApp() {
            return app;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public List<Attribute> getAttrs() {
            return attrs;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCrid() {
            return crid;
        }

        public String getDeepAppVersion() {
            return deepAppVersion;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getExp() {
            return exp;
        }

        public int getFormatStyle() {
            return formatStyle;
        }

        public int getInteractionType() {
            return interactionType;
        }

        public String getLink() {
            return link;
        }

        public int getLinkOpenType() {
            return linkOpenType;
        }

        public String getPermissionLink() {
            return permissionLink;
        }

        public int getPrice() {
            return price;
        }

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public String getPublisher() {
            return publisher;
        }

        public List<Tracking> getTrackings() {
            return trackings;
        }

        public void setApp(Asset app) {
            this.app = app;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAttrs(List<Attribute> attrs) {
            this.attrs = attrs;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public void setDeepAppVersion(String deepAppVersion) {
            this.deepAppVersion = deepAppVersion;
        }

        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setFormatStyle(int formatStyle) {
            this.formatStyle = formatStyle;
        }

        public void setInteractionType(int interactionType) {
            this.interactionType = interactionType;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkOpenType(int linkOpenType) {
            this.linkOpenType = linkOpenType;
        }

        public void setPermissionLink(String permissionLink) {
            this.permissionLink = permissionLink;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrivacyAgreement(String privacyAgreement) {
            this.privacyAgreement = privacyAgreement;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setTrackings(List<Tracking> trackings) {
            this.trackings = trackings;
        }
    }

    public static class Tracking {
        @JsonField(key = "type")
        public String type;
        /**
         * Despite its singular name, this holds a list of URL strings.
         */
        @JsonField(key = "url")
        public List<String> url;


        public String getType() {
            return type;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }

    /**
     * One entry of Ad.attrs: code, name and value are strings, and datatype is an int.
     */
    public static class Attribute {
        @JsonField(key = "code")
        public String code;
        @JsonField(key = "datatype")
        public int datatype;
        @JsonField(key = "name")
        public String name;
        @JsonField(key = "value")
        public String value;


        public String getCode() {
            return code;
        }

        public int getDatatype() {
            return datatype;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDatatype(int datatype) {
            this.datatype = datatype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Asset and MediaFile read the same six keys but differ in two ways. Asset keeps size as a
     * String and format with no default. MediaFile keeps size as an int and starts format at 1.
     */
    public static class Asset {
        @JsonField(key = "contenttype")
        public String contentType;
        @JsonField(key = "format")
        public int format;
        @JsonField(key = "hash")
        public String hash;
        @JsonField(key = "properties")
        public String properties;
        @JsonField(key = "size")
        public String size;
        @JsonField(key = "url")
        public String url;


        public String getContentType() {
            return contentType;
        }

        public int getFormat() {
            return format;
        }

        public String getHash() {
            return hash;
        }

        public String getProperties() {
            return properties;
        }

        public String getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setProperties(String properties) {
            this.properties = properties;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class MediaFile {
        @JsonField(key = "contenttype")
        public String contentType;
        /**
         * A MediaFile created with new reports format 1 until setFormat or the parser overwrites
         * it.
         */
        @JsonField(key = "format")
        public int format = 1;
        @JsonField(key = "hash")
        public String hash;
        @JsonField(key = "properties")
        public String properties;
        @JsonField(key = "size")
        public int size;
        @JsonField(key = "url")
        public String url;


        public String getContentType() {
            return contentType;
        }

        public int getFormat() {
            return format;
        }

        public String getHash() {
            return hash;
        }

        public String getProperties() {
            return properties;
        }

        public int getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setProperties(String properties) {
            this.properties = properties;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Parses a standalone MediaFile JSON string. As in AdResponse.parse, any exception is
         * printed and turned into a null return.
         */
        public static MediaFile fromJson(String json) {
            try {
                return (MediaFile) JsonParser.fromJson(json, MediaFile.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
