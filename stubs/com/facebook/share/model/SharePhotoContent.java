// Stand-in for the Facebook SDK (facebook-share) SharePhotoContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks only for an empty list and a missing bitmap, not the Facebook SDK's limit of six photos
 * per share.
 */
public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(photos);
    }

    @Override
    public String problem() {
        if (photos.isEmpty()) return "Must specify at least one Photo in SharePhotoContent.";
        for (SharePhoto photo : photos) {
            if (photo.getBitmap() == null) return "SharePhoto does not have a Bitmap specified";
        }
        return null;
    }

    @Override
    public String describe() {
        StringBuilder s = new StringBuilder("photos");
        for (SharePhoto p : photos) s.append(' ').append(p.getBitmap().getWidth()).append('x').append(p.getBitmap().getHeight());
        return s.toString();
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
