/*
 * Logout callback whose completion handler is empty; the UserManage argument is not stored.
 */
package app.listener;

import com.kakao.usermgmt.callback.LogoutResponseCallback;

import net.meldenor.aos.a9.UserManage;

public class UserLogoutCallback extends LogoutResponseCallback {
    public UserLogoutCallback(UserManage userManage) {}

    @Override
    public void onCompleteLogout() {

    }
}
