/*
 * Shows the signed-in member's album photos in a grid loaded from the server, and lets the member
 * add a photo or act on an existing one. refresh() installs an empty list in a new PhotoAdapter
 * and starts ListTask, which posts member fields to photo_list.php and fills that list from
 * open_list. A picked image comes back through onActivityResult with request code 23 and goes to
 * UploadTask as a multipart post, while tapping a thumbnail opens deletePop, whose choice
 * AlbumDeleteListener receives. The tasks share the activity fields response, successCode,
 * message, loadingDialog and selectedBitmap: each background step writes them and its
 * onPostExecute reads them.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.ApiClient;
import com.bumptech.glide.Glide;

import app.listener.AlbumBuyTicketListener;
import app.listener.AlbumDeleteListener;
import app.listener.AlbumDialogListener;
import app.listener.AlbumManagerPickListener;
import app.listener.AlbumNoOpListener;
import app.listener.AlbumChangeNoOpListener;
import app.listener.AlbumDeleteNoOpListener;
import app.listener.LocaleActivity;

import app.model.PopupData;

import app.util.AppUtils;
import app.util.ImagePicker;
import app.util.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.meldenor.aos.R;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the SwipeRefreshLayout listener, so a pull-down gesture arrives in onRefresh and
 * reloads the list.
 */
