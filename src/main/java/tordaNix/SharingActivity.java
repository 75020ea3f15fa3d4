/*
 * Shows the Facebook share dialog for the app's own Play Store page as soon as the activity is
 * created, and finishes on every outcome. Results come back through onActivityResult, which
 * forwards them to the callback manager that shareCallback is registered with. After a successful
 * post with an id, the activity records "SharedOnFacebook" in the default preferences and logs a
 * share event. It then waits for the user to dismiss a confirmation before finishing.
 */
package tordaNix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class SharingActivity extends AppCompatActivity {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private boolean canShowShareDialog;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        AppEventsLogger.activateApp(this);

        callbackManager = new CallbackManagerImpl();
        // Checked before the content is built; if the dialog cannot be shown, the activity
        // finishes at once without sharing.
        canShowShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        shareDialog = new ShareDialog(this);
        // shareCallback is set by a field initializer, and initializers run before any lifecycle
        // method, so it already exists here.
        shareDialog.registerCallback(callbackManager, shareCallback);

        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
        contentBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        ShareLinkContent.Builder content = contentBuilder
                .b()
                .a();

        ShareLinkContent shareContent = content.build();
        if (canShowShareDialog) {
            shareDialog.show(shareContent);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding shareCallback is never called, so none of its finish calls would
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public final void onSuccess(Sharer.Result result) {
            Log.d("HelloFacebook", "Success!");
            // A null post id still counts as success, but it skips the confirmation, the
            // preference and the event and finishes directly.
            if (result.getPostId() != null) {
                String msg = "Successfully Posted with id: " + result.getPostId();
                Log.d("SharingActivity", msg);
                new AlertDialog.Builder(SharingActivity.this).setTitle("Successful").setMessage(msg).setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }).show();

                // Relies on tordanixVPNApp.onCreate having set appContext, which the platform runs
                // before any activity starts.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(tordanixVPNApp.appContext);
                settings.edit().putBoolean("SharedOnFacebook", true).apply();

                Answers answers = Answers.getInstance();
                ShareEvent event = new ShareEvent();
                event.attributes.put("method", "Facebook");
                // When Answers is disabled the share is only reported as skipped; with no events
                // object nothing is logged.
                if (answers.disabled) {
                    Answers.logSkipped("logShare");
                } else if (answers.events != null) {
                    answers.events.log(event);
                }
                // the dialog finishes the activity once it is dismissed
                return;
            }

            finish();
        }

        // Cancel and error both end the activity without recording anything.
        @Override
        public final void onCancel() {
            finish();
        }

        @Override
        public final void onError(FacebookException error) {
            finish();
        }

    };
}
