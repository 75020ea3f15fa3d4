// Stand-in for Facebook's link content (a social service, not rebuilt).
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {

    private ShareLinkContent(Builder builder) {
        super(builder);
    }

    public static final class Builder extends ShareContent.Builder {

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
