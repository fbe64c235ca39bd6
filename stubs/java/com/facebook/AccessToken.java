// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not served here): it carries
// the identity that the login's result intent brought back.
package com.facebook;

public class AccessToken {
    final String userId;
    final String email;
    final String name;
    final String picture;

    AccessToken(String userId, String email, String name, String picture) {
        this.userId = userId;
        this.email = email;
        this.name = name;
        this.picture = picture;
    }
}
