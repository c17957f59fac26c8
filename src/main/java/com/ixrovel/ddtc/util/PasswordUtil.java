package com.ixrovel.ddtc.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码工具: the MD5 digest (lower-case hex) that the app keeps and sends instead of a password, the
 * same digest of a file, and showing or hiding a password field's text.
 */
public class PasswordUtil {

    public static String Md5(String text) {
        MessageDigest md5 = newMd5();
        md5.update(text.getBytes(StandardCharsets.UTF_8));
        return toHex(md5.digest());
    }

    /**
     * The digest of a file's bytes, or null when the file cannot be read.
     */
    public static String Md5(File file) {
        MessageDigest md5 = newMd5();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                md5.update(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e("PasswordUtil", e.toString());
            return null;
        }
        return toHex(md5.digest());
    }

    /**
     * show: the password reads in clear; else it is masked. The cursor stays at the end.
     */
    public static void setPasswordState(EditText editText, boolean show) {
        if (show) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
