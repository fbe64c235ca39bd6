package net.meldenor.aos.scratch;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.SignUp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch13 {
	@Test
	public void time() throws Exception {
		AppHost host = new AppHost();
		try {
			long t = System.currentTimeMillis();
			SignUp.user(host, "sora", "F");
			System.out.println("T1 " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
			SignUp.user(host, "minho", "M");
			System.out.println("T2 " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
			SignUp.verifyPhone(host, "01012345678");
			System.out.println("T3 " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
			SignUp.user(host, "sora", "F");
			System.out.println("T4 " + (System.currentTimeMillis() - t)); t = System.currentTimeMillis();
		} finally {
			host.backend.stop();
		}
	}
}
