/*
 * Handles the photo source dialog for AlbumManager. Index 1 launches a camera app that writes into
 * a temporary file, index 0 opens a chooser over gallery apps, and any other index does nothing.
 * Both paths start their activity with request code 23, so the manager receives both results under
 * that one code.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.util.List;

import app.util.AppUtils;
import app.util.FileUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.AlbumManager;

public class AlbumManagerPickListener implements DialogInterface.OnClickListener {
    public final AlbumManager manager;
    public AlbumManagerPickListener(AlbumManager albumManager) {
        manager = albumManager;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Intent intent = null;
        Uri tempFileUri = null;
        if (i == 1) {

            // 임시 파일명 Uri
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", true);

            // 다른 앱이 읽기/쓰기 권한셋을 가질수 있도록 해준다.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempFileUri = FileProvider.getUriForFile(AlbumManager.context, "net.meldenor.aos.provider", FileUtils.getTempFile(manager.getApplicationContext()));
            } else {
                tempFileUri = Uri.fromFile(FileUtils.getTempFile(manager.getApplicationContext()));
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);

            // Lists the activities that can handle the capture intent; this list drives both the
            // permission grant and the no-camera check below.
            List<ResolveInfo> resInfoList = AlbumManager.context.getPackageManager().queryIntentActivities(intent, 0);

            // Read and write access is granted only to the first matching package, and only when
            // AppUtils.checkHighSDK is true; other matching packages get no grant.
            if (AppUtils.checkHighSDK() == true && resInfoList.size() > 0) {
                String packageName = resInfoList.get(0).activityInfo.packageName;
                AlbumManager.context.grantUriPermission(packageName, tempFileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // With no camera app, a toast is shown and nothing is started; the grant above was
            // also skipped because the list is empty.
            if (resInfoList.size() == 0) {
                Toast.makeText(AlbumManager.context, "Can not find Camera apps.", Toast.LENGTH_LONG).show();
                return;
            }

            manager.startActivityForResult(intent, 23);
        } else if (i == 0) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");

            // Wrapping the pick intent in a chooser asks the user to choose the gallery app each
            // time, with the gallery_app string as the chooser title.
            intent = Intent.createChooser(intent, manager.getString(R.string.gallery_app));

            manager.startActivityForResult(intent, 23);
        }
    }
}
