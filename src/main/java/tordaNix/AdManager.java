/*
 * Fetches an ad description as JSON from the server's "/ads" path on a background thread, copies
 * its fields into this object and caches the ad image in a private app directory. The constructor
 * returns at once, so until the thread finishes the fields hold their defaults (false, null, 0).
 * OpenStoreClickListener later reads context and packageName to open the store page.
 */
package tordaNix;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    boolean active;
    String packageName;
    String imageUrl;
    boolean mandatory;
    boolean adShown = false;
    /**
     * In hours; the constructor converts it to milliseconds before comparing it with the saved
     * time.
     */
    private long waitTime;
    String imageDirName = "Images";

    Context context;

    static final String logTag = "a";


    public AdManager(Context context) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = Utils.getUrlContent(Utils.getServer() + "/ads");

                    JSONObject jsonObject = new JSONObject(response);
                    // Fields are read in order, so a missing key stops there: without "mandatory",
                    // active, packageName and imageUrl are set, but waitTime stays 0 and no image
                    // is fetched.
                    active = jsonObject.getBoolean("active");
                    packageName = jsonObject.getString("package");
                    imageUrl = jsonObject.getString("image");
                    mandatory = jsonObject.getBoolean("mandatory");
                    waitTime = jsonObject.getLong("waitTime");

                    // With waitTime 24 the threshold is the saved time plus 86,400,000 ms; a saved
                    // time of 1 or less never sets adShown.
                    if (Utils.getSavedTime() > 1 && System.currentTimeMillis() > (Utils.getSavedTime() + waitTime * 60 * 60 * 1000))
                        adShown = true;

                    downloadImage(imageUrl);

                    Log.i("Ads response", response);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void downloadImage(String path) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection connection = null;
        try {
            File directory = context.getDir(imageDirName, Context.MODE_PRIVATE);
            if (!directory.exists()) {
                if (directory.mkdirs()) {
                    Log.e(logTag, "Directory cannot be created");
                    return;
                }
            }
            URL url = new URL(path);
            String imageName = path.substring(path.lastIndexOf("/"));
            file = new File(directory, imageName);
            // An image already on disk is reused without a request, which is why a partial
            // download is deleted below.
            if (!file.exists()) {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(logTag, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                    return;
                }

                InputStream inputStream = connection.getInputStream();

                // download the file
                fileOutputStream = new FileOutputStream(file);
                byte data[] = new byte[4096];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    fileOutputStream.write(data, 0, count);
                }
                Log.i(logTag, path + " downloaded");
            }
            if (fileOutputStream != null)
                fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // a partial image must not pass the existence check next time
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                // fileOutputStream is set only once this call began writing, so an image cached by
                // an earlier call is never deleted.
                file.delete();
            }
        } finally {
            // Also runs after the early return on a non-200 status, so an opened connection is
            // always released.
            if (connection != null)
                connection.disconnect();
        }
    }
}
