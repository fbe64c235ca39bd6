/*
 * Shows locally stored gift items in a grid and sends a chosen gift to the server. loadGifts reads
 * rows through GiftDao, copies them into the list that GiftAdapter draws, and shows the info
 * layout only when that list is empty. PurchaseTask posts member data plus six positional
 * parameters to "/core/gift_send.php", then picks a toast, a dialog or a finished activity from
 * the returned success code. The static context is set in onCreateView, so the view must exist
 * before loadGifts or PurchaseTask runs. The response fields are written in doInBackground and
 * read in onPostExecute.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

import net.meldenor.aos.R;

import app.db.GiftDao;
import app.model.GiftItem;
import app.net.ApiClient;
import app.util.AppUtils;
import app.util.LoadingDialog;

/**
 * 아이템샵
 */
public class PurchaseFragment extends Fragment {

	/**
	 * Set in onCreateView and read by loadGifts and PurchaseTask, so both depend on the view
	 * having been created first.
	 */
	public static Context		context;

	/** 상품 목록 */
	public LinearLayout infoLayout;
	public GridView gridView;
	public GiftAdapter adapter;
	/**
	 * gifts is the same list instance that GiftAdapter holds, so adding to it and then calling
	 * notifyDataSetChanged refreshes the grid.
	 */
	public List<GiftItem> gifts;

	/** 서버 연동 **/
	public JSONObject response = null;

	/** Flags **/
	public static Boolean flagLogin = false;

    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    public LoadingDialog progressDialog;	// 프로세스 다이얼로그

	// 선물 시 사용할 변수
	public String toUserSno;
	/**
	 * toUserSno and toBangSno are filled from the fragment arguments in onCreate; a missing key
	 * leaves the field null.
	 */
	public String toBangSno;
	/**
	 * giftCode, message, successCode and giftImage are written by doInBackground from the
	 * response. If parsing throws partway, keys read before the failing one keep their new values
	 * and the rest keep earlier ones; on a first run that is message "" and successCode 0, which
	 * lands in the default branch.
	 */
	public String giftCode;
	public String message="";
	public int successCode;
	public String giftImage;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getArguments must return a bundle here, since it is dereferenced without a check.
		Bundle bundle	= getArguments();
		toUserSno		= bundle.getString("to_user_sno");
		toBangSno 		= bundle.getString("to_bang_sno");
		// flagLogin is static, so the latest fragment to be created sets it for every instance.
		flagLogin		= AppUtils.checkLogin( getActivity() );

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		ViewGroup rootView= (ViewGroup)inflater.inflate(R.layout.da_gift_fragment, container, false);

		// context must be set before loadGifts, which passes it to GiftDao.
		context = getActivity();

