// Stand-in for the Kakao SDK's FeedTemplate (a share service, not served here). The share sends
// nothing, so the template objects keep no content.
package com.kakao.message.template;

public class FeedTemplate {
    private FeedTemplate() {
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder();
    }

    public static class Builder {
        public Builder addButton(ButtonObject button) {
            return this;
        }

        public FeedTemplate build() {
            return new FeedTemplate();
        }
    }
}
