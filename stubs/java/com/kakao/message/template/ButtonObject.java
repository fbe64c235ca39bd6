// Stand-in for the Kakao SDK's ButtonObject (a share service, not served here). The share sends
// nothing, so the template objects keep no content.
package com.kakao.message.template;

public class ButtonObject {
    public ButtonObject(String title, LinkObject link) {
    }
}
