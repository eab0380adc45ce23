// Stand-in for the Facebook SDK (facebook-share) ShareContent: the base of the share models ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
    /** Stand-in: why the content cannot be shared, or null when it can. */
    public abstract String problem();

    /** Stand-in: a line telling what is shared. */
    public abstract String describe();
}
