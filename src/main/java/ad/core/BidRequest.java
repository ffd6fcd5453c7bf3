/*
 * Models a request built from an impression, app, device and user section plus string fields, each
 * field tagged with a JsonField key. getInstance keeps one template under LOCK: the first call
 * creates and returns the template itself, and every later call returns a new request built from
 * it by copyOf. Values set on the template's app, dev, user, sv, st and version reach later
 * requests; imp, auth and id are not carried over and must be set on each copy. The nested classes
 * are plain field holders with getters and setters.
 */
package ad.core;

import java.util.List;

import json.JsonField;

public class BidRequest {

    /**
     * getInstance creates this when it is null; after that, getInstance copies from it rather than
     * returning it.
     */
    public static BidRequest instance;
    /**
     * Guards the read and the first write of instance in getInstance.
     */
    public static final Object LOCK = new Object(); // 同步锁

    /**
     * Per-request section: copyOf leaves it null, so it has to be set on each request returned by
     * getInstance.
     */
    @JsonField(key = "imp")
    public Impression imp;

    @JsonField(key = "app")
    public App app;

    /**
     * Exposed through getDevice and setDevice; copyOf shares this same Device object with every
     * copy.
     */
    @JsonField(key = "dev")
    public Device dev;

    @JsonField(key = "user")
    public User user;


    /**
     * Copied from the template; getSdkVersion and setSdkVersion read and write it.
     */
    @JsonField(key = "sv")
    public String sv;

    /**
     * Exposed through getStatus and setStatus; copied from the template.
     */
    @JsonField(key = "st")
    public String st;

    /**
     * Like imp and id, not copied by copyOf.
     */
    @JsonField(key = "auth")
    public String auth;

    /**
     * A String here, unlike the int id in Impression; not copied by copyOf.
     */
    @JsonField(key = "id")
    public String id;

    /**
     * The request-level version, copied by copyOf; App keeps its own separate ver.
     */
    @JsonField(key = "version")
    public String version;

    /**
     * Returns the template itself on the first call and a fresh copyOf result on each later call.
     * Example: the first caller sets sv and dev on its result; a second call then returns a new
     * request with that sv and the same Device object, but with imp, auth and id null.
     */
    public static BidRequest getInstance() {
        // Holding LOCK means two concurrent first calls cannot both create a template.
        synchronized (LOCK) {
            if (instance != null) {
                return copyOf(instance);
            }
            // Assigns and returns in one expression: the new empty request becomes the template
            // and is also handed to this first caller.
            return instance = new BidRequest();
        }
    }

    /**
     * Copies references, not objects: the result shares the template's App, Device and User
     * instances, so changing a field inside one of them through any copy changes it for the
     * template and every other copy. imp, auth and id stay null, and template must be non-null.
     */
    public static BidRequest copyOf(BidRequest template) {
        BidRequest result = new BidRequest();
        result.app = template.getApp();
        result.dev = template.getDevice();
        result.user = template.getUser();
        result.sv = template.getSdkVersion();
        result.st = template.getStatus();
        result.version = template.getVersion();
        return result;
    }

    public App getApp() {
        return app;
    }

    public String getAuth() {
        return auth;
    }

    public Device getDevice() {
        return dev;
    }

    public String getId() {
        return id;
    }


    public Impression getImpression() {
        return imp;
    }

    public String getStatus() {
        return st;
    }

    public String getSdkVersion() {
        return sv;
    }

