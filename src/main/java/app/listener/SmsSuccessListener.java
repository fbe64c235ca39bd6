/*
 * Success callback for a Play services task with no result value; it writes one debug log line and
 * keeps nothing.
 */
package app.listener;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import net.meldenor.aos.a9.CheckSMS;

public class SmsSuccessListener implements OnSuccessListener<Void>{
	public SmsSuccessListener(CheckSMS sms){}
	@Override
	public void onSuccess(Void aVoid) {
		Log.d("TAG", "smsRetrieverCall SUCCESS");
	}
}
