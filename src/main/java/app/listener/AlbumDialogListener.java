/*
 * Dialog button listener built from an album upload task; it stores nothing and its click handler
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumManager;

public class AlbumDialogListener implements DialogInterface.OnClickListener{
	public AlbumDialogListener(AlbumManager.UploadTask task){}
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
