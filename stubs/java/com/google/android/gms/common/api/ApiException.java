// Stand-in for Google Play services' ApiException (sign-in service, not run here): a sign-in
// that brought no identity back.
package com.google.android.gms.common.api;

/**
 * Only a message here; Play services' ApiException is built from a Status and reports its status
 * code.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
