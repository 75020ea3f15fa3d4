package tordaNix;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.amplitude.api.Amplitude;

final class Utils$1 implements Runnable {
    List<IpInfo> results;
    final String key;
    final String text;

    Utils$1(String key, String str) {
        this.key = key;
        this.text = str;
        this.results = Collections.synchronizedList(new ArrayList<IpInfo>());
    }

    @Override
    public final void run() {
        Log.i("Thread", "Thread Execute: " + this.key + " started!");
        String[] lines = this.text.split("\n");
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
            } catch (Exception e2) {
                try {
                    Amplitude.getInstance().logEvent("exception", new JSONObject().put("updateIpInfo", e2.toString()));
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
                e2.printStackTrace();
            }
        }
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

        Collections.sort(this.results, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareInfo((IpInfo) lhs, (IpInfo) rhs);
            }

            private int compareInfo(IpInfo info1, IpInfo info2) {
                try {
                    return Integer.compare(info1.ping, info2.ping);
                } catch (Exception e) {
                    try {
                        Amplitude.getInstance().logEvent("exception", new JSONObject().put("sort", e.toString()));
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                    return 1;
                }
            }
        });
        synchronized (Utils.ipInfoLock) {
            Utils.ipInfoLists.put(this.key, this.results);
        }
        Log.i("Thread", "Thread Execute: " + this.key + " finished!");
    }
}
