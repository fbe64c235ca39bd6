// Stand-in for the Kakao SDK's LinkObject (a share service, not served here). The share sends
// nothing, so the template objects keep no content.
package com.kakao.message.template;

public class LinkObject {
    private LinkObject() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setWebUrl(String webUrl) {
            return this;
        }

        public Builder setMobileWebUrl(String mobileWebUrl) {
            return this;
        }

        public LinkObject build() {
            return new LinkObject();
        }
    }
}
