// Stand-in for Google Sign-In's GoogleSignInClient (sign-in service, not run here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** The intent the caller starts for its result; a host answers it with the identity extras. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Forgets nothing here, so it always reports success at once; the real signOut clears the
     * signed-in account.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