public class AlbumManager extends LocaleActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Requested at runtime in onCreate on API 23 and above; request code 122 ties the answer back
     * to onRequestPermissionsResult.
     */
    public static final String[] MANDATORY_PERMISSIONS = { android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Static handle to the most recently created instance, set in onCreate; dialogs, tasks and the
     * layRule click read it instead of holding their own reference.
     */
    public static Context context;
    public static Boolean flagLogin = false;

    public ProgressDialog progressDialog;
    public LoadingDialog loadingDialog;
    /**
     * Result slots shared by DeleteTask and ChangeTask: doInBackground stores the server's success
     * and message here and onPostExecute decides from them.
     */
    public String message = "";
    public int successCode;
    /**
     * Last parsed JSON reply of whichever ListTask, DeleteTask or ChangeTask wrote it most
     * recently; null means the request gave no JSON and leads to the internet_nogood toast.
     */
    public JSONObject response = null;
    public SwipeRefreshLayout swipeLayout;
    public PhotoAdapter adapter;
    public TextView countView;
    public GridView gridView;
    /**
     * Backing list of the current adapter; refresh() replaces it with a new list instead of
     * clearing the old one.
     */
    public List<PopupData> items;
    /**
     * Set from the pick result in onActivityResult, read by UploadTask in the background, then
     * recycled and set to null once the server has answered.
     */
    public Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_album_manager);

        // Must be assigned before any listener, dialog or refresh below uses the static context.
        context = this;

        // Runtime permission requests exist only from Android M (API 23); older versions grant
        // them at install, so the call is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(MANDATORY_PERMISSIONS, 122);
        }

        TextView txtTitle = (TextView)findViewById(R.id.txt_page_title);
        txtTitle.setText(getString(R.string.photo_album));

        RelativeLayout layBack = (RelativeLayout)findViewById(R.id.lay_back);
        layBack.setOnClickListener(new BackClickListener(this));

        LinearLayout layRule = (LinearLayout)findViewById(R.id.layRule);
        layRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the terms page by language: a user language of "ko" gives wr_id=33, any
                // other, for example "en", gives wr_id=32.
                String wrId = "32";
                if (AppUtils.getUserLang(context).equals("ko")) {
                    wrId = "33";
                }
                // The terms URL is shown in WebDAContents, with the page title passed under
                // "goTitle" and the address under "goUrl".
                String url = AppUtils.getServerUrl(context, "app1")+"/core/web_g5_one.php?bo_table=terms&wr_id="+wrId;
                Intent intent = new Intent(context, WebDAContents.class);
                intent.putExtra("goTitle",getString(R.string.photo_permit));
                intent.putExtra("goUrl",url);
                startActivity(intent);
            }
        });

        LinearLayout layLine = (LinearLayout)findViewById(R.id.layLine);
        // The divider layout stays hidden unless AppUtils.checkUnderLollipop() is true.
        if (AppUtils.checkUnderLollipop()) {
            layLine.setVisibility(View.VISIBLE);
        }

        flagLogin = (AppUtils.checkLogin(context) ? true : false);

        ScrollView layScroll = (ScrollView)findViewById(R.id.layScroll);

        gridView = (GridView) findViewById(R.id.grdList);

        countView = (TextView)findViewById(R.id.txtCount1);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh calls onRefresh on this activity, which runs the same refresh() as the
        // initial load.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

        Button btnAdd = (Button)findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        // Runs last because refresh() and ListTask need gridView, countView and swipeLayout
        // already assigned above.
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the answer to the request sent in onCreate is examined; grantResults[cnt] is the
        // outcome for permissions[cnt], so cnt walks both arrays together.
        if (requestCode == 122) {
            int cnt = 0;
            for (String permission : permissions) {
                if (grantResults[cnt] != PackageManager.PERMISSION_GRANTED) {

                }
                cnt++;
            }
        }
    }

    /**
     * Builds a fresh list and adapter before loading, so old rows vanish immediately; when offline
     * it only shows the internet dialog and starts no task, leaving the grid empty.
     */
    public final void refresh() {
        items = new ArrayList<PopupData>();
        adapter = new PhotoAdapter(this, items);
        gridView.setAdapter(adapter);

        if (AppUtils.jbIsOnline(this)) {
            // Entries arrive asynchronously; ListTask adds them to the list created just above and
            // notifies this adapter.
            new ListTask().execute();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Grid adapter that reads straight from the list passed in, without copying it, so rows added
     * to that list appear after notifyDataSetChanged; the item id is simply the position.
     */
    public class PhotoAdapter extends BaseAdapter {
        public Activity activity;
        public List<PopupData> photoItems;

        public PhotoAdapter(Activity activity, List<PopupData> photoItems) {
            this.activity = activity;
            this.photoItems = photoItems;
        }

        public int getCount() {
            return photoItems.size();
        }

        public Object getItem(int position) {
            return photoItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new da_row_album row on every call rather than reusing convertView, then
         * fills the frame, thumbnail, status badge and tap handler from the PopupData at that
         * position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final PopupData item = photoItems.get(position);
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.da_row_album, null);

            ImageView thumbView = (ImageView) convertView.findViewById(R.id.imgFile);
            ImageView imgMask = (ImageView) convertView.findViewById(R.id.imgMask);
            TextView txtOk = (TextView) convertView.findViewById(R.id.txtOk);

            // A p_first of "1" gets the frame3 mask; every other value, including "0", gets
            // frame1.
            if (item.getP_first().equals("1")) {
                imgMask.setImageDrawable(getResources().getDrawable(R.drawable.frame3));
            } else {
                imgMask.setImageDrawable(getResources().getDrawable(R.drawable.frame1));
            }

            // Tapping a thumbnail derives two flags for deletePop: master when p_first is "1",
            // profile when p_ok is "Y"; for example p_first "0" with p_ok "Y" gives master false,
            // profile true.
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean master = false;
                    Boolean profile = false;
                    if (item.getP_ok().equals("Y")) {
                        profile = true;
                    }
                    if (item.getP_first().equals("1")) {
                        master = true;
                    }
                    deletePop(item.getP_sno(), master, profile);
                }
            });

            // Glide loads the thumbnail URL p_thum asynchronously into the row's image view.
            Glide.with(context).load(item.getP_thum()).into(thumbView);

            // Badge background by p_ok: "Y" gives bg_talk_b, "R" gives bg_talk_f, and any other
            // value keeps bg_talk_ing; the badge text is p_view as sent by the server.
            int okDrawable = R.drawable.bg_talk_ing;
            if (item.getP_ok().equals("Y")) {
                okDrawable = R.drawable.bg_talk_b;
            } else if (item.getP_ok().equals("R")) {
                okDrawable = R.drawable.bg_talk_f;
            }
            txtOk.setBackgroundResource(okDrawable);
            txtOk.setText(item.getP_view());

            return convertView;
        }
    }

    /**
     * Loads the photo list: the background step fetches the JSON into the shared response field,
     * and onPostExecute on the UI thread parses it into rows.
     */
    public class ListTask extends AsyncTask<String, Void, Object> {
        // The items list of the refresh that started this task; a later refresh makes a new one.
        public final List<PopupData> list = items;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed in onPostExecute whatever the outcome.
            loadingDialog = LoadingDialog.show(context, true);
        }

        @Override
        public Object doInBackground(String... params) {
            // Identifies the member with values read through AppUtils; the same set of fields is
            // built again by DeleteTask and ChangeTask.
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("user_sno", AppUtils.getMember(context, "user_sno"));
            fields.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            fields.put("user_id", AppUtils.getMember(context, "user_id"));
            ApiClient.putMemberAndValue(context, "user_login", fields, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, fields, "user_set_lang", "user_app_code", "DA1");
            fields.put("user_token", AppUtils.getUserToken(context));
            fields.put("user_tag", AppUtils.getUserTag(context));

            // Stores the reply in the shared response field, where onPostExecute picks it up.
            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/photo_list.php", context, fields);
            if (response != null) {
                try {
                    int success = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            // Ends both the loading dialog and the swipe spinner, since the load may have started
            // from either the initial refresh or a pull-down.
            if (loadingDialog != null) loadingDialog.dismiss();
            swipeLayout.setRefreshing(false);

            if (response == null) {
                AppUtils.Toast(AlbumManager.this, getString(R.string.internet_nogood));

            } else {
                try {
                    // The counter text is set from open_count as sent, before the list is parsed,
                    // so it updates even when open_list is empty.
                    countView.setText(response.getString("open_count"));

                    String user_image = response.getString("user_image");
                    // Saves the returned user_image into the stored member data for other screens
                    // that read it.
                    AppUtils.setMember(context, "user_image", user_image);

                    Boolean first = response.getBoolean("set_first");
                    JSONArray openList = response.getJSONArray("open_list");
                    // An empty open_list leaves the grid empty and skips the notify call.
                    if (openList.length() != 0) {
                        for (int i = 0; i < openList.length(); i++) {
                            // Each entry must carry all eight keys read below; a missing key
                            // throws JSONException, which ends the loop, and entries already added
                            // stay in the list.
                            JSONObject entry = (JSONObject) openList.get(i);
                            PopupData item = new PopupData();

                            String p_sno = entry.getString("p_sno");
                            item.setP_sno(p_sno);

                            String p_ok = entry.getString("p_ok");
                            item.setP_ok(p_ok);

                            String p_view = entry.getString("p_view");
                            item.setP_view(p_view);

                            String p_thum = entry.getString("p_thum");
                            item.setP_thum(p_thum);

                            String p_image = entry.getString("p_image");
                            item.setP_image(p_image);

                            String p_wdate = entry.getString("p_wdate");
                            item.setP_wdate(p_wdate);

                            String p_only = entry.getString("p_only");
                            item.setP_only(p_only);

                            String p_first = entry.getString("p_first");
                            item.setP_first(p_first);

                            list.add(item);
                        }
                        // One notify after the whole loop redraws the grid once instead of per
                        // entry.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pull-to-refresh callback; it reuses refresh(), which rebuilds the adapter and reloads.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    public void onPickImage(View view) {
    }

    /**
     * Offers gallery and camera in that order; AlbumManagerPickListener receives the tapped index,
     * 0 for gallery and 1 for camera.
     */
    private void pickImage() {
        ArrayList<CharSequence> list = new ArrayList<CharSequence>();
        list.add(getString(R.string.gellery));
        list.add(getString(R.string.camera));

        CharSequence[] items = list.toArray(new CharSequence[list.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.photo_select));
        builder.setItems(items, new AlbumManagerPickListener(this));

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 23 is handled here; any other result goes to the superclass unchanged.
        if (requestCode == 23) {
            // A null bitmap, for example from a cancelled pick, shows photo_select_no and uploads
            // nothing.
            selectedBitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                if (selectedBitmap == null) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.photo_select_no)
                            .setPositiveButton(R.string.confirm, new AlbumNoOpListener(this))
                            .show();
                } else {
                    // Connectivity is checked before starting the upload; offline, the internet
                    // dialog appears and selectedBitmap stays set until the next pick replaces it.
                    if (AppUtils.jbIsOnline(this)) {
                        new UploadTask().execute();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.infor)
                                .setMessage(R.string.internet)
                                .setPositiveButton(R.string.confirm, new AlbumNoOpListener(this))
                                .show();
                    }
                }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads selectedBitmap with the member fields as one multipart request to photo_write_s3.php
     * and interprets the numeric success code of the JSON reply.
     */
    public class UploadTask extends AsyncTask<String, Void, Object> {
        /**
         * Passed to the button listeners of the result dialogs so they can reach this activity.
         */
        public final AlbumManager activity = AlbumManager.this;
        public String result = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable spinner keeps the user on this screen until onPostExecute dismisses
            // it; onDestroy also dismisses it.
            progressDialog = new ProgressDialog(AlbumManager.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.http_ing));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(String... params) {
            // Every text part is encoded as UTF-8.
            Charset chars = Charset.forName("UTF-8");
            String url = AppUtils.getServerUrl(context, "app1")+"/core/photo_write_s3.php";
            // Unlike ListTask, the member fields are built directly as multipart string parts,
            // with device "A", app code "DA1" and the user's language.
            MultipartEntity builder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            try {
                builder.addPart("user_sno", new StringBody(AppUtils.getMember(context, "user_sno"), chars));
                builder.addPart("user_uuid", new StringBody(AppUtils.getMember(context,"user_uuid"), chars));
                builder.addPart("user_id", new StringBody(AppUtils.getMember(context,"user_id"), chars));
                builder.addPart("user_login", new StringBody(AppUtils.getMember(context,"user_login"), chars));
                builder.addPart("user_device", new StringBody("A", chars));
                builder.addPart("user_app_code", new StringBody("DA1", chars));
                builder.addPart("user_token", new StringBody(AppUtils.getUserToken(context), chars));
                builder.addPart("user_tag", new StringBody(AppUtils.getUserTag(context), chars));
                builder.addPart("user_set_lang", new StringBody(AppUtils.getUserLang(context), chars));
                if (selectedBitmap != null) {
                    // The file name is the member's user_sno plus ".jpg", for example "1234.jpg".
                    String filename = AppUtils.getMember(context, "user_sno")+".jpg";
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int quality = 100;
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    // Lower the JPEG quality step by step until the image is at most 400 KB, or
                    // quality 0
                    while ((bos.toByteArray().length / 1024) > 400 && quality > 0) {
                        quality -= 10;
                        bos.reset();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    }
                    // Whatever quality the loop ended on, the last compressed bytes are sent, even
                    // if they still exceed 400 KB at quality 0.
                    builder.addPart("file_photo[]", new ByteArrayBody(bos.toByteArray(), filename));
                }
                // If a StringBody throws UnsupportedEncodingException, this line is skipped and
                // result stays null, which onPostExecute reports as internet_nogood.
                result = AppUtils.multipost(url, builder);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(Object object) {
            if (progressDialog != null) progressDialog.dismiss();

            // A null result means no reply text, so only the internet_nogood toast is shown and
            // selectedBitmap is left as it is.
            if (object == null) {
                AppUtils.Toast(AlbumManager.this, getString(R.string.internet_nogood));
            } else {
                try {
                    JSONObject json = new JSONObject((String)object);
                    // This local result shadows the task's result field. Success code 2 offers a
                    // buy dialog with an HTML message, 0 shows the failure message, and any other
                    // value counts as success.
                    int result = json.getInt("success");
                    String message = json.getString("message");

                    if (result == 2) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.infor);
                        alert.setMessage(Html.fromHtml(message));
                        alert
                                .setPositiveButton(R.string.confirm_buy, new AlbumBuyTicketListener(this)).setNegativeButton(R.string.cancel, new AlbumDialogListener(this));
                        alert.show();
                    } else if (result == 0) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.fail)
                                .setMessage(message)
                                .setPositiveButton(R.string.confirm, new AlbumDialogListener(this))
                                .show();
                    } else {
                        // On success the grid reloads, and an empty server message is replaced by
                        // join_ok before the toast.
                        refresh();
                        if (message.equals("")) {
                            message = getString(R.string.join_ok);
                        }
                        AppUtils.Toast(AlbumManager.this, message);
                    }
                } catch (Exception e) {
                    // Any parse or key error, such as a non-JSON reply or a missing "message",
                    // shows the exception text and logs it instead of crashing.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
                // Frees the bitmap's pixels once the server has answered; a further upload needs a
                // new pick.
                if (selectedBitmap != null) {
                    selectedBitmap.recycle();
                    selectedBitmap = null;
                }
            }
        }
    }

    /**
     * Deletes one photo; execute must be given the photo's p_sno as its only argument, sent to
     * photo_delete.php.
     */
    public class DeleteTask extends AsyncTask<String, Void, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialog.show(context, true);
        }

        @Override
        public Object doInBackground(String... params) {
            String p_sno = params[0];
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("p_sno", p_sno);
            fields.put("user_sno", AppUtils.getMember(context, "user_sno"));
            fields.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            fields.put("user_id", AppUtils.getMember(context, "user_id"));
            ApiClient.putMemberAndValue(context, "user_login", fields, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, fields, "user_set_lang", "user_app_code", "DA1");
            fields.put("user_token", AppUtils.getUserToken(context));
            fields.put("user_tag", AppUtils.getUserTag(context));

            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/photo_delete.php", context, fields);
            if (response != null) {
                try {
                    // If the reply lacks either key, the JSONException leaves successCode and
                    // message at whatever an earlier task stored.
                    successCode = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            if (loadingDialog != null) loadingDialog.dismiss();

            if (response == null) {
                AppUtils.Toast(AlbumManager.this, getString(R.string.internet_nogood));
            } else {
                // Only code 1 counts as success and reloads the grid; any other code shows the
                // server's message in a dialog.
                if (successCode == 1) {
                    refresh();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new AlbumDeleteNoOpListener(this))
                            .show();
                }
            }
        }
    }

    /**
     * Changes a photo on the server; execute needs two arguments, the mode as params[0] and the
     * photo's p_sno as params[1], sent to photo_change.php.
     */
    public class ChangeTask extends AsyncTask<String, Void, Object> {
        public String photoSno;
        public String firstFlag;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialog.show(context, true);
        }

        @Override
        public Object doInBackground(String... params) {
            String p_mode = params[0];
            String p_sno = params[1];
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("p_mode", p_mode);
            fields.put("p_sno", p_sno);
            fields.put("user_sno", AppUtils.getMember(context, "user_sno"));
            fields.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            fields.put("user_id", AppUtils.getMember(context, "user_id"));
            ApiClient.putMemberAndValue(context, "user_login", fields, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, fields, "user_set_lang", "user_app_code", "DA1");
            fields.put("user_token", AppUtils.getUserToken(context));
            fields.put("user_tag", AppUtils.getUserTag(context));

            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/photo_change.php", context, fields);
            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    message = response.getString("message");
                    // Keys are read in order, so a reply missing "sno", "da_first" or "hide" still
                    // keeps the success code and message read before it.
                    photoSno = response.getString("sno");
                    firstFlag = response.getString("da_first");
                    String hide = response.getString("hide");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            if (loadingDialog != null) loadingDialog.dismiss();

            if (response == null) {
                AppUtils.Toast(AlbumManager.this, getString(R.string.internet_nogood));
            } else {
                // Code 1 toasts the server's message and reloads the grid; any other code shows
                // the message in a dialog instead.
                if (successCode == 1) {
                    AppUtils.JBToast(AlbumManager.this, message);
                    refresh();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new AlbumChangeNoOpListener(this))
                            .show();
                }
            }
        }
    }

    /**
     * Builds a two-entry menu for one photo: the first label depends on the flags, album_add1 when
     * master, else album_add2 when profile, else album_add3, and the second is always album_add4.
     */
    public void deletePop(final String snum, final Boolean master, final Boolean profile) {
        ArrayList<CharSequence> list = new ArrayList<CharSequence>();
        list.add(getString(master ? R.string.album_add1 : (profile ? R.string.album_add2 : R.string.album_add3)));
        list.add(getString(R.string.album_add4));

        CharSequence[] items = list.toArray(new CharSequence[list.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // AlbumDeleteListener receives the tapped index together with the photo's number and both
        // flags, so it can pick the matching action.
        builder.setItems(items, new AlbumDeleteListener(this, snum, master, profile));
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // An upload may still be running when the activity goes away, so its dialog is dismissed
        // here and the field cleared.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Before leaving, an open ProfileDAEdit or ProfileDAView is told to reload through its
        // static context, so it shows the album as it is now.
        if (ProfileDAEdit.active) {
            ((ProfileDAEdit) ProfileDAEdit.context).refresh();
        }
        if (ProfileDAView.active) {
            ((ProfileDAView) ProfileDAView.context).refresh();
        }
        super.onBackPressed();
    }
}
