// Stand-in for the Facebook SDK (facebook-core) AccessToken: the token a login through the Facebook app returned
// (see LoginManager); the current one lasts until logOut.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static synchronized boolean isCurrentAccessTokenActive() {
        return current != null;
    }
}
