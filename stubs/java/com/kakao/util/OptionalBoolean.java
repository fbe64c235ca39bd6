// Stand-in for the Kakao SDK's OptionalBoolean (a sign-in service, not served here).
package com.kakao.util;

/**
 * Only two values here; the Kakao SDK's OptionalBoolean also has NONE, for a value that was not
 * given.
 */
public enum OptionalBoolean {
    TRUE, FALSE
}
