/*
 * Opens a notice's link from the owning BuyTicket screen, choosing by the link text. Web addresses
 * open in the WebDAContents screen with title and URL extras. Market links go to a system view
 * intent, and any other text is loaded as an activity class to start.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.meldenor.aos.a9.BuyTicket;
import net.meldenor.aos.a9.WebDAContents;

public class BuyTicketLinkListener implements View.OnClickListener {
	public final BuyTicket.NoticeTask host;
	public BuyTicketLinkListener(BuyTicket.NoticeTask task){host = task;}
	@Override
	public void onClick(View view){
		Intent intent;
		// Checked before market links, so text containing both an http and a market scheme opens
		// in the web screen.
		if(host.outer.nLinkUrl.contains("http://") || host.outer.nLinkUrl.contains("https://")){
			intent = new Intent(host.outer, WebDAContents.class);
			intent.putExtra("goTitle", host.outer.nTitle);
			intent.putExtra("goUrl", host.outer.nLinkUrl);
		}else{
			if(host.outer.nLinkUrl.contains("market://")){
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(host.outer.nLinkUrl));
			}else{
				// If the class cannot be found or started, the stack trace is printed and nothing
				// opens.
				try{
					Class launchClass = Class.forName(host.outer.nLinkUrl);
					Intent genIntent = new Intent(BuyTicket.context, launchClass);
					host.outer.startActivity(genIntent);
					return;
				}catch(Exception e){e.printStackTrace(); return;}
			}
		}
		host.outer.startActivity(intent);
	}
}
