/*
 * Walks the first launch through the consent screen and the permission prompt with every
 * permission denied. It then relaunches to show that consent is not asked again.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Permission consent on the first launch. */
@RunWith(RobolectricTestRunner.class)
public class JoinPermissionTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void consentLeadsToLoginEvenWithThePermissionsDeniedAndIsAskedOnce() {
		host.launch(FirstActivity.class);
		host.click(R.id.btnSave);

		// Denying everything still leads to the sign-in screen.
		assertEquals(LoginSns.class, SignUp.permissions(host, false).getClass());
		// The relaunch skips consent and opens sign-in directly.
		assertEquals(LoginSns.class, SignUp.relaunch(host).getClass());
	}
}
