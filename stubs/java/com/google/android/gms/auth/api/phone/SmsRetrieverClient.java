// Stand-in for Google Play services' SmsRetrieverClient (a device SMS service, not run here).
// Starting the retriever succeeds; no SMS ever arrives through it by itself.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return new Task<>(null, null);
    }
}
