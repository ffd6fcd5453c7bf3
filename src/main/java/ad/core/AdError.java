/*
 * Defines the fixed set of ad error constants, each pairing a numeric code with a Chinese message.
 * Codes are grouped by thousands into init, load and show failures, with 9999 as the catch-all.
 * fromCode turns a raw code back into a constant, and valuesExceptUnknown gives the known errors
 * without that fallback.
 */
package ad.core;

/**
 * 表示广告错误信息的枚举类，每个枚举值包含错误码和对应的中文描述信息。
 */
public enum AdError {
    // 初始化相关错误
    APP_ID_EMPTY(1000, "appid为空!"),                    // appid为空
    INIT_NOT_COMPLETE(1001, "SDK未初始化完成"),          // SDK未初始化完成
    INIT_PARAMS_ERROR(1002, "初始化参数错误"),            // 初始化参数错误
    INIT_ACTIVITY_NULL(1003, "Activity不能为空"),         // Activity不能为空

    // 广告加载相关错误
    LOAD_NOT_UI_THREAD(2001, "广告加载必须在主线程"),     // 广告加载必须在主线程
    LOAD_PARAMS_ERROR(2002, "加载参数错误"),               // 加载参数错误
    LOAD_SLOT_ID_EMPTY(2003, "广告位ID不能为空"),          // 广告位ID不能为空

    // 广告展示相关错误
    SHOW_NOT_UI_THREAD(3001, "广告展示必须在主线程"),      // 广告展示必须在主线程
    SHOW_CONTAINER_NULL(3002, "广告容器不能为空"),          // 广告容器不能为空
    SHOW_NOT_LOADED(3003, "广告未加载完成"),               // 广告未加载完成

    // 未知错误
    UNKNOWN_ERROR(9999, "未知错误");                       // 未知错误（默认错误码）

    public final int code;    // 错误码
    public final String message; // 对应的错误描述信息

    /**
     * 构造方法，用于初始化错误码和错误描述
     *
     * @param code    错误码
     * @param message 错误描述信息
     */
    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds a fresh hand-written array on each call. A constant added to the enum must also be
     * added here, or it is left out.
     */
    public static AdError[] valuesExceptUnknown() {
        return new AdError[]{
                APP_ID_EMPTY,
                INIT_NOT_COMPLETE,
                INIT_PARAMS_ERROR,
                INIT_ACTIVITY_NULL,
                LOAD_NOT_UI_THREAD,
                LOAD_PARAMS_ERROR,
                LOAD_SLOT_ID_EMPTY,
                SHOW_NOT_UI_THREAD,
                SHOW_CONTAINER_NULL,
                SHOW_NOT_LOADED
        };
    }

    /**
     * 根据错误码查找对应的枚举值
     *
     * @param errorCode 错误码
     * @return 对应的错误枚举值，如果找不到则返回 UNKNOWN_ERROR
     */
    public static AdError fromCode(int errorCode) {
        // Linear scan over all constants, including UNKNOWN_ERROR, so fromCode(9999) matches it
        // directly. The shown codes are distinct, so the first hit is the only one. Example: 3002
        // returns SHOW_CONTAINER_NULL, while 1234 matches nothing and falls through to the
        // default.
        for (AdError error : AdError.values()) {
            if (error.getCode() == errorCode) {
                return error;
            }
        }
        return UNKNOWN_ERROR; // 默认返回未知错误
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取错误描述信息
     *
     * @return 错误描述信息
     */
    public String getMessage() {
        return message;
    }

}
