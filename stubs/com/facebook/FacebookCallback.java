// Stand-in for Facebook's callback (a social service, not rebuilt): onSuccess, onCancel or onError.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
