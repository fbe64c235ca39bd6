// Stand-in for Google Sign-In's GoogleSignIn (sign-in service, not run here). The account is read
// only from the extras of the result intent the host hands to onActivityResult: "id" (required),
// "email", "name", "picture". No "id" there means cancelled or failed (ApiException).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new Task<>(null, new ApiException("sign-in cancelled or failed"));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra("email"),
                data.getStringExtra("name"), data.getStringExtra("picture")), null);
    }
}
