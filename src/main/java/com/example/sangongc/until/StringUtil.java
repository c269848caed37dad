package com.example.sangongc.until;

import com.example.sangongc.activity.user.LoginActivity;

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
     * True for an 11-digit mainland mobile number, by LoginActivity.isMobileNO's rule.
     */
    public static boolean isMobileNum(String s) {
        return LoginActivity.isMobileNO(s);
    }
}
