/*
 * Holds a final code and message plus settable platform code and message; the two-argument
 * constructor sets the platform pair to empty strings, so code 0 with message ok prints as code:[
 * 0 ]  msg:[ ok ] platFormCode: [  ] platFormMsg: [ ].
 */
package ad.core;

public class ApiStatus {
    public final int code;
    public final String message;
    public String platformCode;
    public String platformMessage;

    /**
     * src must be non-null.
     */
    public ApiStatus(ApiStatus src) {
        this(src.code, src.message, src.platformCode, src.platformMessage);
    }

    public ApiStatus(int code, String message) {
        this(code, message, "", "");
    }

    public ApiStatus(int code, String message, String platformCode, String platformMsg) {
        this.code = code;
        this.message = message;
        this.platformCode = platformCode;
        this.platformMessage = platformMsg;
    }


    @Override
    public String toString() {
        return "code:[ " + code + " ] " +
                " msg:[ " + message + " ]" +
                " platFormCode: [" + platformCode + "  ] " +
                "platFormMsg: [" + platformMessage + " ]";

    }
}
