/*
 * Persists push registration state: the registration id, endpoint ARN, subscription ARN,
 * registered app version and notifications-enabled flag. Each value lives in its own
 * SharedPreferences file, named from the package name plus the value's key. Every write uses
 * commit, which is synchronous. The three string values pass through encryptString when stored and
 * decryptString when read. Their getters therefore return null both when nothing is stored and
 * when decoding fails.
 */
package com.dorrono.amazonsns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Preferences {

    /**
     * encryptString and decryptString both use this key and algorithm; changing either makes
     * stored strings unreadable, and their getters then return null.
     */
    private static final String KEY = "t#H@G&5?";
    private static final String CHARSET = "UTF-8";
    private static final String ALGORITHM = "DES";

    /**
     * Each constant serves as both the SharedPreferences file suffix and the entry key inside that
     * file, so renaming one leaves the old value unreachable.
     */
    private static final String REGISTRARION_ID = "V2.yAZaTr*nUha-u5ug8H*=rUkE_4";
    private static final String ENDPOINT_ARN = "V2._@thanepheC-u566d-2ej7wr5brecrus";
    private static final String SUBSCRIPTION_ARN = "V2.vaza2eph+n+7U!r!phux$webra$Ebr@p";
    private static final String REGISTERED_APP_VERSION = "V2.zaCH6B6a-rAfaf?uCuB#";
    private static final String NOTIFICATION_ENABLED = "V2.VAwE*hET7exebREq";

    protected static String getEndpointArn(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, ENDPOINT_ARN);
        String encoded = preferences.getString(ENDPOINT_ARN, null);
        return decryptString(encoded);
    }

    protected static void setEndpointArn(Context context, String endpointArn) {
        String key = encryptString(endpointArn);
        getSharedPreferences(context, ENDPOINT_ARN).edit()
                .putString(ENDPOINT_ARN, key)
                .commit();
    }

    protected static boolean isNotificationEnabled(Context context) {
        // false until setNotificationEnabled has stored a value.
        return getSharedPreferences(context, NOTIFICATION_ENABLED).getBoolean(NOTIFICATION_ENABLED, false);
    }

    protected static void setNotificationEnabled(Context context, boolean value) {
        getSharedPreferences(context, NOTIFICATION_ENABLED).edit()
                .putBoolean(NOTIFICATION_ENABLED, value)
                .commit();
    }

    protected static int getRegisteredAppVersion(Context context) {
        // 0 when no version has been stored.
        return getSharedPreferences(context, REGISTERED_APP_VERSION).getInt(REGISTERED_APP_VERSION, 0);
    }

    protected static void setRegisteredAppVersion(Context context, int value) {
        getSharedPreferences(context, REGISTERED_APP_VERSION).edit()
                .putInt(REGISTERED_APP_VERSION, value)
                .commit();
    }

    protected static String getRegistrationId(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, REGISTRARION_ID);
        String encoded = preferences.getString(REGISTRARION_ID, null);
        return decryptString(encoded);
    }

    protected static void setRegistrationId(Context context, String registrationId) {
        String key = encryptString(registrationId);
        getSharedPreferences(context, REGISTRARION_ID).edit()
                .putString(REGISTRARION_ID, key)
                .commit();
    }

    protected static String getSubscriptionArn(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, SUBSCRIPTION_ARN);
        String encoded = preferences.getString(SUBSCRIPTION_ARN, null);
        return decryptString(encoded);
    }

    protected static void setSubscriptionArn(Context context, String subscriptionArn) {
        String key = encryptString(subscriptionArn);
        getSharedPreferences(context, SUBSCRIPTION_ARN).edit()
                .putString(SUBSCRIPTION_ARN, key)
                .commit();
    }

    /**
     * Reverses encryptString by Base64-decoding, decrypting with the cipher, and then
     * Base64-decoding the decrypted text a second time.
     */
    private static String decryptString(String value) {

        if (value == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decodedBytes = Base64.decode(value.getBytes(), Base64.DEFAULT);

            byte[] bEncrypted = cipher.doFinal(decodedBytes);
            // The decrypted bytes are themselves Base64 text, because encryptString encodes before
            // it encrypts.
            String encrypted = new String(bEncrypted);

            byte[] bDecoded = Base64.decode(encrypted, Base64.DEFAULT);

            return new String(bDecoded);
        } catch (Exception e) {
            // Any failure, such as corrupted data or data written under another key, returns null.
            return null;
        }
    }

    @SuppressLint("TrulyRandom")
    private static String encryptString(String value) {

        if (value == null ) {
            return null;
        }

        try {
            // Layers are value, then Base64, then cipher, then Base64. For example, "abc" becomes
            // "YWJj" plus the newline that Base64.DEFAULT appends, and that text is then encrypted
            // and encoded again for storage.
            byte[] bytes = Base64.encode(value.getBytes(), Base64.DEFAULT);
            String encoded = new String(bytes, CHARSET);

            SecretKeySpec skeyspec = new SecretKeySpec(KEY.getBytes(), ALGORITHM) ;

            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);

            String key = Base64.encodeToString(cipher.doFinal(encoded.getBytes()), Base64.DEFAULT);

            return key;
        } catch (Exception e) {
            // A null result goes to putString, and storing null through putString removes the
            // entry.
            return null;
        }
    }

    private static SharedPreferences getSharedPreferences(Context context, String key) {
        String packageName = context.getPackageName();
        // Falls back to a fixed base name when the package name is empty, so the file name never
        // starts with a bare ".".
        if(packageName == null || packageName.length() == 0) {
            packageName = "com.dorrono.amazon.sns";
        }
        return context.getSharedPreferences(packageName + "." + key, Context.MODE_PRIVATE);
    }
}
