/*
 * Shows the user's earlier police reports as a list whose rows expand to show the full text and
 * any reply. onCreate reads the user extras, wires the two tabs and the back button, binds an
 * empty list to HistoryAdapter, and starts HistoryLoadTask. The task sends member, language, token
 * and tag fields to the history endpoint and stores the JSON reply in the shared response field.
 * Its onPostExecute turns each "cs_list" entry into a PolicyRecord, appends it to the list the
 * adapter reads, and shows either the list or the info panel. onResume sets DAmainActivity.another
 * to true and onPause sets it to false.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.ApiClient;

import app.listener.LocaleBaseActivity;
import app.listener.PoliceHistoryItemClickListener;
import app.model.PolicyRecord;
import app.util.AppUtils;
import app.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliceDAHistory extends LocaleBaseActivity {
    public LinearLayout listLayout, infoLayout;
    public ListView listView;
    public LoadingDialog progressDialog;
    public JSONObject response;

    /**
     * The same list object is handed to the adapter, so records the load task appends appear once
     * notifyDataSetChanged runs.
     */
    public List<PolicyRecord> items;
    public HistoryAdapter adapter;
    /**
     * The page counter starts at 0 and is incremented before each request, so the first load asks
     * for page "1".
     */
    public int page;
    public String userSno,userName;
    /**
     * Set in onCreate; the background task reads member values and makes its request through this
     * static reference.
     */
    public static Context context;

    public static Button Btn0, Btn1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_police_history);

        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        context = this;
        Intent i = getIntent();
        userName = i.getStringExtra("user_name");
        // The "user_sno2" and "user_name" extras are passed back to PoliceDAReport when the report
        // tab is chosen.
        userSno = i.getStringExtra("user_sno2");

        Btn0 							= (Button)findViewById(R.id.tab_0);
        Btn0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PoliceDAHistory.this, PoliceDAReport.class);
                i.putExtra("user_sno2", userSno);	i.putExtra("user_name", userName);
                // Finishing after the start makes the two tab screens replace each other rather
                // than pile up on the back stack.
                startActivity(i);		finish();
            }
        });
        // Marking tab 1 as selected shows that the history tab is the current screen.
        Btn1 = (Button)findViewById(R.id.tab_1);	Btn1.setSelected(true);

        ((Button)findViewById(R.id.bt_left)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listLayout = (LinearLayout) findViewById(R.id.layList);
        infoLayout = (LinearLayout) findViewById(R.id.layInfo);
        listView = (ListView) findViewById(R.id.list);

        // page and items are reset here and the list is bound to the adapter before the load task
        // can append anything.
        page = 0;
        items = new ArrayList<PolicyRecord>();
        adapter = new HistoryAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PoliceHistoryItemClickListener(this));

        // A single load runs when the screen is created; onPreExecute runs on the UI thread before
        // the request.
        new HistoryLoadTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        DAmainActivity.another = false;
        // The f_in4/f_out4 pair is applied as the activity pauses, so it animates the transition
        // away from this screen.
        overridePendingTransition(R.anim.f_in4, R.anim.f_out4);
    }

    @Override
    public void onResume() {
        super.onResume();

        DAmainActivity.another = true;
    }

    /**
     * Item ids are list positions, and every record keeps its own expand flag so rows keep their
     * state when they are redrawn.
     */
    public class HistoryAdapter extends BaseAdapter {
        public final Activity activity;
        public final List<PolicyRecord> items;

        public HistoryAdapter(Activity activity, List<PolicyRecord> items) {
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
        public View getView(int position, View view, ViewGroup parent) {
            // A new row_expand row is inflated on every call, with no parent attached.
            final View row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_expand, null);

            final ImageView indicator = (ImageView) row.findViewById(R.id.imgIndicator);
            final TextView title = (TextView) row.findViewById(R.id.txtTitle);
            final TextView wdate = (TextView) row.findViewById(R.id.txtWdate);
            final TextView content = (TextView) row.findViewById(R.id.txtContent);
            final TextView reply = (TextView) row.findViewById(R.id.txtReply);
            final LinearLayout replyLayout = (LinearLayout) row.findViewById(R.id.layReply);
            final LinearLayout mainLayout = (LinearLayout) row.findViewById(R.id.layMain);
            final LinearLayout detailLayout = (LinearLayout) row.findViewById(R.id.layDetail);

            PolicyRecord item = items.get(position);

            // A row drawn again shows its record as it was left, expanded or not.
            indicator.setImageResource(item.getC_expand() ? R.drawable.icon_bullet2 : R.drawable.icon_bullet);
            detailLayout.setVisibility(item.getC_expand() ? View.VISIBLE : View.GONE);

            // The toggle reads the record from the row's tag, not from a captured variable, and
            // stores the new state on that record so a redrawn row matches it; each direction
            // fades over 400 ms.
            mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set further down, before the row is returned, so it is always
                    // present by the time the row can be clicked.
                    PolicyRecord item = (PolicyRecord) v.getTag();
                    if (item.getC_expand()) {
                        Animation aniFade = new AlphaAnimation(1.0f, 0.0f);
                        aniFade.setDuration(400);

                        detailLayout.setVisibility(View.GONE);
                        detailLayout.setAnimation(aniFade);

                        indicator.setImageResource(R.drawable.icon_bullet);
                        item.setC_expand(false);
                    } else {
                        Animation aniFade = new AlphaAnimation(0.0f, 1.0f);
                        aniFade.setDuration(400);

                        detailLayout.setVisibility(View.VISIBLE);
                        detailLayout.setAnimation(aniFade);

                        indicator.setImageResource(R.drawable.icon_bullet2);
                        item.setC_expand(true);
                    }
                }
            });

            title.setText(item.getUser_name());
            content.setText(item.getPoli_memo());
            wdate.setText(item.getPoli_wdate());

            // The reply area starts hidden. The reply text is filled only when poli_manage is
            // non-empty: a coloured "Reply" heading, then the HTML-parsed reply.
            replyLayout.setVisibility(View.GONE);
            if (!item.getPoli_manage().equals("")) {
                reply.setText(Html.fromHtml("<font color='#ed6a79'>Reply</font><br>" + item.getPoli_manage()));
                // Links are made clickable only when the reply contains "http".
                if (item.getPoli_manage().contains("http")) Linkify.addLinks(reply, Linkify.ALL);
            } else {
                reply.setText("");
            }

            mainLayout.setTag(item);

            return row;
        }
    }

    public class HistoryLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The loading dialog is shown on the UI thread before the request starts and is
            // dismissed in onPostExecute.
            progressDialog = LoadingDialog.show(PoliceDAHistory.this, true);
        }

        @Override
        public Void doInBackground(String... args) {

            // The counter is raised on the background thread before the parameters are built, so
            // each run asks for the next page.
            page++;

            Map<String, String> params = new HashMap<String, String>();
            params.put("page", Integer.toString(page));

            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            // Token & Tag 전송
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // The reply is kept in a field so that onPostExecute, on the UI thread, can read it;
            // null there means the request failed.
            response = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/police_history.php", params);

            if (response != null) {
                try {
                    // A missing "success" or "pageEnd" key throws JSONException, which is only
                    // logged; onPostExecute still runs.
                    int resultCode = response.getInt("success");
                    int pageEnd = response.getInt("pageEnd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            if (progressDialog != null)
                progressDialog.dismiss();

            // With no response at all, only a network toast is shown and the list stays as it was.
            if (response == null) {
                AppUtils.Toast(PoliceDAHistory.this, getString(R.string.internet_nogood));
            } else {
                try {
                    // A missing "cs_list" key throws and falls into the catch, which shows the
                    // info panel instead of the list.
                    JSONArray jsonArray = response.getJSONArray("cs_list");

                    // An empty array shows the info panel; for example, a page with 0 entries
                    // leaves items unchanged and hides the list.
                    if (jsonArray.length() == 0) {
                        infoLayout.setVisibility(LinearLayout.VISIBLE);
                        listLayout.setVisibility(LinearLayout.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entry = (JSONObject) jsonArray.get(i);

                            // Each entry becomes a collapsed record appended after any existing
                            // ones; a missing key throws partway, and records already added stay
                            // in items.
                            PolicyRecord record = new PolicyRecord();
                            record.setPoli_sno(entry.getString("poli_sno"));
                            record.setPoli_memo(entry.getString("poli_memo"));
                            record.setPoli_wdate(entry.getString("poli_wdate"));
                            record.setUser_name(entry.getString("user_name"));
                            record.setPoli_manage(entry.getString("poli_manage"));
                            record.setC_expand(false);
                            items.add(record);
                        }
                        infoLayout.setVisibility(LinearLayout.GONE);
                        listLayout.setVisibility(LinearLayout.VISIBLE);
                        // The adapter is told about the new rows only after the whole page has
                        // been appended.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    infoLayout.setVisibility(LinearLayout.VISIBLE);
                    listLayout.setVisibility(LinearLayout.GONE);
                    e.printStackTrace();
                }
            }
        }
    }
}
