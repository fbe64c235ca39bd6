/*
 * Pairs each login option with a short code, returned by value(), and a label, returned by
 * type_name().
 */
package app.common;

public enum LoginType {
    NONE("", "NONE"),
    GMAIL("G", "GMAIL"),
    KAKAO("K", "KAKAO"),
    FACEBOOK("F", "FACEBOOK");

    public String code;
    public String label;

    LoginType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String type_name() {
        return label;
    }

    public String value() {
        return code;
    }
}
