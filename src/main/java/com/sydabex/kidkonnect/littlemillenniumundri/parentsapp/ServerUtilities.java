/*
 * Sends the device's push registration id to the registration server as a URL-encoded form POST
 * and records the outcome with GCMRegistrar. register and unregister each build their fields and
 * call post. The registered flag is set only after post returns, which needs a 200 reply. A
 * failure is logged and leaves the flag as it was, and the caller is not told.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the device's push registration to the registration server (CommonUtilities.SERVER_URL).
 */
public final class ServerUtilities {

    /**
     * Registers the device. Blocks, so it must run off the UI thread.
     */
    static void register(Context context, String studentId, String schoolId, String regId, String deviceId) {
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        // A LinkedHashMap keeps the fields in the body in the order they are put.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("regId", regId);
        params.put("studentId", studentId);
        params.put("schoolId", schoolId);
        params.put("deviceId", deviceId);
        try {
            post(CommonUtilities.SERVER_URL, params);
            // Reached only when post returned, that is on a 200 reply.
            GCMRegistrar.setRegisteredOnServer(context, true);
        } catch (IOException e) {
            // Only logged; the registered flag stays unchanged.
            Log.e(CommonUtilities.TAG, "Failed to register: " + e);
        }
    }

    /**
     * Unregisters the device at unregister.php beside SERVER_URL.
     */
    static void unregister(Context context, String regId) {
        Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
        // Keeps SERVER_URL up to and including its last slash, so "host/gcm/register" becomes
        // "host/gcm/unregister.php". With no slash at all, -1 + 1 is 0 and just "unregister.php"
        // is left.
        String serverUrl = CommonUtilities.SERVER_URL.substring(0, CommonUtilities.SERVER_URL.lastIndexOf('/') + 1)
                + "unregister.php";
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("regId", regId);
        try {
            post(serverUrl, params);
            GCMRegistrar.setRegisteredOnServer(context, false);
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "Failed to unregister: " + e);
        }
    }

    /**
     * Posts the parameters as a form; throws IOException unless the server answers 200.
     */
    private static void post(String endpoint, Map<String, String> params) throws IOException {
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Only the values are encoded, for example "a b" becomes "a+b"; the keys go in as
            // written, and a null value is sent as empty.
            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        // The length sent is this count of bytes, not of characters, which differ for non-ASCII
        // text.
        byte[] bytes = bodyBuilder.toString().getBytes("UTF-8");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming sends the body without buffering all of it, so exactly
            // bytes.length bytes must be written.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Any status but 200, including other 2xx codes, is thrown as a failure.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                // Runs both on success and when an exception is thrown.
                conn.disconnect();
            }
        }
    }
}
