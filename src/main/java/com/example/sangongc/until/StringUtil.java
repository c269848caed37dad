package com.example.sangongc.until;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The opposite of isBlank: true when s has at least one non-whitespace character.
     */
    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * True for an 11-digit mainland mobile number: "1" followed by ten digits. This is the same
     * rule as LoginActivity.isMobileNO. Surrounding spaces are not allowed.
     */
    public static boolean isMobileNum(String s) {
        if (isBlank(s)) {
            return false;
        }
        return s.matches("^(1[0-9][0-9])\\d{8}$");
    }
}