    public User getUser() {
        return user;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters only store the reference; on the template, a new App set here is picked up by copies
     * made afterwards, not by copies made earlier.
     */
    public void setApp(App app) {
        this.app = app;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setDevice(Device device) {
        this.dev = device;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpression(Impression impression) {
        this.imp = impression;
    }

    public void setStatus(String status) {
        this.st = status;
    }

    public void setSdkVersion(String sv) {
        this.sv = sv;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    // App 模块
    public static class App {

        @JsonField(key = "bundle")
        public String bundle;

        /**
         * A List set and returned as-is through setCategories and getCategories.
         */
        @JsonField(key = "cat")
        public List<String> cat;

        @JsonField(key = "id")
        public String id;

        @JsonField(key = "name")
        public String name;

        /**
         * Exposed through getVersion and setVersion, separate from the request's own version
         * field.
         */
        @JsonField(key = "ver")
        public String ver;

        public String getBundle() {
            return bundle;
        }

        public List<String> getCategories() {
            return cat;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return ver;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setCategories(List<String> cat) {
            this.cat = cat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String ver) {
            this.ver = ver;
        }
    }


    // Device 模块
    public static class Device {

        @JsonField(key = "id")
        public String id;


        @JsonField(key = "ip")
        public String ip;

        /**
         * h and w are ints exposed as getHeight/setHeight and getWidth/setWidth; never set, they
         * stay 0.
         */
        @JsonField(key = "h")
        public int h;

        @JsonField(key = "w")
        public int w;

        @JsonField(key = "ua")
        public String ua;

        /**
         * os, deviceType, connectionType and carrier are ints that default to 0, so a 0 value
         * cannot be told apart from one never set.
         */
        @JsonField(key = "os")
        public int os;

        @JsonField(key = "osv")
        public String osv;


        @JsonField(key = "language")
        public String language;

        @JsonField(key = "mac")
        public String mac;

        @JsonField(key = "model")
        public String model;


        @JsonField(key = "brand")
        public String brand;

        @JsonField(key = "deviceType")
        public int deviceType;

        /**
         * androidId, imei and oaid each have a separate md5 field; the two are set independently
         * and nothing here derives one from the other.
         */
        @JsonField(key = "androidid")
        public String androidId;

        @JsonField(key = "imei")
        public String imei;

        @JsonField(key = "oaid")
        public String oaid;

        @JsonField(key = "androidid_md5")
        public String androidIdMd5;

        @JsonField(key = "imei_md5")
        public String imeiMd5;

        @JsonField(key = "oaid_md5")
        public String oaidMd5;

        /**
         * Keeps its underscore name; its accessors are getHwHms and setHwHms.
         */
        @JsonField(key = "hw_hms")
        public String hw_hms;

        /**
         * A double, 0.0 until set.
         */
        @JsonField(key = "ppi")
        public double ppi;

        @JsonField(key = "appstore_version")
        public String appstoreVersion;

        @JsonField(key = "connectionType")
        public int connectionType;

        @JsonField(key = "carrier")
        public int carrier;

        /**
         * Null unless setGeo is called.
         */
        @JsonField(key = "geo")
        public Geo geo;

        @JsonField(key = "ipv6")
        public String ipv6;

        public String getAndroidId() {
            return androidId;
        }

        public String getAndroidIdMd5() {
            return androidIdMd5;
        }

        public String getAppstoreVersion() {
            return appstoreVersion;
        }

        public String getBrand() {
            return brand;
        }

        public int getCarrier() {
            return carrier;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public Geo getGeo() {
            return geo;
        }

        public int getHeight() {
            return h;
        }

        public String getHwHms() {
            return hw_hms;
        }

        public String getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public String getImeiMd5() {
            return imeiMd5;
        }

        public String getIp() {
            return ip;
        }

        public String getIpv6() {
            return ipv6;
        }

        public String getLanguage() {
            return language;
        }

        public String getMac() {
            return mac;
        }

        public String getModel() {
            return model;
        }

        public String getOaid() {
            return oaid;
        }

        public String getOaidMd5() {
            return oaidMd5;
        }

        public int getOs() {
            return os;
        }

        public String getOsv() {
            return osv;
        }

        public double getPpi() {
            return ppi;
        }

        public String getUa() {
            return ua;
        }

        public int getWidth() {
            return w;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAndroidIdMd5(String androidIdMd5) {
            this.androidIdMd5 = androidIdMd5;
        }

        public void setAppstoreVersion(String appstoreVersion) {
            this.appstoreVersion = appstoreVersion;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCarrier(int carrier) {
            this.carrier = carrier;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setGeo(Geo geo) {
            this.geo = geo;
        }

        public void setHeight(int h) {
            this.h = h;
        }

        public void setHwHms(String hw_hms) {
            this.hw_hms = hw_hms;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImeiMd5(String imeiMd5) {
            this.imeiMd5 = imeiMd5;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setOaidMd5(String oaidMd5) {
            this.oaidMd5 = oaidMd5;
        }

        public void setOs(int os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setPpi(double ppi) {
            this.ppi = ppi;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setWidth(int w) {
            this.w = w;
        }

        /**
         * Holds lat and lon as Strings, so no numeric value or range is checked here.
         */
        public static class Geo {
            @JsonField(key = "country")
            public String country;

            @JsonField(key = "lat")
            public String lat;

            @JsonField(key = "lon")
            public String lon;

            public String getCountry() {
                return country;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }
        }

    }

    // User 模块
    public static class User {

        /**
         * schemeList and appList are each held as one String, not a List.
         */
        @JsonField(key = "schemelist")
        public String schemeList;

        @JsonField(key = "applist")
        public String appList;

        public String getAppList() {
            return appList;
        }

        public String getSchemeList() {
            return schemeList;
        }

        public void setAppList(String appList) {
            this.appList = appList;
        }

        public void setSchemeList(String schemeList) {
            this.schemeList = schemeList;
        }

    }

    // Impression 模块
    public static class Impression {
        /**
         * An int, unlike the request's String id.
         */
        @JsonField(key = "id")
        public int id;

        /**
         * Null unless setImage is called.
         */
        @JsonField(key = "image")
        public Image image;

        @JsonField(key = "count")
        public int count;

        /**
         * Exposed through getTagId and setTagId.
         */
        @JsonField(key = "tagid")
        public String tagid;

        /**
         * An int, 0 unless set.
         */
        @JsonField(key = "dplink")
        public int dplink;

        public int getCount() {
            return count;
        }

        public int getDplink() {
            return dplink;
        }

        public int getId() {
            return id;
        }

        public Image getImage() {
            return image;
        }

        public String getTagId() {
            return tagid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDplink(int dplink) {
            this.dplink = dplink;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setTagId(String tagId) {
            this.tagid = tagId;
        }

        /**
         * Uses the same accessor naming as Device: getHeight reads h and getWidth reads w.
         */
        public static class Image {
            @JsonField(key = "h")
            public int h;

            @JsonField(key = "w")
            public int w;

            public int getHeight() {
                return h;
            }

            public int getWidth() {
                return w;
            }

            public void setHeight(int h) {
                this.h = h;
            }

            public void setWidth(int w) {
                this.w = w;
            }
        }
    }
}
