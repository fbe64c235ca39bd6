/*
 * Drives one signed-up user from the third tab into ShareActivity and checks what each share row
 * starts. The KakaoTalk row starts no activity. The LINE row opens LINE's store page until a LINE
 * launcher activity is registered with the shadow package manager, and after that it opens a
 * line.me message link carrying TEXT. The share row starts a chooser that wraps an ACTION_SEND
 * holding the same text. The AppHost is created inside the test, and the After method stops its
 * backend.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.net.URLEncoder;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app: KakaoTalk, LINE and the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private static final String TEXT = "Meet new people on Meldenor!\nhttps://play.google.com/store/apps/details?id=net.meldenor.aos";
	private AppHost host;

	/**
	 * host is only assigned inside the test, so this stops the backend of the AppHost that the
	 * test built.
	 */
	@After
	public void stopBackend() {
		host.backend.stop();
	}

	@Test
	public void theAppIsSharedThroughKakaoLineOrTheShareSheet() throws Exception {
		host = new AppHost();
		SignUp.user(host, "minho", "M");
		host.click(R.id.tab_3);
		ShareActivity share = (ShareActivity) host.click(R.id.layShare);

		assertSame(share, host.click(R.id.layShareKakao)); // the KakaoLink service takes it
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so null
		// here means the Kakao row started nothing. Each later check therefore sees only the
		// intent from the click just before it.
		assertNull(shadowOf(share).getNextStartedActivity());

		// With no LINE activity known to the package manager yet, the LINE row falls back to
		// LINE's Play Store page.
		share.findViewById(R.id.layShareLine).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=jp.naver.line.android", shadowOf(share).getNextStartedActivity().getDataString());
		ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SplashActivity");
		// LINE counts as installed through an activity in its package plus a MAIN/LAUNCHER filter
		// for that activity, both added below.
		shadowOf(share.getPackageManager()).addActivityIfNotPresent(line);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(share.getPackageManager()).addIntentFilterForActivity(line, launcher); // LINE installed
		share.findViewById(R.id.layShareLine).performClick();
		// URLEncoder uses form encoding, so the expected link has
		// "Meet+new+people+on+Meldenor%21%0Ahttps%3A%2F%2F..." with '+' for spaces and %0A for the
		// newline.
		assertEquals("http://line.me/R/msg/text/" + URLEncoder.encode(TEXT, "UTF-8"), shadowOf(share).getNextStartedActivity().getDataString());

		// layShare is clicked again, this time inside the share screen itself, where it opens the
		// system share sheet.
		share.findViewById(R.id.layShare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser holds the real SEND intent under EXTRA_INTENT, and the text is read from
		// that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(TEXT.replace("\n", "\n "), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
