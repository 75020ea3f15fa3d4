// Stand-in for Facebook's callback manager (a social service, not rebuilt): hands the result of
// a share request to the callback registered for its request code.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.e;
import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, e<Sharer.Result>> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, e<Sharer.Result> callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        e<Sharer.Result> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.a(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        } else {
            callback.b();
        }
        return true;
    }
}
