// Stand-in for Facebook's share content (a social service, not rebuilt): the link to share.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    public final Uri link;

    protected ShareContent(Builder builder) {
        link = builder.contentUrl;
    }

    public abstract static class Builder {
        Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }
}
