// Stand-in for the Facebook SDK's GraphResponse (a sign-in service, not served here).
package com.facebook;

/**
 * Empty here; the Facebook SDK's GraphResponse carries the reply and any request error.
 */
public class GraphResponse {
    GraphResponse() {
    }
}