		LinearLayout lay_list	= (LinearLayout) rootView.findViewById(R.id.lay_list);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);


		gridView = (GridView)rootView.findViewById(R.id.list);

		// 상품 로드
		loadGifts();


		return rootView;
	}


	// 상품 목록 로딩
	public final void loadGifts() {

		// Each call makes a new list and adapter, so onRefresh replaces the items instead of
		// appending duplicates.
		gifts = new ArrayList();
		adapter = new GiftAdapter(getActivity(), gifts);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PurchaseItemClickListener(this));

		// DB에서 상품 목록 불러오기
		GiftDao gd = new GiftDao(context);
		ArrayList<GiftItem> list = gd.getDataList();
		// The DAO is released before the loop, which uses only the returned list; the list must be
		// non-null for size() below.
		gd.onDestroy();

		if(list.size() > 0) {

			GiftItem ii;
			for(int i =0; i < list.size(); i++) {

				// Each database row is copied field by field into a fresh GiftItem, carrying
				// price, code, name, image and gift flag.
				ii = new GiftItem();
				ii.set_iprice( list.get(i).iprice );
				ii.set_icode( list.get(i).icode );
				ii.set_iname(list.get(i).iname);
				ii.set_iimage(list.get(i).iimage);
				ii.set_igift	(list.get(i).igift);

				gifts.add(ii);
			}
			// With one or more rows the info layout is hidden; with zero rows it is shown and the
			// grid stays empty.
			infoLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}else {
			infoLayout.setVisibility(View.VISIBLE);
		}
	}


	// 리스트 갱신
	public void onRefresh() {
		loadGifts();
	}


	public class GiftAdapter extends BaseAdapter {

		public Activity activity;
		public List<GiftItem> gifts;

		public GiftAdapter(Activity activity, List<GiftItem> gifts) {
			this.activity = activity;
			this.gifts = gifts;
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int location) {
			return gifts.get(location);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids change whenever the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder;
			// A new row is inflated only when none is recycled; its views are cached in a
			// ViewHolder tag so reused rows skip findViewById.
			if(row == null){
				LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = mInflater.inflate(R.layout.da_row_gift, null);
				holder = new ViewHolder();

				holder.nameView	= (TextView)row.findViewById(R.id.txtName);
				holder.imageView	= (ImageView)row.findViewById(R.id.imgFile);
				holder.pointView = (TextView)row.findViewById(R.id.txtPoint);

				row.setTag	(holder);
			}else{
				holder = (ViewHolder) row.getTag();
			}

			GiftItem item = gifts.get(position);
			Picasso.get().load(item.get_iimage()).into(holder.imageView);

			holder.nameView.setText(item.get_iname());

			// Locale.US gives comma grouping, so a price of 12345 shows as "12,345" followed by a
			// space and the R.string.load text.
			String nprice =NumberFormat.getNumberInstance(Locale.US).format(item.get_iprice()) ;

			holder.pointView.setText(nprice+" "+(getString(R.string.load)));

			return row;
		}

		public class ViewHolder{
			public ImageView imageView;
			public TextView  nameView, pointView;
		}
	}



	// 선물 전송 처리 클래스
	public class PurchaseTask extends AsyncTask<String, Integer, String> {
		/**
		 * fragment and owner both refer to the same enclosing PurchaseFragment.
		 */
		public final PurchaseFragment fragment = PurchaseFragment.this;
		public final PurchaseFragment owner = PurchaseFragment.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This runs on the UI thread before doInBackground and uses the static context.
			progressDialog = LoadingDialog.show(context, true);
		}

		@Override
		public String doInBackground(String... params) {

			HashMap<String, String> postDataParams = new HashMap<>();

			postDataParams.put("user_sno",	AppUtils.getMember(context, "user_sno"));
			postDataParams.put("user_uuid",	AppUtils.getMember(context, "user_uuid"));
			postDataParams.put("user_id",	AppUtils.getMember(context, "user_id"));
			postDataParams.put("user_login",	AppUtils.getMember(context, "user_login"));

			// params are positional: to_user_sno, gift_code, gift_name, gift_point, gift_image,
			// bang_sno. A caller passing fewer than six values throws
			// ArrayIndexOutOfBoundsException.
			postDataParams.put("to_user_sno",	params[0]);
			postDataParams.put("gift_code",	params[1]);
			postDataParams.put("gift_name",		params[2]);
			postDataParams.put("gift_point",		params[3]);
			postDataParams.put("gift_image",		params[4]);
			postDataParams.put("bang_sno",		params[5]);

			postDataParams.put("user_device", "A");
			ApiClient.addLangParams( context, postDataParams, "user_set_lang", "user_app_code", "DA1");

			postDataParams.put("user_token", AppUtils.getUserToken( context ));
			postDataParams.put("user_tag", AppUtils.getUserTag( context ));
			// The result is kept in the response field because onPostExecute reads it from there,
			// not from the returned value.
			response = ApiClient.requestJson( context, "app1", new StringBuilder(), "/core/gift_send.php" , context, postDataParams);

			if(response != null) {
				try {
					successCode = response.getInt("success");
					message = response.getString("message");
					giftCode = response.getString("giftCode");
					giftImage = response.getString("giftImage");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The returned string is always null; onPostExecute works only from the fields set
			// above.
			return null;
		}


		@Override
		public void onPostExecute(String result) {
			AlertDialog.Builder alertDialog;
			if(progressDialog != null){ progressDialog.dismiss(); }

			// A null response means the request produced nothing, so a network message is shown
			// and no code is checked.
			if (response == null) {
				AppUtils.Toast(getActivity(), getString(R.string.internet_nogood) );
			}else{

				switch(successCode) {

					// On success the host activity receives the message, gift code and image as
					// RESULT_OK extras and then finishes.
					case 1:
						AppUtils.JBToast( getActivity(),  getString(R.string.gift_send_ok));
						Intent data = new Intent();
						data.putExtra("giftMess", message);
						data.putExtra("giftCode", giftCode);
						data.putExtra("giftImage", giftImage);
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.e_none, R.anim.s_down);

						return;

					// Codes 2 and 7 render message as HTML with buy and cancel buttons, handing
					// this task to the respective listeners.
					case 2:
						alertDialog =  new AlertDialog.Builder(getActivity());
						alertDialog.setTitle(R.string.infor);
						alertDialog.setMessage(Html.fromHtml(message));
						alertDialog.setPositiveButton(R.string.confirm_buy, new PurchaseBuyTicketListener(this) );
						alertDialog.setNegativeButton(R.string.cancel, new DismissClickListener(this));
						alertDialog.show();
						break;

					// Code 4 cannot be dismissed with back, so the only way out is the confirm
					// button's listener.
					case 4:
						alertDialog = new AlertDialog.Builder( getActivity() )
								.setTitle(R.string.infor)
								.setMessage(message)
								.setCancelable(false)
								.setPositiveButton(R.string.confirm, new LogoutExitClickListener(this));

						alertDialog.show();
						break;

					case 7:
						alertDialog =  new AlertDialog.Builder(getActivity());
						alertDialog.setTitle(R.string.infor);
						alertDialog.setMessage(Html.fromHtml(message));
						alertDialog.setPositiveButton(R.string.confirm_buy, new BuyLoadClickListener(this) );
						alertDialog.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this));
						alertDialog.show();
						break;

					// Any other code, such as 0, 3 or 5, shows the plain message with a single
					// confirm button.
					default :
						alertDialog = new AlertDialog.Builder( context )
								.setTitle(R.string.infor)
								.setMessage(message)
								.setPositiveButton(R.string.confirm, new DismissClickListener(this) );
						alertDialog.show();
						break;
				}

			}

		}
	}


}
