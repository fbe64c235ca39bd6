// Stand-in for Google Play services' OnSuccessListener (device services, not run here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
