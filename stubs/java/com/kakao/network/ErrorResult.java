// Stand-in for the Kakao SDK's ErrorResult (a sign-in and share service, not served here).
package com.kakao.network;

public class ErrorResult {
    private final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
