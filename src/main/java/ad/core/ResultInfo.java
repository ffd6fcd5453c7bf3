/*
 * Carries one result as a numeric code, the code as text, a message and two extra strings.
 */
package ad.core;

public class ResultInfo {

    public static int STATUS_OK = 1;
    public static int STATUS_FAILED = 2;

    public int code;
    public String codeText;
    public String message;
    public String extra1;
    public String extra2;

    /**
     * Sets both extras to "" and leaves code at its default of 0.
     */
    public ResultInfo(String text, String msg) {
        this(text, msg, "", "");
    }

    public ResultInfo(String text, String msg, String ext1, String ext2) {
        this.codeText = text;
        this.message = msg;
        this.extra1 = ext1;
        this.extra2 = ext2;
    }

    /**
     * Stores textCode as decimal text, so 20001 becomes "20001". extra1 and extra2 stay null here,
     * unlike in the string constructors.
     */
    public ResultInfo(int code, int textCode, String msg) {
        this.code = code;
        try {
            this.codeText = String.valueOf(textCode);
        } catch (Exception e) {
        }
        this.message = msg;
    }
}
