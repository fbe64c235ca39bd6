/*
 * Runs the screen where a member buys point packages through in-app billing and sees their current
 * point balance. onCreate builds a fixed catalog of five products, ties one buy row to each,
 * starts a notice fetch and connects a billing client, and onResume refreshes the balance from the
 * server. A purchase runs through startPurchase, a server pre-check in PurchaseStartTask, the
 * billing flow, purchaseListener and handlePurchase, which consumes the purchase through
 * PurchaseConsumeListener. PurchaseVerifyTask sends the purchase data to the server and stores the
 * returned balance. The purchasePending flag, the shared progressDialog and the static context
 * fields are the state these steps share.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import app.net.ApiClient;

import app.common.AppConstants;

import app.listener.BillingListener;
import app.listener.BuyLoadClickListener;
import app.listener.BuyLoadDismissListener;
import app.listener.BuyLoadDismissProgressListener;
import app.listener.BuyLoadFinishListener;
import app.listener.BuyLoadLinkOpenListener;
import app.listener.BuyLoadProgressDismissListener;
import app.listener.LocaleActivity;
import app.listener.PurchaseConsumeListener;

import app.util.AppUtils;
import app.util.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyLoad extends LocaleActivity{

	/**
	 * Static copies of the running instance. The background tasks and dialog builders read
	 * BuyLoad.context rather than their own outer reference, so both point at whichever BuyLoad
	 * was created last.
	 */
	public static Context context;
	public static Context mContext;
	/**
	 * Shared across the purchase steps: shown by PurchaseStartTask or by the debug branch of
	 * startPurchase, and dismissed by whichever later step ends the attempt (verify result,
	 * billing failure, pending or already-acknowledged purchase).
	 */
	public ProgressDialog progressDialog;
	public LoadingDialog loadingDialog;
	public TextView pointTotalText;
	public TextView noticeText;
	public LinearLayout noticeLayout;
	/**
	 * Raw "success" value from the point query, written on the worker thread and read in
	 * onPostExecute; only 1 updates the balance.
	 */
	public int pointResult;
	/**
	 * Filled from the notice response in NoticeFetchTask.doInBackground and applied to the views
	 * in its onPostExecute.
	 */
	public String noticeMessage, noticeTitle, noticeBackColor, noticeLinkUrl;
	/**
	 * noticeVisible stays null until a response with "viewOk" is parsed. purchasePending is true
	 * from startPurchase until a verify response arrives or the purchase turns out pending, and
	 * while it is true the back key asks before leaving.
	 */
	public Boolean noticeVisible, purchasePending;
	public BillingClient billingClient;
	/**
	 * Catalog in the fixed order coin3, coin9, coin18, coin30, coin90; the buy rows pick entries
	 * by position and getProduct searches it by id.
	 */
	public ArrayList<Product> products = new ArrayList<>();

	/**
	 * Kept as fields, though onCreate fills them only from string resources.
	 */
	public TextView priceLabel1;
	public TextView priceLabel2;
	public TextView priceLabel3;
	public TextView priceLabel4;
	public TextView priceLabel5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_load);

		context = this;
		mContext = this;

		noticeLayout = (LinearLayout)findViewById(R.id.layNotice);
		noticeText = (TextView)findViewById(R.id.txtNotice);

		// Starts false so back navigation leaves directly until a purchase is started.
		purchasePending = false;

		TextView pageTitle = (TextView)findViewById(R.id.txt_page_title);
		pageTitle.setText(R.string.buy_load);

		RelativeLayout backButton = (RelativeLayout)findViewById(R.id.lay_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

        // The header's right-hand text becomes a link to the point history screen.
        TextView historyLink = (TextView)findViewById(R.id.txtRight);
		historyLink.setVisibility(View.VISIBLE);
		historyLink.setText(R.string.buy_load_history);
		historyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, PointHistoryActivity.class);
				context.startActivity(i);
			}
		});

		pointTotalText = (TextView)findViewById(R.id.txtNow);

		Button btnQna = (Button)findViewById(R.id.btnQna);
		btnQna.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a chat with the customer center: the sender name comes from resources and
				// the other profile fields are blank. FLAG_ACTIVITY_CLEAR_TOP brings an existing
				// chat activity in the task forward and closes everything above it.
				Bundle chatBundle = ApiClient.newBundle("gcm_fuser_sno", "88");
				chatBundle.putString("gcm_fuser_name", getString(R.string.customer_center));
				chatBundle.putString("gcm_fuser_age", "");
				chatBundle.putString("gcm_fuser_sex", "");
				chatBundle.putString("gcm_fuser_mind", "");
				chatBundle.putString("gcm_fuser_asset", "");
				chatBundle.putString("gcm_fuser_distance", "");
				chatBundle.putString("gcm_bang_sno", "");
				Intent intent = new Intent(BuyLoad.this, ChatDAactivity.class);
				intent.putExtra("SINHO", chatBundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});


		// Parallel arrays, where index i gives one product; for example, i=2 is coin18 priced
		// 20000 with 300 points. The loop below assumes all four arrays hold exactly five entries.
		String products[] = {"coin3", "coin9", "coin18", "coin30", "coin90"};
		int prices[] = {3300, 9900, 20000, 33000, 99000};
		int points[] = {50, 150, 300, 550, 1800};
		String texts[] = {
				getString(R.string.load100),
				getString(R.string.load200),
				getString(R.string.load500),
				getString(R.string.load1000),
				getString(R.string.load3000)
		};

		for (int i = 0; i < 5; i++) {
			Product p = new Product();
			p.prod_id = products[i];
			p.prod_name = texts[i];
			p.prod_price = prices[i];
			p.prod_point = points[i];
			this.products.add(p);
		}

		// Row n buys products.get(n-1), so the rows and the arrays above must stay in the same
		// order.
		RelativeLayout buy1 = (RelativeLayout)findViewById(R.id.buy1);
		TextView txt1 = (TextView)findViewById(R.id.txt1);
		txt1.setText(Html.fromHtml(getString(R.string.load100)));
		priceLabel1 = (TextView)findViewById(R.id.txt1a);
		priceLabel1.setText(Html.fromHtml(getString(R.string.load100a)));

		buy1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Product p = BuyLoad.this.products.get(0);
				BuyLoad.startPurchase(BuyLoad.this, p);
			}
		});

		RelativeLayout buy2 = (RelativeLayout)findViewById(R.id.buy2);
		TextView txt2 = (TextView)findViewById(R.id.txt2);
		txt2.setText(Html.fromHtml(getString(R.string.load200)));
		priceLabel2 = (TextView)findViewById(R.id.txt2a);
		priceLabel2.setText(Html.fromHtml(getString(R.string.load200a)));
		buy2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Product p = BuyLoad.this.products.get(1);
				BuyLoad.startPurchase(BuyLoad.this, p);

			}
		});

		RelativeLayout buy3 = (RelativeLayout)findViewById(R.id.buy3);
		TextView txt3 = (TextView)findViewById(R.id.txt3);
		txt3.setText(Html.fromHtml(getString(R.string.load500)));
		priceLabel3 = (TextView)findViewById(R.id.txt3a);
		priceLabel3.setText(Html.fromHtml(getString(R.string.load500a)));
		buy3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Product p = BuyLoad.this.products.get(2);
				BuyLoad.startPurchase(BuyLoad.this, p);
			}
		});

		RelativeLayout buy4 = (RelativeLayout)findViewById(R.id.buy4);
		TextView txt4 = (TextView)findViewById(R.id.txt4);
		// The two larger packages append a bonus string to their title before HTML parsing.
		txt4.setText(Html.fromHtml(getString(R.string.load1000) + getString(R.string.load1000bonus)));
		priceLabel4 = (TextView)findViewById(R.id.txt4a);
		priceLabel4.setText(Html.fromHtml(getString(R.string.load1000a)));
		buy4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Product p = BuyLoad.this.products.get(3);
				BuyLoad.startPurchase(BuyLoad.this, p);
			}
		});

		RelativeLayout buy5 = (RelativeLayout)findViewById(R.id.buy5);
		TextView txt5 = (TextView)findViewById(R.id.txt5);
		txt5.setText(Html.fromHtml(getString(R.string.load3000) + getString(R.string.load3000bonus)));
		priceLabel5 = (TextView)findViewById(R.id.txt5a);
		priceLabel5.setText(Html.fromHtml(getString(R.string.load3000a)));
		buy5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Product p = BuyLoad.this.products.get(4);
				BuyLoad.startPurchase(BuyLoad.this, p);
			}
		});

		// The notice loads once per creation, while the balance reloads on every resume.
		new NoticeFetchTask().execute();

		// enablePendingPurchases lets the billing library report purchases in PENDING state, which
		// handlePurchase treats separately; purchaseListener receives every billing flow result.
		billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases()
				.setListener(purchaseListener).build();

		// The outcome of the connection is delivered to BillingListener, not handled here.
		billingClient.startConnection(new BillingListener(this));


    }

    @Override
	public void onResume() {

		super.onResume();

		// Runs on every resume, so the balance is fetched again after returning from history, chat
		// or the billing screen. When offline, a non-cancelable dialog is shown instead, and its
		// confirm button is handled by BuyLoadDismissListener.
		if(AppUtils.jbIsOnline(this)) {
    		new PointFetchTask().execute();
    	} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.infor);
			dialog.setMessage(R.string.internet);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.confirm, new BuyLoadDismissListener(this)).show();
    	}

		if (billingClient != null) {
			billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		}

    }

    /**
     * Linear search by product id. For example, getProduct("coin18") yields the third entry, while
     * an id not in the catalog yields null.
     */
    public Product getProduct(String id)
	{
		for (Product p : this.products) {
			if (p.prod_id.equals(id)) {
				return p;
			}
		}

		return null;
	}

	/**
	 * Static entry point that takes the activity explicitly and sets purchasePending first, on
	 * every call. A null product ends with a toast. In debug mode the server pre-check and billing
	 * flow are skipped and PurchaseVerifyTask runs with fixed arguments; otherwise
	 * PurchaseStartTask begins the normal path.
	 */
	public static void startPurchase(BuyLoad ctx, Product product)
	{
		ctx.purchasePending = true;

		if (product == null) {
			if (ctx.progressDialog != null) {
				ctx.progressDialog.dismiss();
			}

			AppUtils.Toast(ctx, ctx.getString(R.string.pay_end));
		} else if (AppConstants.PAY_DEBUG == true) {
			// Shown here because PurchaseVerifyTask shows no dialog of its own, whereas
			// PurchaseStartTask shows one in onPreExecute.
			ctx.progressDialog = ProgressDialog.show(ctx, "", ctx.getString(R.string.pay_ing), false, false);

			String goodsId = product.prod_id;
			// The argument order must match PurchaseVerifyTask's params indexes 0 to 5.
			ctx.new PurchaseVerifyTask(product).execute(goodsId, "GPA.1234-1234-1234-1234", "test", "test", "test", "DA");
		} else {
			ctx.new PurchaseStartTask(product).execute();
		}
	}


	@Override
	public void onBackPressed() {
		// While a purchase is in progress, leaving needs confirmation: exit finishes the activity,
		// and the other button only closes the dialog.
		if (purchasePending) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.confirm);
			builder.setMessage(R.string.exit_bill);
			builder.setPositiveButton(R.string.exit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
			.setNegativeButton(R.string.bill_ahead,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 보유 포인트 조회
    public class PointFetchTask extends AsyncTask<String, String, String> {

    	/**
    	 * Parsed response, or null when the request failed; onPostExecute uses null to choose the
    	 * network error toast.
    	 */
    	public JSONObject result = null;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// loadingDialog is an activity field, so a second fetch replaces the reference to the
			// first dialog.
			loadingDialog = LoadingDialog.show(BuyLoad.this, true);
		}

		@Override
        public String doInBackground(String... params) {

    		HashMap<String, String> parameters = new HashMap<String, String>();

    		parameters.put("user_sno", AppUtils.getMember(BuyLoad.context, "user_sno"));
    		parameters.put("user_uuid", AppUtils.getMember(BuyLoad.context, "user_uuid"));
    		parameters.put("user_id", AppUtils.getMember(BuyLoad.context, "user_id"));

			ApiClient.putMemberAndValue(BuyLoad.context, "user_login", parameters, "user_login", "user_device", "A");
			ApiClient.addLangParams(BuyLoad.context, parameters, "user_set_lang", "user_app_code", "DA1");
    		parameters.put("user_token", AppUtils.getUserToken(BuyLoad.context));
    		parameters.put("user_tag", AppUtils.getUserTag(BuyLoad.context));
    	    // Blocking request on the worker thread. A JSONException on "success" leaves
    	    // pointResult at its value from the previous fetch.
    	    result = ApiClient.requestJson(BuyLoad.context, "app1", new StringBuilder(), "/core/point_list.php", context, parameters);
    	    if(result != null) {
    	    	try {
					pointResult = result.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
			return null;
        }


		@Override
        public void onPostExecute(String unused) {
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}

            if(result == null) {
        		AppUtils.Toast(BuyLoad.this, getString(R.string.internet_nogood));
            	return;
            }

			// Only success 1 updates the display; for example, a point_all of 1234567 is shown as
			// "1,234,567". The value is also saved as user_point and pushed to the main screen
			// when it is active.
			if(pointResult == 1) {
				try {
					int point_all = result.getInt("point_all");

					DecimalFormat df = new DecimalFormat("#,###,###");
					pointTotalText.setText(df.format(point_all));
					AppUtils.setMemberInt(BuyLoad.context, "user_point", point_all);
					if(DAmainActivity.active) {
						DAmainActivity.changeLoad(point_all);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        }
    }

	//구입 가능 체크
	public class PurchaseStartTask extends AsyncTask<String, String, String> {
		/**
		 * Public reference to the enclosing activity for objects that are handed this task.
		 */
		public final BuyLoad outer = BuyLoad.this;
		public Product product;
		public JSONObject result = null;
		public int successCode;
		public String message;
		public String orderNo;

		public PurchaseStartTask(Product product) {
			this.product = product;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This dialog stays up through the billing flow and is dismissed by the step that ends
			// the attempt, or below when the request fails.
			progressDialog = ProgressDialog.show(BuyLoad.this, "", getString(R.string.pay_ing), false, false);
		}

		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String price = Integer.toString(product.prod_price);
			String point = Integer.toString(product.prod_point);
			String prod_name = product.prod_name;

			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("product_code", product.prod_id);
			parameters.put("product_money", price);
			parameters.put("product_point", point);
			parameters.put("product_name", prod_name);
			parameters.put("user_sno", user_sno);
			parameters.put("user_uuid", user_uuid);
			parameters.put("pay_method", "G");
			parameters.put("user_device", "A");

			ApiClient.addLangParams(context, parameters, "user_set_lang", "user_app_code", "DA1");
			parameters.put("user_token", AppUtils.getUserToken(context));
			parameters.put("user_tag", AppUtils.getUserTag(context));

			// Asks the server whether this purchase may start; a positive answer carries an order
			// number.
			result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/buy_load_try.php", context, parameters);

			if (result != null) {
				try {
					successCode = result.getInt("success");
					message = result.getString("message");
					orderNo = result.getString("order_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			if(result == null) {
				AppUtils.Toast(BuyLoad.this, getString(R.string.internet_nogood));

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				// The billing flow launches only for success 1 with a non-empty order_no, using
				// the product's SkuDetails. Any other answer shows the server message, or
				// http_error when that message is empty.
				if (successCode == 1 && !orderNo.equals("")) {
					launchPurchase(BuyLoad.this, product.sku);
				} else {
					if(message.equals("")) message = getString(R.string.http_error);

					AlertDialog.Builder alertdialog = new AlertDialog.Builder(BuyLoad.context);
					alertdialog.setTitle(R.string.infor);
					alertdialog.setMessage(message);
					// The progress dialog is still open at this point; the confirm button is
					// handled by BuyLoadProgressDismissListener, which receives this task.
					alertdialog.setPositiveButton(R.string.confirm, new BuyLoadProgressDismissListener(this)).show();
				}
			}
		}
	}

	//구매완료
	public class PurchaseVerifyTask extends AsyncTask<String, String, String> {
		public final BuyLoad outer = BuyLoad.this;
		public Product product;
		public JSONObject result = null;
		public int successCode;
		public String message;

		public PurchaseVerifyTask(Product product) {
			this.product = product;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * params must hold six strings in this order: product code, billing order id, purchase
		 * JSON, signature, order number and debug mode. Fewer throws
		 * ArrayIndexOutOfBoundsException. Price, points and name come from the Product instead.
		 */
		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String price = Integer.toString(product.prod_price);
			String point = Integer.toString(product.prod_point);
			String prod_name = product.prod_name;

			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("product_code", params[0]);
			parameters.put("product_order", params[1]);
			parameters.put("product_json", params[2]);
			parameters.put("product_signature", params[3]);
			parameters.put("order_no", params[4]);
			parameters.put("debug_mode", params[5]);
			parameters.put("product_money", price);
			parameters.put("product_point", point);
			parameters.put("product_name", prod_name);
			parameters.put("user_sno", user_sno);
			parameters.put("user_uuid", user_uuid);
			parameters.put("user_device", "A");

			ApiClient.addLangParams(context, parameters, "user_set_lang", "user_app_code", "DA1");
			parameters.put("user_token", AppUtils.getUserToken(context));
			parameters.put("user_tag", AppUtils.getUserTag(context));

			result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/buy_load_result.php", context, parameters);

			if (result != null) {
				try {
					successCode = result.getInt("success");
					message = result.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// Dismissed first so that every outcome closes the progress shown when the purchase
			// started.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// On a null result purchasePending stays set, so back navigation still asks for
			// confirmation; any parsed response clears it, whether it reports success or not.
			if(result == null) {
				AppUtils.Toast(BuyLoad.this, getString(R.string.internet_nogood));
			} else {
				purchasePending = false;

				if (successCode == 1) {
					try {
						// The server returns the new total, which replaces the stored user_point
						// and updates the main screen when it is active.
						int point_all = result.getInt("point_all");
						Log.e("datexxx", String.valueOf(point_all));
						AppUtils.setMemberInt(BuyLoad.context, "user_point", point_all);
						if(DAmainActivity.active) {
							DAmainActivity.changeLoad(point_all);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// When the activity is already finishing, the success text goes out as a long
					// toast of the app name and bill_pending_ok instead of a dialog; a failure in
					// that state is dropped without any message.
					if (isFinishing()) {
						StringBuilder fmessage = ApiClient.newStringBuilder("[");

						fmessage.append(getResources().getString(R.string.app_name));
						fmessage.append("] \n"); fmessage.append(getResources().getString(R.string.bill_pending_ok));
						Toast.makeText(BuyLoad.this, fmessage.toString(), Toast.LENGTH_LONG).show();

						return;
					}
					AlertDialog.Builder alertdialog = new AlertDialog.Builder(BuyLoad.context);
					alertdialog.setTitle(R.string.pay_ok);
					alertdialog.setCancelable(false);
					alertdialog.setMessage(message);
					// Non-cancelable, so the user must press confirm, which is handled by
					// BuyLoadFinishListener.
					alertdialog.setPositiveButton(R.string.confirm, new BuyLoadFinishListener(this)).show();
				} else {
					if(isFinishing()) {
						return;
					}

					if(message.equals("")) message = getString(R.string.http_error);

					AlertDialog.Builder alertdialog = new AlertDialog.Builder(BuyLoad.context);
					alertdialog.setTitle(R.string.infor);
					alertdialog.setMessage(message);
					alertdialog.setPositiveButton(R.string.confirm, new BuyLoadDismissProgressListener(this)).show();
				}
			}
		}
	}


    /**
     * One catalog entry. prod_price and prod_point are sent as decimal strings in both server
     * requests, and sku is what PurchaseStartTask hands to the billing flow.
     */
    public class Product {
    	public String prod_id;
    	public String prod_name;
    	public int prod_point;
    	public int prod_price;
		public SkuDetails sku;
	}

    // 공지사항 가져오기
    public class NoticeFetchTask extends AsyncTask<String, String, String> {
    	public final BuyLoad outer = BuyLoad.this;

    	public JSONObject result = null;

		@Override
        public String doInBackground(String... params) {

			HashMap<String, String> parameters = new HashMap<String, String>();

    		parameters.put("user_sno", AppUtils.getMember(context, "user_sno"));
    		parameters.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
    		parameters.put("user_id", AppUtils.getMember(context, "user_id"));
    		parameters.put("user_login", AppUtils.getMember(context, "user_login"));

			ApiClient.putMemberAndValue(context, "user_sex", parameters, "user_sex", "user_device", "A");
			ApiClient.addLangParams(context, parameters, "user_set_lang", "user_app_code", "DA1");
    		parameters.put("user_token", AppUtils.getUserToken(context));
    		parameters.put("user_tag", AppUtils.getUserTag(context));
    	    // Response fields are copied into activity fields on the worker thread in the order
    	    // shown. A missing key throws JSONException and leaves every later key unread,
    	    // including viewOk and title.
    	    result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/bill_load_notice.php", context, parameters);
    	    if(result != null) {
    	    	try {
					int success = result.getInt("success");
					noticeMessage = result.getString("message");
					noticeBackColor = result.getString("backColor");
					noticeLinkUrl = result.getString("linkUrl");
					noticeVisible = result.getBoolean("viewOk");
					noticeTitle = result.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
			return null;
        }

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
        public void onPostExecute(String unused) {

            // A null result, or a "viewOk" that is false or was never read, leaves the notice
            // layout in its layout-defined visibility.
            if(result == null || !Boolean.TRUE.equals(noticeVisible)) {
            	return;
            } else {
            	noticeLayout.setVisibility(View.VISIBLE);
            	// backColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; the
            	// message is rendered as HTML.
            	noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
            	noticeText.setText(Html.fromHtml(noticeMessage));

            	// The banner becomes clickable only when linkUrl is non-empty, and the click is
            	// handled by BuyLoadLinkOpenListener.
            	if(!noticeLinkUrl.equals("")) {
                	noticeLayout.setOnClickListener(new BuyLoadLinkOpenListener(this));
            	}
            }

        }
    }


	/**
	 * Receives the result of each billing flow started by launchPurchase. An OK response with a
	 * purchase list hands each purchase to handlePurchase. Any other response ends the attempt:
	 * the progress dialog closes, and the toast is buy_mess_1 for a user cancel or buy_mess_2 for
	 * every other code.
	 */
	public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {

		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				String message =  getString(R.string.buy_mess_2);
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
					message =  getString(R.string.buy_mess_1);
				}
				AppUtils.JBToast(BuyLoad.this, message);
			}
		}
	};

	/**
	 * Builds flow parameters from the SkuDetails and starts the billing flow on the given
	 * activity; the result arrives asynchronously in purchaseListener, not here.
	 */
	private static void launchPurchase(BuyLoad ctx, SkuDetails sku) {
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(sku)
				.build();

		// Launch the billing flow
		ctx.billingClient.launchBillingFlow(ctx, flowParams);
	}

	/**
	 * Handles one purchase according to its state. A purchased, unacknowledged purchase is matched
	 * to a catalog product and consumed, with its data handed to PurchaseConsumeListener. An
	 * already acknowledged one closes progress and shows buy_mess_3. A pending one clears the flag
	 * and shows an information dialog. Other states are ignored.
	 */
	private void handlePurchase(Purchase purchase) {

		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged()) {
				//정상결제완료냐?
				String productId = purchase.getSku();
				String orderId = purchase.getOrderId();
				String purchaseData = purchase.getOriginalJson();
				String signature = purchase.getSignature();
				String developerPayload = purchase.getDeveloperPayload();

				Product product = getProduct(productId);
				// A SKU that is not in the catalog returns without consuming, leaving the purchase
				// as it is.
				if (product == null) {
					//실패
					return;
				}
				// Consuming by purchase token makes the SKU purchasable again; the listener
				// receives the consume result together with the purchase details.
				ConsumeParams consumeParams = ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

				PurchaseConsumeListener listener = new PurchaseConsumeListener(this,
						product, productId, orderId, purchaseData, signature, developerPayload);
				billingClient.consumeAsync(consumeParams, listener);
			} else {
				//이미 처리되었다.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				String message = getString(R.string.buy_mess_3);
				AppUtils.JBToast(this, message);
			}
		} else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			// A pending payment clears the flag, so back navigation no longer asks for
			// confirmation.
			purchasePending = false;

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			new AlertDialog.Builder(context)
				.setTitle(R.string.infor)
				.setMessage(R.string.bill_pending)
				.setPositiveButton(R.string.confirm, new BuyLoadClickListener(this))
				.show();
		}
	}
}
