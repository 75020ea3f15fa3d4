// Stand-in for Facebook's share dialog (a social service, not rebuilt): shares the link through
// an ACTION_SEND activity started for result; the callback manager hands that result on.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here; Facebook's ShareDialog checks whether the content type can be shown.
     */
    public static boolean canShow(Class<? extends ShareContent> type) {
        return true;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) manager).registerCallback(REQUEST_CODE, callback);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.link.toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
