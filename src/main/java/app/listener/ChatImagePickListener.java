/*
 * Acts on the choice made in the chat's media picker dialog. Item 0 opens a gallery chooser for
 * images, item 1 launches the camera writing to a temporary file, and item 2 picks a video, or
 * shows a notice below Lollipop. Each launch goes through startActivityForResult on the owning
 * chat activity, which receives the picked or captured media. Any other item value matches no
 * branch and does nothing.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.util.FileUtils;

import net.meldenor.aos.R;
import net.meldenor.aos.a9.ChatDAactivity;

public class ChatImagePickListener implements DialogInterface.OnClickListener {
    public final ChatDAactivity owner;

    public ChatImagePickListener(ChatDAactivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        if(item == 1) {
            if(owner.dialog != null) {
                owner.dialog.dismiss();
            }
            //카메라 켜기
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On Nougat and later the output extra below gets a FileProvider content URI, since
            // handing a raw file URI to another app throws there. Older versions get a plain file
            // URI for the same temp file. The authority string must match the provider the app
            // declares.
            intent.putExtra("return-data", true);
            //임시 이미지 저장 uri 설정
            intent.putExtra(MediaStore.EXTRA_OUTPUT, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                    FileProvider.getUriForFile(ChatDAactivity.context, "net.meldenor.aos.provider", FileUtils.getTempFile(owner.getApplicationContext())) :
                    Uri.fromFile(FileUtils.getTempFile(owner.getApplicationContext())));
            // Camera and gallery both use request code 58944, so their results come back under
            // that one code.
            owner.startActivityForResult(intent, 58944);
        }
        else if(item == 0) {
            if(owner.dialog != null) {
                owner.dialog.dismiss();
            }
            //앨범 선택후 보여주기
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            owner.startActivityForResult(
                    Intent.createChooser(intent,
                            owner.getResources().getString(R.string.gallery_app)),
                    58944);
        }
        else if(item == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = null;
                String ext_state = Environment.getExternalStorageState();
                // Videos come from external storage only when it is mounted; otherwise the
                // internal video content URI is used.
                if (ext_state.equals(Environment.MEDIA_MOUNTED)) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                }
                intent.setType("video/*");
                // setAction swaps ACTION_PICK for ACTION_GET_CONTENT but keeps the content URI and
                // the video type set above.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra("return-data", true);
                // The URI is stored in owner.photoUri as well as being passed as EXTRA_OUTPUT
                // below.
                owner.photoUri = owner.getOutputMediaFileUri(2);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //0: 화질 낮음, 1: 화질 높음
                intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
                owner.startActivityForResult(
                        intent,
                        301);
            } else {
                // Below Lollipop no picker opens; a non-cancelable notice with a confirm button
                // that does nothing is shown instead.
                new AlertDialog.Builder(owner).setTitle(R.string.infor)
                        .setMessage(R.string.video21).setCancelable(false)
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).show();
            }
        }
    }
}
