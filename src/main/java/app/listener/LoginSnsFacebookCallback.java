/*
 * Receives the Facebook login result for LoginSns. On success it requests the user's own profile
 * with the new access token and hands the answer to LoginSnsGraphCallback. On error it shows a
 * short toast with the message, and a cancel does nothing.
 */
package app.listener;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import net.meldenor.aos.a9.LoginSns;

public class LoginSnsFacebookCallback implements FacebookCallback<LoginResult> {
    public final LoginSns sns;
    public LoginSnsFacebookCallback(LoginSns sns) {
        this.sns = sns;
    }
    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // 로그인이 되었으니, 유저에 관한 정보를 가져와야 함.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new LoginSnsGraphCallback(this));

        Bundle parameters = new Bundle();
        // Only these fields come back, with the profile picture in its large size.
        parameters.putString("fields", "id, name, email, picture.type(large)");
        request.setParameters(parameters);
        // The request runs asynchronously. The profile arrives later in LoginSnsGraphCallback,
        // which was given this callback object and so can reach sns.
        request.executeAsync();
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(FacebookException exception) {
        Toast.makeText(sns, "Login failed! " + exception.getLocalizedMessage(),
                Toast.LENGTH_SHORT).show();
    }
}
