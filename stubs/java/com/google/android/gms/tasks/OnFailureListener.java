// Stand-in for Google Play services' OnFailureListener (device services, not run here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
