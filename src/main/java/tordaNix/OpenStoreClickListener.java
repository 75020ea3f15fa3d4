/*
 * Opens the store page of the AdManager's advertised package and then dismisses the dialog,
 * whether or not an activity could handle the link.
 */
package tordaNix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class OpenStoreClickListener implements View.OnClickListener {
    final AdManager manager;
    final Dialog dialog;

    public final void onClick(View view) {
        String storeLink = "market://details?id=";
        try {
            // If the Play Store package is not installed, this lookup throws and the link falls
            // back to the web address.
            manager.context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            storeLink = "https://play.google.com/store/apps/details?id=";
        }
        try {
            manager.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeLink + manager.packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Reached even when no activity handled the intent, since that exception is only printed.
        dialog.dismiss();
    }

    OpenStoreClickListener(AdManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }
}
