package tordaNix;

import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public final class Utils {
    static final Object ipInfoLock = new Object();
    static final Map<String, List<IpInfo>> ipInfoLists = new HashMap<>();

    private static final TrustedHttpClient httpClient = new TrustedHttpClient();

    static String getServer() {
        return PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.getAppContext())
                .getString("Server", "https://203.0.113.10");
    }

    static String getUrlContent(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = httpClient.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().string();
        }
    }

    static long getSavedTime() {
        return PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.getAppContext())
                .getLong("SavedTime", 0);
    }

    static int ping(String ip) {
        long start = System.currentTimeMillis();
        try {
            if (InetAddress.getByName(ip).isReachable(1000)) {
                return (int) (System.currentTimeMillis() - start);
            }
        } catch (IOException e) {
            Log.w("Utils", "ping " + ip + ": " + e);
        }
        return Integer.MAX_VALUE;
    }

    static void updateIpInfo(String key, String text) {
        new Thread(new Utils$1(key, text)).start();
    }
}
