package com.example.baselibrary.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Input checks for forms. Each validate method returns true when the input is NOT valid, after
 * showing the given message, so callers stop the submit on true.
 */
public final class ValidateUtils {
    private static final String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}$";

    private ValidateUtils() {
    }

    public static boolean validateEmail(String email, String errorMessage) {
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.showShort(errorMessage);
            return true;
        }
        return false;
    }

    /**
     * A password must be at least 6 characters of English letters and digits, with both present.
     */
    public static boolean validatePassword(String password, String errorMessage) {
        if (TextUtils.isEmpty(password) || !password.matches(PASSWORD_PATTERN)) {
            ToastUtils.showShort(errorMessage);
            return true;
        }
        return false;
    }

    public static boolean validateNotEmpty(String text, String errorMessage) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(errorMessage);
            return true;
        }
        return false;
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isDigitsOnly(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
