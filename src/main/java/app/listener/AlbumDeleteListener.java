/*
 * Handles the choice made in an album photo's option list: index 0 asks to make the photo the main
 * one, index 1 asks to delete it, and any other index returns without doing anything. Each branch
 * either starts one of AlbumManager's inner tasks with the stored path or builds a dialog, which
 * is shown once at the end.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.AlbumManager;

public class AlbumDeleteListener implements DialogInterface.OnClickListener {
    public final AlbumManager manager;
    public final String path;
    public final Boolean isOwner;
    public final Boolean isMain;

    public AlbumDeleteListener(AlbumManager manager, String path, Boolean isOwner, Boolean isMain) {
        this.manager = manager;
        this.path = path;
        this.isOwner = isOwner;
        this.isMain = isMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog.Builder builder;

        // isOwner and isMain are Boolean objects that are unboxed here, so a null for either
        // throws NullPointerException. An owner only gets an informational dialog.
        if (i == 0) { // 메인
            if (isOwner) {
                builder = new AlertDialog.Builder(manager).setTitle(R.string.infor).setMessage(R.string.photo_al_main).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            } else {
                // A photo marked as main starts ChangeTask with "profile", the path and "1", then
                // returns before the shared show() call, because no builder was assigned on this
                // path.
                if (isMain) {
                    manager.new ChangeTask().execute("profile", path, "1");
                    return;
                }
                builder = new AlertDialog.Builder(manager).setTitle(R.string.infor).setMessage(R.string.s111).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        } else if (i == 1) { // 삭제
            // Deletion asks for confirmation first, and the network check runs only when the user
            // confirms. Going offline between opening the dialog and confirming therefore shows
            // the internet message instead of starting DeleteTask.
            builder = new AlertDialog.Builder(AlbumManager.context);
            builder.setTitle(R.string.confirm).setMessage(R.string.photo_delete_ok).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (AppUtils.jbIsOnline(manager)) {
                        manager.new DeleteTask().execute(path);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(manager).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.show();
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
        } else return;

        // Reached only from branches that assigned builder; the two early returns keep every other
        // path away from this call.
        builder.show();
    }
}
