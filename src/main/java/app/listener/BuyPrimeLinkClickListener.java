/*
 * Opens the notice link stored on BuyPrime when the notice view is clicked. The target is chosen
 * by what the URL string contains, checked in a fixed order.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.BuyPrime;
import net.meldenor.aos.a9.WebDAContents;

public class BuyPrimeLinkClickListener implements View.OnClickListener {
    public final BuyPrime.NoticeTask primeHolder;
    public BuyPrimeLinkClickListener(BuyPrime.NoticeTask noticeTask) {
        primeHolder = noticeTask;
    }
    @Override
    public void onClick(View view) {
        Intent intent = null;

        if (primeHolder.buyPrime.noticeLinkUrl.contains("http://") == true || primeHolder.buyPrime.noticeLinkUrl.contains("https://") == true) {
            // 웹뷰 페이지를 띄워야 하는 경우
            intent = new Intent(primeHolder.buyPrime, WebDAContents.class);
            intent.putExtra("goTitle", primeHolder.buyPrime.noticeTitle);
            intent.putExtra("goUrl", primeHolder.buyPrime.noticeLinkUrl);

        } else if (primeHolder.buyPrime.noticeLinkUrl.contains("market://") == true) {
            // 마켓 이동
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(primeHolder.buyPrime.noticeLinkUrl));
        } else {
            // 다른 액티비티를 열어야 하는 경우
            try {
                // Any other value is treated as a fully qualified activity class name, such as
                // a.b.SomeActivity. An unknown name throws, and the click is dropped after the
                // stack trace is printed.
                Class<?> cls = Class.forName(primeHolder.buyPrime.noticeLinkUrl);
                intent = new Intent(BuyPrime.context, cls);
                primeHolder.buyPrime.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        primeHolder.buyPrime.startActivity(intent);
    }
}
