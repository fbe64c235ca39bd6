// Stand-in for the Kakao SDK's ContentObject (a share service, not served here). The share sends
// nothing, so the template objects keep no content. setDescrption is spelled as the app calls it.
package com.kakao.message.template;

public class ContentObject {
    private ContentObject() {
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder();
    }

    public static class Builder {
        public Builder setDescrption(String description) {
            return this;
        }

        public ContentObject build() {
            return new ContentObject();
        }
    }
}
