/*
 * Shows a paged list of other users' posts fetched from a server, filtered by subject, country,
 * region, age range and order taken from the fragment arguments. reloadList resets the paging
 * state and starts UserListTask, which posts the filters with the stored member values and, back
 * on the UI thread, appends the parsed TalkDetail rows to the items list that UserAdapter renders.
 * ScrollLoadFragmentListener is installed for further pages and removed once the server reports
 * the last page. Each row offers a profile tap, a chat button and a like button; chat and like
 * open dialogs built by Showtalk and Showlike, and SendTalkTask and LikeTask post to the message
 * and like endpoints. The loadingDialog, talkDialog, response and static context fields are shared
 * by every task and dialog, so they hold only the most recent value written.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.TalkDetail;
import app.net.ApiClient;
import app.util.AppUtils;
import app.util.LoadingDialog;

/**
 * Pull-to-refresh reaches onRefresh, which reloads from the first page.
 */
public class UserListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced in each task's onPreExecute and dismissed in its onPostExecute, so only the most
     * recently shown loading dialog is referenced.
     */
    public LoadingDialog loadingDialog;
    public ListView listView;
    public UserAdapter adapter;
    public List<TalkDetail> items;
    public Dialog talkDialog;
    /**
     * Assigned from getActivity() in onCreateView before the first reloadList, because the tasks
     * read it from onPreExecute on, and the adapter and dialogs read it as well.
     */
    public static Context context;
    public static Boolean flagLogin = false;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * page is the number of the last page requested: it starts at 0 on reload and is incremented
     * in doInBackground before the request, so the first request sends 1. lastPage holds the
     * server's pageEnd value, where 1 stops further loading.
     */
    public int page, lastPage;
    /**
     * Reset to false once a page has been appended in UserListTask.onPostExecute.
     */
    public boolean isLoading = false;
    /**
     * The filters are sent unchanged with every page. first_value is returned by the server with
     * each page and sent back with the next request; reloadList empties it so page 1 is requested
     * without it.
     */
    public String subject = "", order = "", country = "", region = "", first_value, minAge = "", maxAge = "";
    /**
     * Toggled together so that one of them is visible: infoLayout on an empty first page or a
     * parse failure, listLayout otherwise.
     */
    public LinearLayout listLayout, infoLayout;

    public UserListFragment() {
	first_value = "";
    }

    /**
     * A fresh list and adapter replace the old ones instead of clearing in place; the adapter
     * keeps a reference to this same items list, so rows appended by UserListTask appear after
     * notifyDataSetChanged.
     */
    public final void reloadList() {

	page = 0;
	first_value = "";
	items = new ArrayList<TalkDetail>();
	adapter = new UserAdapter(getActivity(), items);
	listView.setAdapter(adapter);

	// The listener is set again on every reload because UserListTask removes it when the last page
	// arrives.
	listView.setOnScrollListener(new ScrollLoadFragmentListener(this));
	// When offline no task runs, so the spinner is stopped here and an alert with a single confirm
	// button is shown; that button only closes it.
	if (AppUtils.jbIsOnline(getActivity())) {

	    new UserListTask().execute();
	} else {

	    swipeRefresh.setRefreshing(false);
	    new AlertDialog.Builder(getActivity())
		.setTitle(R.string.infor)
		.setMessage(R.string.internet)
		.setPositiveButton(R.string.confirm,
		    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		    }).show();
	}

    }
  /**
   * Written on the background thread in doInBackground and read in onPostExecute; a later
   * UserListTask overwrites it.
   */
  public JSONObject response = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The arguments bundle must be set. Bundle.getString returns null for a missing key, which
	// replaces the "" default and is then sent as a null parameter value.
	subject = this.getArguments().getString("view_subject");
	order = this.getArguments().getString("view_order");
	country = this.getArguments().getString("view_country");
	region = this.getArguments().getString("view_region");
	minAge = this.getArguments().getString("view_age1");
	maxAge = this.getArguments().getString("view_age2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.da_fragment_all_list, container,
	    false);
	// Set before reloadList runs at the end of this method, since the task's onPreExecute shows
	// its loading dialog with this context.
	context = getActivity();

	flagLogin = AppUtils.checkLogin(getActivity());

	listLayout = (LinearLayout) v.findViewById(R.id.lay_list);

	infoLayout = (LinearLayout) v.findViewById(R.id.lay_info);

	listView = (ListView) v.findViewById(R.id.list);
	swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
	swipeRefresh.setOnRefreshListener(this);
	swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
	    android.R.color.holo_red_light, android.R.color.holo_green_light,
	    android.R.color.holo_blue_bright);
	swipeRefresh.post(new Runnable() {
	    @Override public void run() {

	    }
	});
	LinearLayout layInfo = (LinearLayout) v.findViewById(R.id.lay_info);
	// The info layout doubles as a retry control: tapping it reloads from page 1.
	layInfo.setOnClickListener(new View.OnClickListener() {

	    @Override public void onClick(View v) {
		reloadList();
	    }
	});

	reloadList();

	return v;
    }

    /**
     * Fetches one page per execution; an AsyncTask instance runs only once, so reloadList and
     * paging each create a new one.
     */
    public class UserListTask extends AsyncTask<String, String, String> {

	/**
	 * The server's success code: 44 and 4 lead to dedicated dialogs, and any other value goes on
	 * to parse the rows.
	 */
	public int result;

	public String message, profileInfo;

	public UserListTask() {
	    profileInfo = "";
	}

	@Override protected void onPreExecute() {
	    super.onPreExecute();
	    loadingDialog = LoadingDialog.show(context, true);

	}

	/**
	 * page++ runs here, before the parameters are built, so after reloadList the request carries
	 * page 1 and the next one page 2.
	 */
	@Override protected String doInBackground(String... args) {
	    page++;
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("page", Integer.toString(page));
	    params.put("user_sno", AppUtils.getMember(context, "user_sno"));
	    params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
	    params.put("user_id", AppUtils.getMember(context, "user_id"));
	    params.put("user_login", AppUtils.getMember(context, "user_login"));
	    params.put("view_subject", subject);
	    params.put("view_country", country);
	    params.put("view_region", region);
	    params.put("view_age1", minAge);
	    params.put("view_age2", maxAge);
	    params.put("view_order", order);
	    params.put("first_value", first_value);
	    params.put("user_device", "A");
	    ApiClient.addLangParams(context, params, "user_set_lang",
		"user_app_code", "DA1");
	    params.put("user_token", AppUtils.getUserToken(context));
	    params.put("user_tag", AppUtils.getUserTag(context));
	    // A null response is handled in onPostExecute with a connection toast. If a key is
	    // missing, getInt or getString throws JSONException and the remaining fields keep their
	    // earlier values, e.g. profileInfo stays "".
	    response = ApiClient.requestJson(context, "app1", new StringBuilder(),
		"/core/user_all14.php", UserListFragment.context,
		params);
	    try {
		if (response != null) {
		    result = response.getInt("success");
		    lastPage = response.getInt("pageEnd");
		    message = response.getString("message");
		    profileInfo = response.getString("profile_info");
		}

	    } catch (JSONException e1) {
		e1.printStackTrace();
	    }

	    return null;
	}

	/**
	 * The loading dialog and spinner are stopped before the detach check so they never stay up;
	 * once detached, getString and the dialogs below would need an activity, so the method
	 * returns.
	 */
	@Override protected void onPostExecute(String result1) {
	    if (loadingDialog != null) {
		loadingDialog.dismiss();
	    }
	    if (swipeRefresh != null) {
		swipeRefresh.setRefreshing(false);
	    }

	    if (getActivity() == null) {
		return;
	    }

	    if (response == null) {
		AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
		return;
	    }

	    // Codes 44 and 4 show a non-cancelable dialog whose only button handler receives this
	    // task; no rows are added in either case.
	    if (result == 44) {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(getActivity())
		    .setTitle(R.string.infor).setMessage(message)
		    .setCancelable(false);

		builder.setPositiveButton(R.string.confirm,
		    new FinishAppClickListener(this))
		    .show();
		return;
	    }

	    if (result == 4) {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(getActivity())
		    .setTitle(R.string.infor).setMessage(message)
		    .setCancelable(false);
		builder.setPositiveButton(R.string.confirm,
		    new UserListLogoutClickListener(this)).show();
		return;
	    }

	    try {
		JSONArray dataList = response.getJSONArray("data_list");
		// An empty first page shows infoLayout instead of the list; an empty later page adds
		// nothing and falls through to the normal update.
		if (dataList.length() == 0 && page == 1) {
		    infoLayout.setVisibility(View.VISIBLE);
		    listLayout.setVisibility(View.GONE);
		    return;
		}

		// Read before any row is parsed, so a missing first_value jumps to the JSONException
		// handler without adding rows.
		first_value = response.getString("first_value");

		// Every key below must exist in each row; one missing key throws mid-loop, leaving the
		// rows already added in items while the handler hides the list.
		for (int y = 0; y < dataList.length(); y++) {

		    JSONObject row = (JSONObject) dataList.get(y);

		    TalkDetail item = new TalkDetail();
		    item.setTalkSno(row.getString("talk_sno"));
		    item.setTalkMemo(row.getString("talk_memo"));
		    item.setTalkUdate(row.getString("talk_udate"));
		    item.setTalkDistance(row.getString("talk_distance"));
		    item.setTalkCoin(row.getString("talk_coin"));
		    item.setUserSno(row.getString("user_sno"));
		    item.setUserName(row.getString("user_name"));
		    item.setUserSex(row.getString("user_sex"));
		    item.setUserAge(row.getString("user_age"));
		    item.setUserImage(row.getString("user_image"));
		    item.setUserThum(row.getString("user_thum"));
		    item.setUserAdmin(row.getString("user_admin"));
		    item.setAdImg(row.getString("ad_img"));
		    item.setAdTitle(row.getString("ad_title"));
		    item.setAdMemo(row.getString("ad_memo"));
		    item.setAdUrl(row.getString("ad_url"));

		    item.setUserAuth(row.getString("user_auth"));

		    item.setUserMind(row.getString("user_mind"));
		    item.setUserAsset(row.getString("user_asset"));
		    item.setUserCountry(row.getString("user_country"));

		    items.add(item);
		}

		listLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		isLoading = false;

		// With pageEnd 1 the scroll listener is removed so no further page is requested;
		// reloadList installs a new one.
		if (lastPage == 1) {
		    listView.setOnScrollListener(null);
		}

		// point_all and user_pay_date_view are stored and pushed to the main activity's static
		// methods only while its active flag is set; a missing key here also lands in the
		// JSONException handler after the rows are already shown.
		int pointAll = response.getInt("point_all");
		String payDateView = response.getString("user_pay_date_view");
		AppUtils.setMember(context, "user_pay_date_view", payDateView);
		if (DAmainActivity.active) {
		    DAmainActivity.changeLoad(pointAll);
		    DAmainActivity.changeTicket(payDateView);
		}
		// commit writes synchronously on the UI thread; the value is the profile_info read in
		// doInBackground, or "" if it was missing.
		SharedPreferences prefs = context.getSharedPreferences(
		    "meldenor_ppp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("profile_info", profileInfo);
		editor.commit();

	    } catch (JSONException e) {
		e.printStackTrace();
		listLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	    } catch (IllegalStateException ee) {
		ee.printStackTrace();
	    } catch (IllegalArgumentException eee) {
		eee.printStackTrace();
	    }

	}

    }

    /**
     * Renders the items list it shares with the fragment; row ids are positions.
     */
    public class UserAdapter extends BaseAdapter {

	public final Activity activity;
	public final List<TalkDetail> items;

	public UserAdapter(Activity a, List<TalkDetail> d) {
	    activity = a;
	    items = d;
	}

	public int getCount() {
	    return items.size();
	}

	public Object getItem(int position) {
	    return items.get(position);
	}

	public long getItemId(int position) {
	    return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
	    View vi = convertView;
	    ItemHolder holder = null;
	    // Views are looked up only when a row is inflated; recycled rows take the holder stored in
	    // their tag, so every field must be set again on each bind below.
	    if (convertView == null) {
		LayoutInflater inflater = (LayoutInflater) activity
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi = inflater.inflate(R.layout.da_row_user_list, null);
		holder = new ItemHolder();
		holder.memo = (TextView) vi.findViewById(R.id.txtMemo);
		holder.name = (TextView) vi.findViewById(R.id.txtName);
		holder.age = (TextView) vi.findViewById(R.id.txtAge);
		holder.wdate = (TextView) vi.findViewById(R.id.txtWdate);
		holder.imgFile = (ImageView) vi.findViewById(R.id.imgFile);
		holder.btnChat = (ImageView) vi.findViewById(R.id.btnChat);
		holder.btnLike = (ImageView) vi.findViewById(R.id.btnLike);

		ImageView imgAD = (ImageView) vi.findViewById(R.id.imgAD);

		holder.imgFlag = (ImageView) vi.findViewById(R.id.imgFlag);

		holder.talkLayout = (LinearLayout) vi.findViewById(R.id.layTalk);
		holder.imgAuth = (ImageView) vi.findViewById(R.id.imgAuth);

		vi.setTag(holder);
	    } else {
		holder = (ItemHolder) vi.getTag();
	    }
	    final TalkDetail talk = items.get(position);

	    holder.memo.setText(talk.getTalkMemo());
	    // Rows with user_admin "Y" show a blank date line and a notice label instead of name and
	    // age, and their chat, like and auth views are hidden further down.
	    if (talk.getUserAdmin().equals("Y")) {
		holder.wdate.setText("  ");
	    } else {
		// Distance, a grey separator and the date go through Html.fromHtml; e.g. distance "3" and
		// date "today" read "3 | today" with the bar in grey.
		StringBuilder sb = new StringBuilder();
		sb.append(talk.getTalkDistance());
		sb.append("<font color='#DDDDDD'>" + " | " + "</font>");
		sb.append(talk.getTalkUdate());

		holder.wdate.setText(Html.fromHtml(sb.toString()));
	    }

	    if (talk.getUserAdmin().equals("Y")) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='");
		// The colour goes into the font tag as the int that getColor returns for the resource.
		sb.append(getResources().getColor(R.color.color_admin));
		sb.append("'>");
		sb.append(getResources().getString(R.string.str_admin_notice));
		sb.append("</font> ");
		holder.name.setText(Html.fromHtml(sb.toString()));
		holder.age.setText("");
	    } else {
		// Only "F" takes the woman colour; any other value, including an empty one, takes the man
		// colour.
		if (talk.getUserSex().equals("F")) {
		    StringBuilder sb = new StringBuilder();
		    sb.append("<font color='");
		    sb.append(getResources().getColor(
			R.color.color_woman_text));
		    sb.append("'>");
		    sb.append(talk.getUserName());
		    sb.append("</font>");
		    holder.name.setText(Html.fromHtml(sb.toString()));

		    sb = new StringBuilder();
		    sb.append("<font color='");
		    sb.append(getResources().getColor(
			R.color.color_woman_text));
		    sb.append("'> ").append(talk.getUserAge()).append("</font>");
		    holder.age.setText(Html.fromHtml(sb.toString()));
		} else {
		    StringBuilder sb = new StringBuilder();
		    sb.append("<font color='");
		    sb.append(getResources().getColor(
			R.color.color_man_text));
		    sb.append("'>");
		    sb.append(talk.getUserName());
		    sb.append("</font>");
		    holder.name.setText(Html.fromHtml(sb.toString()));

		    sb = new StringBuilder();
		    sb.append("<font color='");
		    sb.append(getResources().getColor(
			R.color.color_man_text));
		    sb.append("'> ").append(talk.getUserAge()).append("</font>");
		    holder.age.setText(Html.fromHtml(sb.toString()));
		}
	    }
	    // Picasso loads asynchronously into the recycled ImageView. An empty thumbnail falls back
	    // to a default image from the image server, chosen by sex: "F", "M", or a generic one for
	    // anything else.
	    if (!talk.getUserThum().equals("")) {
		Picasso.get()
		    .load(talk.getUserThum())
		    .into(holder.imgFile);

	    } else {
		if (talk.getUserSex().equals("F")) {
		    Picasso.get()
			.load(AppUtils.getServerUrl(context, "image") + "/basic/img_default_women.png")
			.into(holder.imgFile);
		} else if (talk.getUserSex().equals("M")) {
		    Picasso.get()
			.load(AppUtils.getServerUrl(context, "image") + "/basic" + "/img_default_men.png")
			.into(holder.imgFile);
		} else {
		    Picasso.get()
			.load(AppUtils.getServerUrl(context, "image") + "/basic" + "/who.png")
			.into(holder.imgFile);
		}
	    }

	    // The flag image is looked up by country code, e.g. "kr" loads <image server>/flag/kr.png.
	    String flagImgUrl = AppUtils.getServerUrl(context, "image") + "/flag/"
		+ talk.getUserCountry() + ".png";
	    Picasso.get().load(flagImgUrl).into(holder.imgFlag);

	    // Set on every bind so a recycled row opens the user it currently shows; with SMS auth the
	    // profile screen gets the user sno, otherwise the CheckSMS screen opens.
	    holder.talkLayout.setOnClickListener(new View.OnClickListener() {

		@Override public void onClick(View view) {
		    Intent in = null;
		    if (AppUtils.checkSMSauth(context)) {
			in = new Intent(context, ProfileDAView.class);
			in.putExtra("view_user", talk.getUserSno());
		    } else {
			in = new Intent(context, CheckSMS.class);
		    }

		    context.startActivity(in);
		}
	    });

	    if (talk.getUserAdmin().equals("Y")) {
		holder.btnChat.setVisibility(View.GONE);

		holder.btnLike.setVisibility(View.GONE);
		holder.imgAuth.setVisibility(View.GONE);

	    } else {
		holder.btnChat.setVisibility(View.VISIBLE);
		holder.btnLike.setVisibility(View.VISIBLE);

		// The auth badge shows only for user_auth "Y"; it is set either way because the view may
		// be recycled from an admin row where it was hidden.
		if (talk.getUserAuth().equals("Y")) {
		    holder.imgAuth.setVisibility(View.VISIBLE);
		} else {
		    holder.imgAuth.setVisibility(View.GONE);
		}
		// Chat and like share the same icon pair, chosen by whether sex is "F".
		if (talk.getUserSex().equals("F")) {
		    holder.btnChat.setImageResource(R.drawable.icon_chat_a);
		} else {
		    holder.btnChat.setImageResource(R.drawable.icon_chat_b);
		}

		if (talk.getUserSex().equals("F")) {
		    holder.btnLike.setImageResource(R.drawable.icon_chat_a);
		} else {
		    holder.btnLike.setImageResource(R.drawable.icon_chat_b);
		}
		// Chat uses a touch listener for its press animation and opens its dialog after release;
		// like opens its dialog on a plain click.
		holder.btnChat.setOnTouchListener(new ChatTouchListener(talk));
		holder.btnLike.setOnClickListener(new View.OnClickListener() {
		    @Override public void onClick(View view) {
			StringBuilder sbs = new StringBuilder();
			// The like dialog shows the distance with "Km" appended, e.g. "3" becomes "3Km"; the
			// chat dialog shows the raw distance.
			sbs.append(talk.getTalkDistance()).append("Km");
			String farea = sbs.toString();
			String favor_txt = null;
			String fage_txt = null;
			// Unlike the row and chat dialog, the like dialog's age text is prefixed with the
			// localized sex label.
			if (talk.getUserSex().equals("F")) {
			    sbs = new StringBuilder();
			    sbs.append("<font color='");
			    sbs.append(getResources().getColor(
				R.color.color_woman_text));
			    sbs.append("'>");
			    sbs.append(talk.getUserName());
			    sbs.append("</font>");
			    favor_txt = sbs.toString();

			    sbs = new StringBuilder();
			    sbs.append("<font color='");
			    sbs.append(getResources().getColor(
				R.color.color_woman_text));
			    sbs.append("'>");
			    sbs.append(getResources().getString(
				R.string.str_woman));
			    sbs.append(" ").append(talk.getUserAge())
				.append("</font>");
			    fage_txt = sbs.toString();
			} else {
			    sbs = new StringBuilder();
			    sbs.append("<font color='");
			    sbs.append(getResources().getColor(
				R.color.color_man_text));
			    sbs.append("'>");
			    sbs.append(talk.getUserName());
			    sbs.append("</font>");
			    favor_txt = sbs.toString();

			    sbs = new StringBuilder();
			    sbs.append("<font color='");
			    sbs.append(getResources().getColor(
				R.color.color_man_text));
			    sbs.append("'>");
			    sbs.append(getResources().getString(
				R.string.str_man));
			    sbs.append(" ").append(talk.getUserAge())
				.append("</font>");
			    fage_txt = sbs.toString();
			}

			Intent in = null;
			// Without SMS auth the CheckSMS screen opens instead of the dialog.
			if (AppUtils.checkSMSauth(context)) {

			    Showlike(talk.getUserSno(), farea, favor_txt,
				fage_txt);
			} else {
			    in = new Intent(context, CheckSMS.class);
			    context.startActivity(in);
			}
		    }
		});

	    }

	    return vi;
	}

	// Shrinks the chat button while pressed and opens the talk dialog once it is released.
	public class ChatTouchListener implements View.OnTouchListener {
	    /**
	     * The row captured when the listener was created during getView.
	     */
	    TalkDetail talk;

	    public ChatTouchListener(TalkDetail t) {
		talk = t;
	    }

	    /**
	     * Down, up and cancel are consumed so the view keeps receiving the gesture; any other
	     * action, such as a move, returns false.
	     */
	    @Override public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		    // scaleXBy(-0.20f) shrinks relative to the current scale, e.g. from 1 to 0.8 over 100
		    // ms.
		    v.animate().scaleXBy(-0.20f).setDuration(100).start();
		    v.animate().scaleYBy(-0.20f).setDuration(100).start();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		    // The shrink is cancelled and the size restored over 60 ms; the end action opens the
		    // dialog only if this animation finishes, since a cancelled ViewPropertyAnimator skips
		    // it.
		    v.animate().cancel();
		    v.animate().scaleX(1).setDuration(60).start();
		    v.animate().scaleY(1).setDuration(60).withEndAction(new ShowTalkDialog()).start();

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

		    // A cancelled touch, e.g. the list taking it over to scroll, only restores the size.
		    v.animate().cancel();
		    v.animate().scaleX(1).scaleY(1).setDuration(60).start();

		} else {
		    return false;
		}
		return true;
	    }

	    /**
	     * Builds the same coloured name and age text as the row and opens Showtalk with the
	     * captured row, or the CheckSMS screen without SMS auth.
	     */
	    public class ShowTalkDialog implements Runnable {

		@Override public void run() {

		    String farea = talk.getTalkDistance();
		    String favor_txt, fage_txt;
		    StringBuilder sbs = new StringBuilder();
		    if (talk.getUserSex().equals("F")) {
			sbs = new StringBuilder();
			sbs.append("<font color='");
			sbs.append(getResources().getColor(
			    R.color.color_woman_text));
			sbs.append("'>");
			sbs.append(talk.getUserName());
			sbs.append("</font>");
			favor_txt = sbs.toString();

			sbs = new StringBuilder();
			sbs.append("<font color='");
			sbs.append(getResources().getColor(
			    R.color.color_woman_text));
			sbs.append("'> ").append(talk.getUserAge())
			    .append("</font>");
			fage_txt = sbs.toString();
		    } else {
			sbs = new StringBuilder();
			sbs.append("<font color='");
			sbs.append(getResources().getColor(
			    R.color.color_man_text));
			sbs.append("'>");
			sbs.append(talk.getUserName());
			sbs.append("</font>");
			favor_txt = sbs.toString();

			sbs = new StringBuilder();
			sbs.append("<font color='");
			sbs.append(getResources().getColor(
			    R.color.color_man_text));
			sbs.append("'> ").append(talk.getUserAge())
			    .append("</font>");
			fage_txt = sbs.toString();
		    }
		    Intent in = null;
		    if (AppUtils.checkSMSauth(context)) {

			Showtalk(talk.getUserSno(), farea, favor_txt, fage_txt);
		    } else {
			in = new Intent(context, CheckSMS.class);
			context.startActivity(in);
		    }
		}

	    }

	}

	/**
	 * Stored in each row's tag so recycled rows skip findViewById.
	 */
	public class ItemHolder {
	    public TextView memo, name, age, wdate;
	    public ImageView btnChat, btnLike, imgFile, imgFlag, imgAuth;
	    public LinearLayout talkLayout;
	}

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
	super.onDestroy();

    }

    /**
     * Builds a title-less dialog from its own layout; the left button's listener gets this
     * fragment, the right one also gets the target user sno. talkDialog is pointed at it, and
     * LikeTask dismisses whatever talkDialog refers to on success.
     */
    private void Showlike(final String tsno, String farea, String favor_txt,
	String fage_txt) {

	LinearLayout linearLayout = (LinearLayout) View.inflate(context,
	    R.layout.cus_dialog_like, null);
	TextView tv_content = (TextView) linearLayout
	    .findViewById(R.id.tv_content);
	TextView txtAge = (TextView) linearLayout.findViewById(R.id.txtAge);
	TextView txtDistance = (TextView) linearLayout
	    .findViewById(R.id.txtDistance);
	Button bt_left = (Button) linearLayout.findViewById(R.id.bt_left);
	Button bt_right = (Button) linearLayout.findViewById(R.id.bt_right);

	bt_left.setOnClickListener(new DismissUserListDialogListener(this));
	bt_right.setOnClickListener(new LikeSendClickListener(this, tsno));
	txtDistance.setText(farea);
	tv_content.setText(Html.fromHtml(favor_txt));
	txtAge.setText(Html.fromHtml(fage_txt));
	talkDialog = new Dialog(context);
	talkDialog.setCancelable(true);
	talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	ApiClient.setWindowBackground(0, talkDialog.getWindow());
	talkDialog.setContentView(linearLayout);
	talkDialog.show();

    }

    /**
     * Same construction as Showlike plus a message field. The field is prefilled with last_talk,
     * which SendTalkTask saves from the server's save_ment on success; before any success it is
     * "".
     */
    private void Showtalk(final String tsno, String farea, String favor_txt,
	String fage_txt) {

	LinearLayout linearLayout = (LinearLayout) View.inflate(context,
	    R.layout.cus_dialog_talk, null);
	final EditText edt_content = (EditText) linearLayout
	    .findViewById(R.id.edtMessage);
	TextView tv_content = (TextView) linearLayout
	    .findViewById(R.id.tv_content);
	TextView txtAge = (TextView) linearLayout.findViewById(R.id.txtAge);
	TextView txtDistance = (TextView) linearLayout
	    .findViewById(R.id.txtDistance);
	Button bt_left = (Button) linearLayout.findViewById(R.id.bt_left);
	Button bt_right = (Button) linearLayout.findViewById(R.id.bt_right);

	bt_left.setOnClickListener(new DismissUserListDialogListener(this));
	bt_right.setOnClickListener(new SubmitReplyListener(this, edt_content, tsno));
	txtDistance.setText(farea);
	tv_content.setText(Html.fromHtml(favor_txt));
	txtAge.setText(Html.fromHtml(fage_txt));

	SharedPreferences prefs = context.getSharedPreferences(
	    "meldenor_talk", Context.MODE_PRIVATE);
	String lastTalk = prefs.getString("last_talk", "");

	edt_content.setText(lastTalk);
	// Replaces the talkDialog reference, so a success in LikeTask or SendTalkTask dismisses
	// whichever dialog was opened last.
	talkDialog = new Dialog(context);
	talkDialog.setCancelable(true);
	talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	ApiClient.setWindowBackground(0, talkDialog.getWindow());
	talkDialog.setContentView(linearLayout);
	talkDialog.show();

    }

    /**
     * params[0] must be the target user sno. Success code 1 stores the points, closes the dialog
     * and toasts; 2 and 3 offer two-button dialogs with different buy listeners; 4 shows a
     * non-cancelable dialog; any other code, including 0 when parsing failed, only shows the
     * message.
     */
    public class LikeTask extends AsyncTask<String, String, String> {
	public final UserListFragment fragment = UserListFragment.this;
	public int success, point;
	public String message;
	public JSONObject result = null;

	@Override protected void onPreExecute() {
	    super.onPreExecute();
	    loadingDialog = LoadingDialog.show(context, true);
	}

	@Override protected String doInBackground(String... params) {

	    Map<String, String> args = new HashMap<String, String>();
	    args.put("from_user_sno", AppUtils.getMember(context, "user_sno"));
	    args.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
	    args.put("user_id", AppUtils.getMember(context, "user_id"));
	    args.put("user_login", AppUtils.getMember(context, "user_login"));

	    args.put("to_user_sno", params[0]);
	    args.put("user_device", "A");
	    ApiClient.addLangParams(context, args, "user_set_lang",
		"user_app_code", "DA1");
	    args.put("user_token", AppUtils.getUserToken(context));
	    args.put("user_tag", AppUtils.getUserTag(context));

	    result = ApiClient.requestJson(context, "app1", new StringBuilder(),
		"/core/like_send.php", context, args);

	    // A missing key stops the reads, leaving success at 0 and possibly message null, which
	    // then reaches the final branch of onPostExecute.
	    try {
		if (result != null) {
		    success = result.getInt("success");
		    message = result.getString("message");
		    point = result.getInt("user_point");
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    return null;
	}

	@Override protected void onPostExecute(String response) {
	    if (loadingDialog != null) {
		loadingDialog.dismiss();
	    }
	    // The loading dialog is dismissed before the detach check so it never stays up.
	    if (getActivity() == null)
		return;

	    if (result == null) {
		AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
	    } else {
		if (success == 1) {
		    AppUtils.setMemberInt(context, "user_point", point);
		    if (talkDialog != null) {
			talkDialog.dismiss();
		    }
		    AppUtils.JBToast(getActivity(), message);
		} else if (success == 2) {
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(
			getActivity());
		    builder2.setTitle(R.string.infor);
		    builder2.setMessage(Html.fromHtml(message));
		    builder2.setPositiveButton(R.string.confirm_buy,
			new BuyTicketDialogListener(this));
		    builder2.setNegativeButton(R.string.cancel,
			new AlertCancelListener(this));
		    builder2.show();
		} else if (success == 3) {
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(
			getActivity());
		    builder2.setTitle(R.string.infor);
		    builder2.setMessage(Html.fromHtml(message));
		    builder2.setPositiveButton(R.string.confirm_buy,
			new BuyPrimeDialogListener(this));
		    builder2.setNegativeButton(R.string.cancel,
			new AlertCloseListener(this));
		    builder2.show();
		} else if (success == 4) {
		    new AlertDialog.Builder(getActivity())
			.setTitle(R.string.infor).setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,
			    new DeleteMemberClickListener(this))
			.show();
		} else {
		    // This branch builds its dialog on the static context rather than getActivity().
		    new AlertDialog.Builder(context)
			.setTitle(R.string.infor).setMessage(message)
			.setPositiveButton(R.string.confirm,
			    new AlertNoopListener(this))
			.show();
		}
	    }
	}
    }

    /**
     * params[0] is the recipient user sno and params[1] the message text. The result codes branch
     * like LikeTask's; on success the server's save_ment is also stored as last_talk for the next
     * Showtalk, and the refresh time keyed "f2" is saved.
     */
    public class SendTalkTask extends AsyncTask<String, String, String> {
	public final UserListFragment owner = UserListFragment.this;
	public int success, point;
	public String message;
	public String saveMent;
	public JSONObject result = null;

	@Override protected void onPreExecute() {
	    super.onPreExecute();
	    loadingDialog = LoadingDialog.show(context, true);
	}

	@Override protected String doInBackground(String... params) {

	    Map<String, String> args = new HashMap<String, String>();
	    args.put("from_user_sno", AppUtils.getMember(context, "user_sno"));
	    args.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
	    args.put("user_id", AppUtils.getMember(context, "user_id"));
	    args.put("user_login", AppUtils.getMember(context, "user_login"));
	    args.put("to_user_sno", params[0]);
	    args.put("to_message", params[1]);
	    args.put("user_device", "A");
	    ApiClient.addLangParams(context, args, "user_set_lang",
		"user_app_code", "DA1");
	    args.put("user_token", AppUtils.getUserToken(context));
	    args.put("user_tag", AppUtils.getUserTag(context));

	    result = ApiClient.requestJson(context, "app1", new StringBuilder(),
		"/core/talk_send.php", context, args);

	    try {
		if (result != null) {
		    success = result.getInt("success");
		    message = result.getString("message");
		    // save_ment is read before user_point, so if it is missing the point also stays 0
		    // while success is already set.
		    saveMent = result.getString("save_ment");
		    point = result.getInt("user_point");
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	    return null;
	}

	@Override protected void onPostExecute(String response) {
	    if (loadingDialog != null) {
		loadingDialog.dismiss();
	    }

	    if (getActivity() == null)
		return;

	    if (result == null) {
		AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
	    } else {
		if (success == 1) {
		    SharedPreferences prefs = getActivity().getSharedPreferences(
			"meldenor_talk", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("last_talk", saveMent);
		    editor.commit();

		    AppUtils.setMemberInt(context, "user_point", point);

		    if (talkDialog != null) {
			talkDialog.dismiss();
		    }
		    AppUtils.JBToast(getActivity(), message);

		    AppUtils.saveRefreshTime0(context, "f2");

		} else if (success == 2) {
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(
			getActivity());
		    builder2.setTitle(R.string.infor);
		    builder2.setMessage(Html.fromHtml(message));
		    builder2.setPositiveButton(R.string.confirm_buy,
			new BuyTicketClickListener(this));
		    builder2.setNegativeButton(R.string.cancel,
			new NoOpClickListener(this));
		    builder2.show();
		} else if (success == 3) {
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(
			getActivity());
		    builder2.setTitle(R.string.infor);
		    builder2.setMessage(Html.fromHtml(message));
		    builder2.setPositiveButton(R.string.confirm_buy,
			new BuyPrimeClickListener(this));
		    builder2.setNegativeButton(R.string.cancel,
			new CancelClickListener(this));
		    builder2.show();
		} else if (success == 4) {
		    new AlertDialog.Builder(getActivity())
			.setTitle(R.string.infor).setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,
			    new LogoutClickListener(this))
			.show();
		} else {
		    new AlertDialog.Builder(context)
			.setTitle(R.string.infor).setMessage(message)
			.setPositiveButton(R.string.confirm,
			    new CloseDialogClickListener(this))
			.show();
		}
	    }
	}
    }

    /**
     * Runs on the swipe gesture; reloadList's offline path stops the spinner itself, and
     * UserListTask stops it in onPostExecute.
     */
    @Override public void onRefresh() {

	reloadList();

    }
}
