/*
 * Fetches text through one shared HTTP client, reads saved settings and ranks servers by ping.
 * updateIpInfo parses the reply, one "address port" pair per line, pings each address on its own
 * thread, waits for all of them, sorts the results by ascending ping and puts the list into
 * ipInfoLists under the key. Each update replaces the key's list as a whole, and the key is absent
 * until its first update ends. Readers must hold ipInfoLock, as the put does, since the map is a
 * plain HashMap.
 */
package tordaNix;

import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.amplitude.api.Amplitude;

import okhttp3.Request;
import okhttp3.Response;

public final class Utils {
    /**
     * Guards every access to ipInfoLists; ServerRankingTest reads the map under it too.
     */
    static final Object ipInfoLock = new Object();
    static final Map<String, List<IpInfo>> ipInfoLists = new HashMap<>();

    private static final TrustedHttpClient httpClient = new TrustedHttpClient();

    /**
     * Falls back to the built-in address when no "Server" setting is saved; the tests point this
     * setting at a local server.
     */
    static String getServer() {
        return PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.getAppContext())
                .getString("Server", "https://203.0.113.10");
    }

    /**
     * Blocking call that must not run on the main thread. Any non-2xx status becomes an
     * IOException naming the code and URL, and try-with-resources closes the response on every
     * path.
     */
    static String getUrlContent(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = httpClient.client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        }
    }

    static long getSavedTime() {
        return PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.getAppContext())
                .getLong("SavedTime", 0);
    }

    /**
     * The time includes the name lookup, since getByName runs inside the timed span. A reply
     * within 1000 ms gives the elapsed milliseconds, e.g. 35; no reply or an IOException gives
     * Integer.MAX_VALUE, which sorts last.
     */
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
        // Returns at once; parsing, pinging and publishing happen on the new thread.
        new Thread(new IpInfoUpdater(key, text)).start();
    }

    private static final class IpInfoUpdater implements Runnable {
        /**
         * Synchronized because every ping thread adds to it at the same time.
         */
        List<IpInfo> results;
        final String key;
        final String text;

        IpInfoUpdater(String key, String text) {
            this.key = key;
            this.text = text;
            this.results = Collections.synchronizedList(new ArrayList<IpInfo>());
        }

        @Override
        public final void run() {
            Log.i("Thread", "Thread Execute: " + this.key + " started!");
            String[] lines = this.text.split("\n");
            // One slot per line; a line that fails to parse leaves its slot null.
            Thread[] newThreads = new Thread[lines.length];
            for (int i = 0; i < lines.length; i++) {
                try {
                    final String ipAddress = lines[i].substring(0, lines[i].lastIndexOf(" "));
                    newThreads[i] = new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            int ping = Utils.ping(ipAddress);
                            IpInfo info = new IpInfo(ipAddress, ping);
                            results.add(info);
                            Log.i("IpInfo", info.toString());
                        }
                    });
                    newThreads[i].start();
                } catch (Exception e) {
                    try {
                        // A bad line is reported as an Amplitude "exception" event and then
                        // printed; the remaining lines are still processed.
                        Amplitude.getInstance().logEvent("exception", new JSONObject().put("updateIpInfo", e.toString()));
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
            // Joining every started thread before sorting ensures each finished ping is in the
            // list. An interrupted join is only printed, and the loop moves on.
            for (Thread thread : newThreads) {
                // Lines that could not be parsed have no thread
                if (thread == null) {
                    continue;
                }
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Ascending by ping, so reachable servers come first and unreachable ones
            // (Integer.MAX_VALUE) last. Integer.compare avoids the overflow that subtracting
            // MAX_VALUE from a ping would cause.
            Collections.sort(this.results, new Comparator<IpInfo>() {
                @Override
                public int compare(IpInfo info1, IpInfo info2) {
                    try {
                        return Integer.compare(info1.ping, info2.ping);
                    } catch (Exception e) {
                        try {
                            Amplitude.getInstance().logEvent("exception", new JSONObject().put("sort", e.toString()));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        return 1;
                    }
                }
            });
            // Publishes the sorted list under the same lock that readers take.
            synchronized (Utils.ipInfoLock) {
                Utils.ipInfoLists.put(this.key, this.results);
            }
            Log.i("Thread", "Thread Execute: " + this.key + " finished!");
        }
    }
}
