// Stand-in for the Facebook SDK (facebook-share) ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * problem() is this stub's own; the SDK has no such method on ShareLinkContent.
     */
    @Override
    public String problem() {
        String scheme = contentUrl == null ? null : contentUrl.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? null
                : "Content Url must be an http:// or https:// url: " + contentUrl;
    }

    @Override
    public String describe() {
        return "link " + contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
