package com.renbevia.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Random;

/**
 * Small helpers of the registration and cashier screens.
 */
public class Utils {

    /**
     * One generator shared by every call.
     */
    private static final Random random = new Random();

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumber(int max, int min) {
        // max comes first. Example: max 5, min 2 gives nextInt(4) + 2, so 2 to 5. max equal to min
        // gives min; max below min throws, as nextInt needs a positive bound.
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * The first non-loopback address of the device's network interfaces, IPv4 or IPv6 as asked;
     * "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first address whose family matches wins: IPv4 when useIPv4 is true, any
                    // other family (IPv6) when false.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String text = address.getHostAddress();
                        // An IPv6 address may carry its zone after '%'.
                        int zone = text.indexOf('%');
                        // fe80::1%wlan0 gives fe80::1; an IPv4 address has no '%' and is returned
                        // whole.
                        return zone < 0 ? text : text.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces also ends in the empty result below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive; %032x keeps the leading zeros that
            // toString(16) would drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
