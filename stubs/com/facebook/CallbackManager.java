// Stand-in for Facebook's callback manager (a social service, not rebuilt): hands activity results on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
