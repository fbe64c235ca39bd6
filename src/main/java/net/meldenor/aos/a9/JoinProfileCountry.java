/*
 * Runs one step of a join flow in which the user picks a country and then a region from lists
 * fetched from country_info.php, and submits the choice to gps_check16.php. onCreate builds both
 * spinners and ends by starting AreaLoadTask. Picking a country starts RegionLoadTask, and the
 * save button validates the choices before starting CountryHost, either directly or after the
 * location permission check and fetchLocation. The tasks and listeners share state through
 * activity fields: the static context, the code and name lists, the selected codes and the
 * coordinate strings. The static context must be set in onCreate before any task runs.
 */
package net.meldenor.aos.a9;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listener.JoinCountryClickListener;
import app.listener.JoinCountryNextListener;
import app.listener.JoinProfileCountryFocusListener;
import app.listener.JoinProfileCityFocusListener;
import app.listener.JoinProfilePermissionListener;
import app.core.shared.ui.JoinProfileSettingsListener;
import app.listener.LocaleActivity;

import app.util.AppUtils;
import app.util.ListSpinnerAdapter;
import app.util.GpsTracker;
import app.util.LoadingDialog;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinProfileCountry extends LocaleActivity {
    /**
     * Assigned in onCreate and read by every task and dialog here; it refers to the most recently
     * created instance.
     */
    public static Context context;
    /**
     * Order matters: the save handler reads index 0 as fine location and index 1 as coarse
     * location when checking rationales.
     */
    public static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    public ListSpinnerAdapter area1Adapter;
    public Spinner area1Spinner;
    public ListSpinnerAdapter area2Adapter;
    public Spinner area2Spinner;
    /**
     * Written on the background thread by AreaLoadTask and read in its onPostExecute; a null value
     * there is treated as a failed request.
     */
    public JSONObject areaListJson;
    /**
     * Filled the same way by RegionLoadTask; null after a request means that request failed.
     */
    public JSONObject regionListJson;
    public Button saveButton;
    public LoadingDialog loadingDialog;
    /**
     * Sent as user_lat and user_lng; they stay "" unless fetchLocation got a fix, and the
     * non-location save path resets them to "".
     */
    public String latitudeValue = "";
    public String longitudeValue = "";
    /**
     * The doubles from the last location attempt; the pair 0.0/0.0 is treated as "no fix" by
     * fetchLocation.
     */
    public double latitude;
    public double longitude;
    /**
     * Index-aligned with regionCodes and the region adapter after RegionLoadTask; unlike the
     * country lists, these have no title entry at index 0.
     */
    public ArrayList<String> regionNames;
    public TextView koreaText;
    public String userSex = "";
    public ArrayList<String> regionCodes;
    /**
     * Index 0 is a "" placeholder matching the title item, so spinner position i maps to index i;
     * e.g. title plus three countries gives four items and position 2 is the second country.
     */
    public ArrayList<String> area1Names;
    public GpsTracker gpsTracker;
    public ArrayList<String> area1Codes;
    /**
     * The cateid of the chosen country, or "" for the title item; the values "PH" and "KR" change
     * behaviour in the save handler and in the country listener.
     */
    public String countryCode = "";
    /**
     * The display names of the last selection, kept so the load tasks can reselect the same entry
     * after a list is refilled.
     */
    public String area1Name = "";
    public String regionCode = "";
    public String area2Name = "";

    /**
     * Loads the country list once, at the end of onCreate, and fills area1Adapter and the area1
     * lists in the same order.
     */
    public class AreaLoadTask extends AsyncTask {
        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] strings = (String[]) params;
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("user_sex", userSex);
            // An empty area1 is what separates this request from RegionLoadTask's, which posts the
            // same fields to the same path with a country code.
            hashMap.put("area1", "");
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            areaListJson = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/country_info.php", context, hashMap);
            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param o The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            // On failure only a toast appears; the spinner keeps just its title, and area1Codes
            // stays null, so the country listener skips its mapping.
            if (areaListJson == null) {
                AppUtils.Toast(JoinProfileCountry.this, getString(R.string.internet_nogood));
                return;
            }
            area1Codes = new ArrayList<>();
            area1Names = new ArrayList<>();
            try {
                JSONArray dataList = areaListJson.getJSONArray("data_list");
                // These placeholders line up with the title item already at adapter position 0.
                area1Codes.add("");
                area1Names.add("");
                // Each entry goes to the adapter and to both lists in the same step, keeping
                // positions aligned; a JSONException partway through keeps the entries already
                // added.
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject data = (JSONObject) dataList.get(i);
                    area1Adapter.addItems(data.getString("catename"));
                    area1Codes.add(data.getString("cateid"));
                    area1Names.add(data.getString("catename"));
                }
                area1Adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reselects a stored country by name; area1Name starts as "", so a fresh screen keeps
            // the title selected.
            if (!area1Name.equals("")) {
                AppUtils.selectValue(area1Spinner, area1Name);
            }
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation explicitly starts JoinProfileAge and finishes this screen, instead of
        // relying on the back stack.
        startActivity(new Intent(this, JoinProfileAge.class));
        finish();
        overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
    }

    /**
     * Submits the selected country, region, sex and coordinates, parses the reply on the
     * background thread, then either moves on or shows a dialog in onPostExecute.
     */
    public class CountryHost extends AsyncTask {
        public final JoinProfileCountry outer = JoinProfileCountry.this;
        /**
         * The parsed reply; it stays null when requestJson returns nothing, and onPostExecute
         * checks it first.
         */
        public JSONObject result;
        public String message;
        /**
         * Keeps its default 0 when the reply lacks the field or parsing fails, which sends
         * onPostExecute to the message dialog branch.
         */
        public int success;
        public String userCountry;

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Object doInBackground(Object[] params) {
            StringBuilder stringBuilder;
            String[] strings = (String[]) params;
            HashMap hashMap = new HashMap();
            // The coordinates are "" on every path except an F user choosing PH with a location
            // fix.
            hashMap.put("user_lat", latitudeValue);
            hashMap.put("user_lng", longitudeValue);
            hashMap.put("user_country", countryCode);
            hashMap.put("user_region", regionCode);
            hashMap.put("user_sex", userSex);
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            stringBuilder = new StringBuilder();
            ApiClient.putMemberAndValue(context, "user_login", hashMap, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            result = ApiClient.requestJson(context, "app2", stringBuilder, "/core/gps_check16.php", context, hashMap);
            if (result != null) {
                try {
                    // Read in this order; a missing key throws at that point, leaving the later
                    // fields null, so a reply with success 1 but no user_country still shows the
                    // str_join_area3 dialog.
                    success = result.getInt("success");
                    message = result.getString("message");
                    userCountry = result.getString("user_country");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A dialog is created only when none exists, so one already opened by
            // onRequestPermissionsResult is reused rather than stacked.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context, true);
            }
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param o The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            // The dialog is dismissed and cleared before branching, so every outcome removes it
            // and the next submission starts without one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            JSONObject json = this.result;
            // A failed request only shows a toast; the user stays on this screen and can press
            // save again.
            if (json == null) {
                AppUtils.Toast(JoinProfileCountry.this, getString(R.string.internet_nogood));
            } else if (success == 1) {
                // A non-empty user_country from the server moves on to JoinProfileSubject. An
                // empty or missing one keeps the user here with the str_join_area3 dialog.
                if (userCountry != null && !userCountry.equals("")) {
                    startActivity(new Intent(JoinProfileCountry.this, JoinProfileSubject.class));
                    finish();
                    overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
                    return;
                }
                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(getString(R.string.str_join_area3))
                        .setPositiveButton(R.string.confirm, new JoinCountryNextListener(this))
                        .show();
            } else {
                // Any success value other than 1 shows the server's message, with
                // JoinCountryClickListener on the confirm button.
                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new JoinCountryClickListener(this))
                        .show();
            }
        }
    }

    /**
     * Enables save only when the country spinner is off its title item; the region selection is
     * read but does not affect the result.
     */
    public void checkSel() {
        //다음버튼 활성화
        area1Name = String.valueOf(area1Spinner.getSelectedItem());
        area2Name = String.valueOf(area2Spinner.getSelectedItem());

        boolean is_valid = false;
        // The title is detected by text: the selected item's string is compared with the string at
        // position 0.
        String title_txt = String.valueOf(area1Spinner.getItemAtPosition(0));
        if(!title_txt.equals(area1Name))
            is_valid = true;

        saveButton.setEnabled(is_valid);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.da_profile_area);
        // setStatusBarColor exists only from API 21, so the white status bar is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();

            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
        // Set before any task starts, because the tasks read this static field.
        context = this;
        countryCode = "";
        regionCode = "";
        koreaText = (TextView) findViewById(R.id.txtKorea);
        // user_sex comes from the "meldenor_join" preferences and is "" when absent. "F" shows
        // txtInfo and, together with PH, turns on the location step.
        userSex = getSharedPreferences("meldenor_join", MODE_PRIVATE).getString("user_sex", "");
        TextView infoTxt = (TextView) findViewById(R.id.txtInfo);
        if (userSex.equals("F")) {
            infoTxt.setVisibility(View.VISIBLE);
        } else {
            infoTxt.setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(JoinProfileCountry.this, JoinProfileAge.class));
                finish();
                overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
            }
        });
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save checks run in order: country still on its title, then a PH region still
                // on its title, then the non-location submit, and last the location permission
                // path.
                area1Name = String.valueOf(area1Spinner.getSelectedItem());

                String title_txt = String.valueOf(area1Spinner.getItemAtPosition(0));
                if (title_txt.equals(area1Name)) {
                    new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(getString(R.string.join_info_area))
                            .setPositiveButton(R.string.confirm, new JoinProfileCountryFocusListener(JoinProfileCountry.this)).show();
                } else {
                    area2Name = String.valueOf(area2Spinner.getSelectedItem());
                    String title_txt2 = String.valueOf(area2Spinner.getItemAtPosition(0));
                    // A region is required only for PH; other countries submit with whatever
                    // regionCode was set last, or "".
                    if (countryCode.equals("PH") && title_txt2.equals(area2Name)) {
                        new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                                .setTitle(R.string.infor)
                                .setMessage(getString(R.string.join_info_area))
                                .setPositiveButton(R.string.confirm, new JoinProfileCityFocusListener(JoinProfileCountry.this)).show();
                    } else {
                        // Only an F user with PH goes through location. Everyone else clears the
                        // coordinates, so values from an earlier attempt are not sent.
                        if (!userSex.equals("F") || !countryCode.equals("PH")) {
                            latitudeValue = "";
                            longitudeValue = "";
                            new CountryHost().execute(new String[0]);
                            return;
                        }
                        // Only the fine permission is checked here; fetchLocation checks it again
                        // before reading a position.
                        int finePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                        if(finePermission == PackageManager.PERMISSION_GRANTED) {
                            fetchLocation();
                        } else {
                            boolean fineLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(JoinProfileCountry.this, MANDATORY_PERMISSIONS[0]);
                            boolean coarseLocationRationale = ActivityCompat.shouldShowRequestPermissionRationale(JoinProfileCountry.this, MANDATORY_PERMISSIONS[1]);

                            // Both branches show the same gps_ph message. Only the confirm
                            // listener differs: JoinProfilePermissionListener when a rationale
                            // applies, JoinProfileSettingsListener otherwise.
                            if (fineLocationRationale || coarseLocationRationale) {
                                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                                        .setTitle(R.string.infor)
                                        .setMessage(getString(R.string.gps_ph))
                                        .setPositiveButton(R.string.confirm, new JoinProfilePermissionListener(JoinProfileCountry.this)).show();
                            } else {
                                new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                                        .setTitle(R.string.infor)
                                        .setMessage(getString(R.string.gps_ph))
                                        .setPositiveButton(R.string.confirm, new JoinProfileSettingsListener(JoinProfileCountry.this)).show();
                            }
                        }
                    }
                }
            }
        });
        area1Adapter = new ListSpinnerAdapter(this);
        area1Spinner = (Spinner) findViewById(R.id.spnArea1);
        area1Spinner.setAdapter(area1Adapter);
        // The title item at position 0 matches the "" placeholders that AreaLoadTask puts at index
        // 0 of the country lists.
        area1Adapter.addItems(getString(R.string.str_join_area1));
        area1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every country change resets the region spinner to its title until RegionLoadTask
                // replaces the items.
                area2Adapter.clear();
                area2Adapter.addItems(getString(R.string.str_join_area2));
                area2Spinner.setSelection(0);
                // Position 0 is the title item, so regions are requested only for a real country.
                // The adapter holds nothing but the title until AreaLoadTask finishes, so position > 0
                // implies area1Codes is already filled.
                if (position > 0) {
                    new RegionLoadTask().execute(new String[]{area1Codes.get(position)});
                }
                // Before AreaLoadTask finishes, area1Codes is null, so the initial selection
                // callback at position 0 changes no state.
                if (area1Codes != null) {
                    countryCode = area1Codes.get(position);
                    area1Name = area1Names.get(position);
                    checkSel();
                    // The KR code shows txtKorea; every other selection, including the title,
                    // hides it.
                    if (countryCode.equals("KR")) {
                        koreaText.setVisibility(View.VISIBLE);
                    } else {
                        koreaText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The region spinner starts with only its title item, so save is blocked for PH until
        // regions load and one is chosen.
        area2Adapter = new ListSpinnerAdapter(this);
        area2Adapter.addItems(getString(R.string.str_join_area2));
        area2Spinner = (Spinner) findViewById(R.id.spnArea2);
        area2Spinner.setAdapter(area2Adapter);
        area2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // regionCodes is null until the first RegionLoadTask succeeds; after that,
                // position maps straight to an index because no title entry exists.
                if (regionCodes != null) {
                    regionCode = regionCodes.get(position);
                    area2Name = regionNames.get(position);
                    checkSel();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Started last, after the adapters and listeners exist, because onPostExecute fills
        // area1Adapter and may change the selection.
        new AreaLoadTask().execute(new String[0]);
    }

    /**
     * Loads the regions for the country code passed as the only parameter and replaces the region
     * spinner's items with them.
     */
    public class RegionLoadTask extends AsyncTask {
        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] strings = (String[]) params;
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("user_sex", userSex);
            // Holds the cateid from area1Codes at the selected spinner position.
            hashMap.put("area1", strings[0]);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            regionListJson = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/country_info.php", context, hashMap);
            return null;
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param o The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            // On failure the region spinner keeps only the title item that the country listener
            // put back.
            if (regionListJson == null) {
                AppUtils.Toast(JoinProfileCountry.this, getString(R.string.internet_nogood));
                return;
            }
            try {
                // Clearing also removes the title item, so the region positions line up with
                // regionCodes and regionNames with no offset.
                area2Adapter.clear();
                JSONArray dataList = regionListJson.getJSONArray("data_list");
                regionCodes = new ArrayList<>();
                regionNames = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject data = (JSONObject) dataList.get(i);
                    area2Adapter.addItems(data.getString("catename"));
                    regionCodes.add(data.getString("cateid"));
                    regionNames.add(data.getString("catename"));
                }
                area2Adapter.notifyDataSetChanged();
                // Selects the first region, then restores area2Name only when a name is stored and
                // the country spinner is not on its title.
                area2Spinner.setSelection(0);
                if (!area2Name.equals("")) {
                    // area1Name is compared with the title text, the same string the country
                    // spinner shows at position 0.
                    if (!area1Name.equals(getString(R.string.str_join_area1))) {
                        AppUtils.selectValue(area2Spinner, area2Name);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so no loading dialog stays attached to a destroyed activity while a task
        // is still running.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The tracker is stopped and dropped when the screen pauses; fetchLocation always builds a
        // new one.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
            gpsTracker = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsList, int[] grantResults) {
        // Only request code 1001 is handled; grantResults[0] and [1] are read as fine and coarse,
        // matching the order of MANDATORY_PERMISSIONS.
        if (requestCode == 1001) {
            boolean fineLocationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (fineLocationPermission && coarseLocationPermission) {
                // CountryHost.onPreExecute creates a dialog only when none exists. The dialog
                // opened here therefore stays up through the delay and is the one
                // CountryHost.onPostExecute, or fetchLocation without a fix, dismisses.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.show(context, true);
                }
                // fetchLocation runs 1000 ms later on this thread's looper, with the loading
                // dialog shown in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchLocation();
                    }
                }, 1000);
            } else {
                // Denying either permission shows only the join_area2 toast; nothing is submitted,
                // and the user must press save again.
                Toast.makeText(this, getString(R.string.join_area2), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs the fine permission. It builds a new GpsTracker, treats 0.0/0.0 as no fix and offers
     * location settings in that case; otherwise it formats the coordinates and starts CountryHost.
     */
    public final void fetchLocation() {
        int finePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        // Without the permission, a dialog offers this app's details settings, the coordinates are
        // zeroed and nothing is submitted.
        if(finePermission != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                    .setTitle(R.string.infor)
                    .setMessage(getString(R.string.join_area2))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI naming this app, so the settings screen opens on this
                            // app's page.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
            .show();

            this.latitude = 0.0d;
            this.longitude = 0.0d;
            return;
        }

        // Any earlier tracker is stopped before the field is replaced, so two trackers never run
        // at once.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        gpsTracker = new GpsTracker(context);
        if (gpsTracker.isGetLocation()) {
            this.latitude = gpsTracker.getLatitude();
            this.longitude = gpsTracker.getLongitude();
        } else {
            this.latitude = 0.0d;
            this.longitude = 0.0d;
        }
        // An exact 0.0/0.0 counts as no fix, whether isGetLocation was false or the tracker
        // returned zeros; the loading dialog is dismissed because no CountryHost will run.
        if (this.latitude == 0.0d && this.longitude == 0.0d) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            new AlertDialog.Builder(context, R.style.DaAlertDialogStyle)
                    .setTitle(R.string.infor)
                    .setMessage(getString(R.string.join_area3))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only opens the system location settings; no retry is scheduled, so a
                            // new attempt starts from the save button.
                            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                        }
                    }).show();
        } else {
            // String.valueOf turns the doubles into plain decimal text, e.g. 14.5995 becomes
            // "14.5995", before CountryHost sends them.
            this.latitudeValue = String.valueOf(this.latitude);
            this.longitudeValue = String.valueOf(this.longitude);
            new CountryHost().execute(new String[0]);
        }
    }
}
