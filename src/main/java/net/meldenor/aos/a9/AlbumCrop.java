/*
 * Shows a photo grid whose list is rebuilt by refresh() to hold only the add tile; tapping that
 * tile opens a gallery-or-camera chooser. addNewPhoto() creates one MediaHelper per screen, wires
 * it to an AlbumCropMediaCallback, and starts the camera or gallery. onActivityResult passes
 * request codes 1, 2 and 4 back to that helper. UploadPhotoTask reads the bitmap field and posts
 * it with the member's stored fields as multipart form data. It shows a modal progress dialog
 * while it runs, then reacts to the server's success code and clears the bitmap.
 */
package net.meldenor.aos.a9;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.AlbumCropBuyTicketListener;
import app.listener.AlbumCropCancelListener;
import app.listener.AlbumCropEmptyListener;
import app.core.common.listener.AlbumCropMediaCallback;
import app.listener.AlbumCropClickListener;
import app.listener.LocaleActivity;
import app.model.PopupData;
import app.util.AppUtils;
import app.core.common.util.MediaHelper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import net.meldenor.aos.R;

import org.json.JSONObject;

public class AlbumCrop extends LocaleActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static and reassigned in every onCreate, so it points at the most recent instance; the
     * upload task uses it for AppUtils lookups and as the parent of its result dialogs.
     */
    public static Context context;
    /**
     * Set in every onCreate from AppUtils.checkLogin; being static, all instances share the latest
     * value.
     */
    public static Boolean flagLogin = false;

    public TextView countText;

    public PhotoAdapter adapter;
    public List<PopupData> items;
    /**
     * Photo waiting to be uploaded; doInBackground attaches it only when non-null, and
     * onPostExecute recycles and clears it after any non-null reply.
     */
    public Bitmap bitmap;

    public ProgressDialog progressDialog;

    public SwipeRefreshLayout swipeContainer;

    /**
     * Modes for addNewPhoto: only PERM_CAMERA opens the camera, and every other value, PERM_NONE
     * included, opens the gallery.
     */
    public static final int PERM_NONE      = 0;
    public static final int PERM_CAMERA    = 1;
    public static final int PERM_GALLERY   = 2;

    /**
     * Requested together in onCreate under request code 122.
     */
    public static final String[] MANDATORY_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public MediaHelper mediaHelper;
    public String message = "";
    public JSONObject response = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_album_manager);

        context = this;

        // Runtime permission requests exist only from Android 6.0 (API 23); earlier versions grant
        // these at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(MANDATORY_PERMISSIONS, 122);
        }
        TextView titleText = (TextView) findViewById(R.id.txt_page_title);
        titleText.setText(getString(R.string.photo_album));

        RelativeLayout backLayout = findViewById(R.id.lay_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flagLogin = (AppUtils.checkLogin(context)) ? true : false;

        ScrollView layScroll = (ScrollView) findViewById(R.id.layScroll);

        countText = (TextView) findViewById(R.id.txtCount1);
        // The add tile in the grid stands for the layout's add button here.
        findViewById(R.id.btnAdd).setVisibility(View.GONE);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // A pull-down gesture now calls onRefresh, which rebuilds the grid.
        swipeContainer.setOnRefreshListener(this);

        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        // Builds the first grid; until refresh runs, items and adapter are null.
        refresh();

    }

    /**
     * Replaces both the list and the adapter with new instances, so an older adapter keeps
     * pointing at its old list. The list holds the add tile (p_btn_add set), which opens the
     * photo source picker.
     */
    public final void refresh() {
        items  = new ArrayList<PopupData>();
        PopupData addTile = new PopupData();
        addTile.setP_btn_add("Y");
        items.add(addTile);
        adapter = new PhotoAdapter(this, items);
        ((GridView) findViewById(R.id.grdList)).setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 122:
                for (int i = 0; i < permissions.length; i++) {
                    int result = grantResults[i];
                }
                break;
        }
    }

    /**
     * Static and given the activity explicitly, so code outside this class can start a capture.
     * The helper is built once and reused; it is only rebuilt if mediaHelper is null, as after the
     * screen is recreated. For example, mode 2 (PERM_GALLERY) and mode 0 both call
     * getMediaFromGallery.
     */
    public static void addNewPhoto(AlbumCrop crop, int mode) {

        if (crop.mediaHelper == null) {
            crop.mediaHelper = new MediaHelper(crop);
            crop.mediaHelper.setMediaCallback(new AlbumCropMediaCallback(crop));
        }

        if (mode == PERM_CAMERA) {
            crop.mediaHelper.getImageFromCamera();
        } else {
            crop.mediaHelper.getMediaFromGallery();
        }

    }

    /**
     * The dialog lists gallery at index 0 and camera at index 1; the tapped index goes to
     * AlbumCropClickListener, so that order must match what the listener expects.
     */
    private void selectOption() {

        final int select_mode = PERM_NONE;

        ArrayList<CharSequence> iconsMenu = new ArrayList<CharSequence>();
        iconsMenu.add(getString(R.string.gellery));
        iconsMenu.add(getString(R.string.camera));

        CharSequence[] iconsList=iconsMenu.toArray(new CharSequence[iconsMenu.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AlbumCrop.this);
        builder.setTitle(getString(R.string.photo_select));

        builder.setItems(iconsList, new AlbumCropClickListener(this));
        builder.show();

    }

    /**
     * Each getView call inflates a new row rather than reusing convertView.
     */
    public class PhotoAdapter extends BaseAdapter {

        public Activity activity;
        public List<PopupData> items;

        public PhotoAdapter(Activity activity, List<PopupData> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final PopupData item = items.get(position);

            View rowView = null;
            // An empty p_btn_add marks a photo row; any other value, such as the "Y" that refresh
            // sets on the add tile, gives the footer row with the add button.
            if (item.getP_btn_add().equals("")==true) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.da_row_album, null);

                ImageView imgFile = (ImageView) rowView.findViewById(R.id.imgFile);

                TextView txtOk = (TextView) rowView.findViewById(R.id.txtOk);

                ImageView btnDel = (ImageView) rowView.findViewById(R.id.btnDel);

                // p_first "1" shows the "on" drawable on the btnDel image, and any other value
                // shows the "off" drawable.
                if (item.getP_first().equals("1")) {
                    Drawable icon = getResources().getDrawable(R.drawable.icon_gender_women_on);
                    btnDel.setImageDrawable(icon);
                } else {
                    Drawable icon = getResources().getDrawable(R.drawable.icon_gender_women_off);
                    btnDel.setImageDrawable(icon);
                }

            } else {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.da_row_manager_footer, null);

                ImageView btnAdd = (ImageView) rowView.findViewById(R.id.btnAdd);

                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.getP_btn_add();
                        // Opens the gallery or camera chooser for a new photo.
                        selectOption();
                    }
                });

                return rowView;

            }

            return rowView;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only request codes 1, 2 and 4 reach MediaHelper; every code, these included, is still
        // passed to super afterwards.
        if (requestCode == 4 ||
            requestCode == 2 ||
            requestCode == 1) {
            // A screen recreated while the camera or gallery was open has no helper yet.
            if (mediaHelper == null) {
                mediaHelper = new MediaHelper(this);
                mediaHelper.setMediaCallback(new AlbumCropMediaCallback(this));
            }
            mediaHelper.onActivityResult(requestCode, resultCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Runs in the standard AsyncTask order: onPreExecute and onPostExecute on the UI thread and
     * doInBackground on a worker. The returned string is the raw server reply, or null if the
     * request gave nothing or text encoding failed.
     */
    public class UploadPhotoTask extends AsyncTask<String, String, String> {
        public final AlbumCrop albumCrop = AlbumCrop.this;

        public String resp = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AlbumCrop.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.http_ing));
            // Not cancelable, so the user cannot dismiss the spinner or touch the screen until
            // onPostExecute or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public String doInBackground(final String... args) {

            // Every text part below is encoded as UTF-8.
            Charset chars = Charset.forName("UTF-8");

            String url = AppUtils.getServerUrl(context, "app1")+"/core/photo_write_s3.php";

            MultipartEntity multipartBuilder = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE
            );
            try {
                multipartBuilder.addPart(
                        "user_sno",
                        new StringBody(AppUtils.getMember(context, "user_sno"), chars)
                );
                multipartBuilder.addPart(
                        "user_uuid",
                        new StringBody(AppUtils.getMember(context, "user_uuid"), chars)
                );
                multipartBuilder.addPart(
                        "user_id",
                        new StringBody(AppUtils.getMember(context, "user_id"), chars)
                );
                multipartBuilder.addPart(
                        "user_login",
                        new StringBody(AppUtils.getMember(context, "user_login"), chars)
                );
                // Device and app code are fixed values, identical on every upload.
                multipartBuilder.addPart(
                        "user_device",
                        new StringBody("A", chars)
                );
                multipartBuilder.addPart(
                        "user_app_code",
                        new StringBody("DA1", chars)
                );
                multipartBuilder.addPart(
                        "user_token",
                        new StringBody(AppUtils.getUserToken(context), chars)
                );
                multipartBuilder.addPart(
                        "user_tag",
                        new StringBody(AppUtils.getUserTag(context), chars)
                );
                multipartBuilder.addPart(
                        "user_set_lang",
                        new StringBody(AppUtils.getUserLang(context), chars)
                );

                if (bitmap != null) {

                    // The file name is the member's user_sno plus ".jpg"; for example, user_sno
                    // "57" gives "57.jpg".
                    String fname = AppUtils.getMember(context, "user_sno");

                    fname = fname+".jpg";

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The first attempt uses full quality 100; the loop below only lowers it when
                    // this result is too large.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);

                    // lower the JPEG quality until the image is at most 400 KB, or quality 0
                    int quality = 100;
                    // Integer division means the loop runs while the size is at least 401 × 1024 =
                    // 410,624 bytes. For example, 410,000 bytes gives 400 and passes. Each pass
                    // re-encodes from the bitmap at 10 points lower quality: 100, 90, 80, and so
                    // on down to 0, which is sent whatever its size.
                    while (buffer.toByteArray().length / 1024 > 400 && quality > 0) {
                        quality -= 10;
                        buffer.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
                    }

                    // Only one image part is added, under the field name "file_photo[]".
                    multipartBuilder.addPart(
                            "file_photo[]",
                            new ByteArrayBody(buffer.toByteArray(), fname)
                    );
                }

                // A null from multipost stays null and ends up as the network error toast in
                // onPostExecute.
                resp = AppUtils.multipost(url, multipartBuilder);

            }catch (UnsupportedEncodingException e) {
                // On this failure resp keeps its last value, null for a new task, so the reply is
                // treated like a network failure.
                e.printStackTrace();
            }

            return resp;
        }

        @Override
        public void onPostExecute(final String resultStr) {

            // Dismissed before the isFinishing check, so the spinner is removed even when the
            // screen is closing.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            // The screen has been left; its dialogs can no longer be shown.
            if (isFinishing()) {
                return;
            }

            if (resultStr == null) {
                // A null reply is reported as a network problem, and the bitmap is kept rather
                // than recycled.
                AppUtils.Toast(AlbumCrop.this, getString(R.string.internet_nogood));
            } else {

                try {
                    JSONObject jsonObject = new JSONObject(resultStr);

                    // getInt and getString throw if either key is missing or unparsable; the catch
                    // below shows the exception message in a toast.
                    int success = jsonObject.getInt("success");
                    String message = jsonObject.getString("message");

                    // success 2 offers a confirm dialog with buy and cancel listeners, 0 shows the
                    // server message as a failure, and any other value counts as success and
                    // rebuilds the grid.
                    if (success == 2) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AlbumCrop.context);
                        alert.setTitle(R.string.infor);
                        alert.setMessage(Html.fromHtml(message));
                        alert.setPositiveButton(R.string.confirm_buy, new AlbumCropBuyTicketListener(this));
                        alert.setNegativeButton(R.string.cancel, new AlbumCropCancelListener(this));
                        alert.show();
                    } else if (success == 0) {
                        new AlertDialog.Builder(AlbumCrop.context)
                            .setTitle(R.string.fail)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new AlbumCropEmptyListener(this))
                            .show();
                    } else {
                        refresh();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }

                // Reached for every non-null reply, even one whose JSON failed to parse, so the
                // bitmap is never sent twice.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }

            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before the window goes away avoids Android's leaked window error
        // when the screen is destroyed while an upload is still running.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // refresh runs synchronously, so the pull indicator can be stopped straight away.
        refresh();
        swipeContainer.setRefreshing(false);
    }

}
