/*
 * Failure callback for a Play services task; it only writes a debug log line and does not use the
 * exception or the activity.
 */
package app.listener;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import net.meldenor.aos.a9.CheckSMS;

public class SmsFailureListener implements OnFailureListener{
	public SmsFailureListener(CheckSMS sms){}
	@Override
	public void onFailure(Exception e) {
		Log.d("xxxSMSReceiver", "smsRetrieverCall FAIL");
	}
}
