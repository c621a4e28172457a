package com.bratador.base.util.phone;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 手机号可逆编码
 */
public class PhoneCode {

    /**
     * Base64 of the number's decimal digits.
     */
    public static String encode(long phone) {
        return Base64.encodeToString(String.valueOf(phone).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
