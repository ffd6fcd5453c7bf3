/*
 * Models a JSON reply that carries a success flag, a string code, a description and an AppData
 * payload. The payload holds an install-check delay and an array of scheme strings. fromJson
 * builds the object from text, and on any exception prints the stack trace and returns null.
 */
package ad.core;

import json.JsonField;
import json.JsonParser;

public class ApiResponse {

    @JsonField(key = "data")
    public AppData data;

    /**
     * A String here, unlike the int code in AdResponse, so compare it with equals rather than ==.
     */
    @JsonField(key = "code")
    public String code;

    @JsonField(key = "desc")
    public String desc;

    @JsonField(key = "success")
    public boolean success;

    public AppData getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(AppData data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class AppData {

        @JsonField(key = "installChkDelay")
        public long installChkDelay;

        /**
         * An array rather than a List, and null until filled, so check it before iterating.
         */
        @JsonField(key = "schemeList")
        public String[] schemeList;

        public long getInstallChkDelay() {
            return installChkDelay;
        }

        public String[] getSchemeList() {
            return schemeList;
        }

        public void setInstallChkDelay(long delay) {
            this.installChkDelay = delay;
        }

        public void setSchemeList(String[] schemeList) {
            this.schemeList = schemeList;
        }
    }

    public static ApiResponse fromJson(String json) {
        try {
            return (ApiResponse) JsonParser.fromJson(json, ApiResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
