/*
 * Sells three fixed prime passes through Google Play Billing, checked against a backend before and
 * after each Play purchase. Tapping a tile calls startPurchase. In debug mode that posts straight
 * to the result endpoint through PrimeResultTask; otherwise PrimeTryTask registers the order with
 * the server and, on success, launches the Play flow. Play reports back through purchaseListener,
 * which consumes each new purchase of a known SKU and hands the rest to BuyPrimeConsumeListener.
 * The tasks share progressDialog and billInProgress with the listener, and they store returned
 * points and prime dates in member storage. Each resume reloads the prime status with
 * TicketListTask, while NoticeTask loads an optional banner once per creation.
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

import app.listener.BuyPrimeNoInternetListener;
import app.listener.BuyPrimePendingListener;
import app.listener.BuyPrimeConsumeListener;
import app.listener.BuyPrimeBillingStateListener;
import app.listener.BuyPrimeFinishListener;
import app.listener.BuyPrimeProgressDismissListener;
import app.listener.BuyPrimeLoadDismissListener;
import app.listener.BuyPrimeLinkClickListener;
import app.listener.LocaleActivity;

import app.util.AppUtils;
import app.util.LoadingDialog;
import app.util.MemberInfoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPrime extends LocaleActivity {
	public static int PAYCODE = 120 ;
	/**
	 * Static handles set to the newest BuyPrime in onCreate; the background tasks read member data
	 * through them, so they refer to whichever instance was created last.
	 */
	public static Context context;
    public static Context mContext;
	/**
	 * Set true by startPurchase and cleared on a pending purchase or once PrimeResultTask gets a
	 * server reply; while true, onBackPressed asks before leaving.
	 */
	public Boolean billInProgress;
    public LoadingDialog loadingDialog;
    /**
     * Written by TicketListTask on its worker thread and read in onPostExecute; if the reply lacks
     * "success", it keeps its previous value.
     */
    public int loadSuccess;

	//결제관련
	public class Product {
		public String prod_id;
		public String prod_name;
		public SkuDetails sku;
		public int prod_price;
		public int prod_point;
	}
	public BillingClient billingClient;
	public ProgressDialog progressDialog;
	/**
	 * Filled in onCreate in the order prime30, prime90, prime180, which the buy1, buy2 and buy3
	 * tiles rely on when they pick by index.
	 */
	public ArrayList<Product> products = new ArrayList<Product>();
	public TextView payDateText;
	public TextView desc30Text;
	public TextView desc90Text;
	public TextView desc180Text;
	
	//공지사항
	public LinearLayout noticeLayout;
	public TextView noticeText;
	/**
	 * Notice fields are filled by NoticeTask.doInBackground and read in its onPostExecute.
	 */
	public String noticeMessage;
	public String noticeBackColor;
	public String noticeLinkUrl;
	public Boolean viewOk;
	public String noticeTitle;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buy_prime);
		context = this;
		mContext = this;

		// Notice-----------------------------------------
		noticeLayout = (LinearLayout) findViewById(R.id.layNotice);
		noticeText = (TextView) findViewById(R.id.txtNotice);

		// Starts false, so the back key behaves normally until a purchase begins.
		billInProgress = false;

		// Header----------------------
		TextView txtTitle = findViewById(R.id.txt_page_title);
		txtTitle.setText(R.string.ticket_prime);
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.lay_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final TextView txtList = (TextView) findViewById(R.id.txtRight);
		txtList.setVisibility(View.VISIBLE);
		txtList.setText(R.string.point_list);
		txtList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, TicketHistoryActivity.class) ;
				context.startActivity(intent);
			}
		});
		payDateText = (TextView) findViewById(R.id.txtNow);

		// 문의하기-----------------------------------------------------
        Button btnQna = (Button) findViewById(R.id.btnQna);
        btnQna.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the chat screen addressed to the customer center, passing a bundle under
                // the "SINHO" extra with a fixed sender number and blank profile fields.
                Bundle bundle = ApiClient.newBundle("gcm_fuser_sno", "88");
                bundle.putString("gcm_fuser_name", getString(R.string.customer_center));
                bundle.putString("gcm_fuser_age", "");
                bundle.putString("gcm_fuser_sex", "");
                bundle.putString("gcm_fuser_mind", "");
                bundle.putString("gcm_fuser_asset", "");
                bundle.putString("gcm_fuser_distance", "");
                bundle.putString("gcm_bang_sno", "");

                Intent intent = new Intent(BuyPrime.this, ChatDAactivity.class);
                intent.putExtra("SINHO", bundle);
                // CLEAR_TOP brings back an existing chat activity in the task and drops the
                // activities above it, instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        

        // 상품등록
		String[] pid = {"prime30", "prime90", "prime180"};
		int[] pprice = {65000,160000,310000};
		int[] ppoint = {30,90,180};
		String[] pname = {getString(R.string.prime30),getString(R.string.prime90),getString(R.string.prime180)};

		for (int i = 0; i < 3; i++) {
			Product p = new Product();
			p.prod_id = pid[i];
			p.prod_name = pname[i];
			p.prod_price = pprice[i];
			p.prod_point = ppoint[i];
			products.add(p);
		}
		
		
		// 프라임 30일 이용권
		RelativeLayout buy1 = (RelativeLayout) findViewById(R.id.buy1);
		TextView txt1 = (TextView) findViewById(R.id.txt1);
		txt1.setText(Html.fromHtml(getString(R.string.prime30)));
		desc30Text = (TextView) findViewById(R.id.txt1a);
        desc30Text.setText(Html.fromHtml(getString(R.string.prime30a)));

		buy1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Index 0 is prime30 because of the order of the arrays above; the same holds for
				// indexes 1 and 2 on the other tiles.
				Product purchaseProd = products.get(0);
				startPurchase(BuyPrime.this,purchaseProd);
			}
		});

		// 프라임 90일 이용권
		RelativeLayout buy2 = (RelativeLayout)findViewById(R.id.buy2);
		TextView txt2 = (TextView) findViewById(R.id.txt2);
		txt2.setText(Html.fromHtml(getString(R.string.prime90)));
		desc90Text = (TextView) findViewById(R.id.txt2a);
		desc90Text.setText(Html.fromHtml(getString(R.string.prime90a)));
		buy2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Product purchaseProd = products.get(1);
				startPurchase(BuyPrime.this,purchaseProd);
			}
		});

		// 프라임 180일 이용권
		RelativeLayout buy3 = (RelativeLayout) findViewById(R.id.buy3);
		TextView txt3 = (TextView) findViewById(R.id.txt3);
		txt3.setText(Html.fromHtml(getString(R.string.prime180)));
        desc180Text = (TextView) findViewById(R.id.txt3a);
        desc180Text.setText(Html.fromHtml(getString(R.string.prime180a)));
		buy3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Product purchaseProd = products.get(2);
				startPurchase(BuyPrime.this,purchaseProd);
			}
		});

		// 공지사항 로드
		new NoticeTask().execute();

		// purchaseListener is a field initializer, so it is already built when onCreate runs. Play
		// Billing requires enablePendingPurchases before it reports purchases that are still being
		// paid for.
		billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(purchaseListener).build();


		//통신 셋업 시작..
		billingClient.startConnection(new BuyPrimeBillingStateListener(this));
		
	} // end of [onCreate]
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    
		// When online, the prime status is refreshed. When offline, a non-cancelable dialog
		// appears whose only button is handled by BuyPrimeNoInternetListener.
		if (AppUtils.jbIsOnline(this)) {
			new TicketListTask().execute();
		} else {
			// Alert Dialog----------------------------------------------------
			new AlertDialog.Builder(this)
					.setTitle(R.string.infor)
					.setMessage(R.string.internet)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm,
							new BuyPrimeNoInternetListener(this)).show();
		} // end of [if online]

		// 미처리한 구입리스트 요청
		if (billingClient != null) {
		    billingClient.queryPurchases("inapp");
		}
	}
	


	
	//--------------------------------------------------------------------
	// 구글결제 리스너..
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
		public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
			int responseCode = result.getResponseCode() ;
			
			if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
				String orderId;
				String orderData;
				String signature;
				String prodId;
				String developerPayload;

				for (Purchase purchase: purchases) {
					if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {
					    // Only purchases not yet acknowledged are consumed and reported. Already
					    // acknowledged ones just close the dialog and show buy_mess_3.
					    if (purchase.isAcknowledged() == false) {
						    prodId = purchase.getSku() ;
						    orderId = purchase.getOrderId() ;
						    orderData = purchase.getOriginalJson() ;
						    signature = purchase.getSignature() ;
						    developerPayload = purchase.getDeveloperPayload() ;

						    // 상품검증
						    Product verProd = getProduct(prodId) ;
						    // A SKU missing from products is skipped, so that purchase is neither
						    // consumed nor reported here.
						    if (verProd==null) {
						    	 continue ;
						    }

						    // 구입건 소비 처리 후 결과는 리스너에서 처리
						    ConsumeParams consumeParams = ConsumeParams.newBuilder()
						    		.setPurchaseToken(purchase.getPurchaseToken())
						    		.build();
						    BuyPrimeConsumeListener consumeListener = new BuyPrimeConsumeListener(BuyPrime.this, verProd,
						    		prodId, orderId, orderData, signature, developerPayload);
						    // Consuming lets the same SKU be bought again. BuyPrimeConsumeListener
						    // gets every purchase field it needs to report to the server after the
						    // consume, and the progress dialog stays open until then.
						    billingClient.consumeAsync(consumeParams, consumeListener);
					    } else {
					    	if (progressDialog != null) {
					    		progressDialog.dismiss();
					    	}
							AppUtils.JBToast(BuyPrime.this, getString(R.string.buy_mess_3));
					    }
					} else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING ) {
						// A pending payment ends the in-progress state so back works again; the
						// user is told the payment will finish later.
						billInProgress = false;
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						new AlertDialog.Builder(context)
						.setTitle(R.string.infor)
						.setMessage(R.string.bill_pending)
						.setPositiveButton(R.string.confirm, new BuyPrimePendingListener(BuyPrime.this)).show();

					}
				}
			} else {
				// Cancel and other failures differ only in the toast text: buy_mess_1 for a
				// cancel, buy_mess_2 for anything else.
				if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
		  			AppUtils.JBToast(BuyPrime.this,getString(R.string.buy_mess_1));
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					AppUtils.JBToast(BuyPrime.this,getString(R.string.buy_mess_2));
				}
			}
        } 
    } ;
	
	/**
	 * Static entry point that takes the activity explicitly; each tile calls it with the matching
	 * catalog entry.
	 */
	public static void startPurchase(BuyPrime Pactivity,
			final Product product) {

		Pactivity.billInProgress = true;
		// A null product ends here with the pay_end toast and no server or Play call.
		if (product == null) {
			if (Pactivity.progressDialog != null) {
				Pactivity.progressDialog.dismiss();
			}
			AppUtils.Toast(Pactivity, Pactivity.getString(R.string.pay_end));
			return;
		}

		// In debug mode the server pre-check and the Play flow are skipped. The six arguments fill
		// product_code, product_order, product_json, product_signature, order_no and debug_mode in
		// that order, so "DA" becomes debug_mode.
		if (AppConstants.PAY_DEBUG) {
			Pactivity.progressDialog = ProgressDialog.show(Pactivity, "", Pactivity.getString(R.string.pay_ing) ,false, false);
			String prod_id = product.prod_id;
			Pactivity.new PrimeResultTask(product).execute(prod_id,
					"GPA.1234-1234-1234-1234", "test", "test", "test", "DA");
		} else {
			Pactivity.new PrimeTryTask(product).execute();
		}
	}


	/**
	 * Linear search by prod_id that returns the first match or null. prod_id is never null,
	 * because onCreate sets it from the pid array.
	 */
	public Product getProduct(String psku) {
		for (Product prod:products) {
			if (prod.prod_id.equals(psku)) {
				return prod ;
			}
		}
		return null ;
	}


	@Override
	public void onBackPressed()
	{
		 // While a purchase is running, back asks for confirmation. "exit" finishes the activity,
		 // and "bill_ahead" only closes the dialog.
		 if (billInProgress) {
     	    AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
  			builder.setTitle(R.string.confirm) ;
  			builder.setMessage(R.string.exit_bill) ;

  			builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
  			  public void onClick(DialogInterface dialog, int id) {
  				finish();
  			  }
  			})
  			.setNegativeButton(R.string.bill_ahead, new DialogInterface.OnClickListener() {
  			  public void onClick(DialogInterface dialog, int id) {
  				 // 단지 다이얼로그만 닫아준다...
  			  }
  			}) ;
  			builder.show();
		} else {
	         //기본 BACK키로 복귀
	         super.onBackPressed();			
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Pushes the cached point total into the main screen when it is active, so values saved by
		// the tasks here show up there.
		if (DAmainActivity.active) {
			int point = AppUtils.getMemberInt(context, "user_point") ;
			DAmainActivity.changeLoad(point);
		}
	}


	// 티켓리스트 로드
	public class TicketListTask extends AsyncTask<String, String, String> {
		public JSONObject response = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// 로딩창 열기
            loadingDialog = LoadingDialog.show(BuyPrime.this, true);
		}

		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String user_id = AppUtils.getMember(context, "user_id");

			HashMap args = new HashMap<>();
			args.put("user_sno", user_sno);
			args.put("user_uuid", user_uuid);
			args.put("user_id", user_id);
			// 사용자 로그인여부 기록------------------------
			ApiClient.putMemberAndValue(context,
					"user_login", args, "user_login", "user_device", "A");
			//------------------------------------------
			ApiClient.addLangParams(context,
					args, "user_set_lang",  "user_app_code", "DA1");

			String user_token = AppUtils.getUserToken(context);
			String user_tag = AppUtils.getUserTag(context);
			args.put("user_token", user_token);
			args.put("user_tag", user_tag);

			StringBuilder uri = new StringBuilder();
			// A null reply is treated as a network failure in onPostExecute.
			response = ApiClient.requestJson(
					context, "app1", uri, "/core/ticket_list.php", context, args);
			if (response != null) {
				try {
					loadSuccess = response.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String messages) {
            // 로딩창 닫기..
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

			if (response == null) {
		  			AppUtils.Toast(BuyPrime.this, getString(R.string.internet_nogood));
				return;
			}

			// All three fields are read before anything is written, so if a field is missing, the
			// text and the stored values stay unchanged.
			if (loadSuccess == 1) {
				try {
					int point = response.getInt("point_all");
					String primeDate = response.getString("user_pay_prime");
					String primeViewString = response.getString("user_pay_date_view");
					payDateText.setText(Html.fromHtml(primeViewString));
					AppUtils.setMemberInt(context, "user_point",point) ;
					AppUtils.setMember(context, "user_pay_prime",primeDate) ;
					AppUtils.setMember(context, "user_pay_date_view",primeViewString) ;

					if (AppUtils.checkLogin(context)) {
				        // Member details are refreshed only for a logged-in user.
				        new MemberInfoTask(context).execute(new String[0]);
					}
						    
					// 티켓 대신 프라임 이용기간을 출력
					DAmainActivity.changeTicket(primeViewString);					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	
	// 공지사항 로드
	public class NoticeTask extends AsyncTask<String, String, String> {
		public final BuyPrime buyPrime = BuyPrime.this;
		public JSONObject response = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String user_id = AppUtils.getMember(context, "user_id");
			String user_login = AppUtils.getMember(context, "user_login");

			HashMap args = new HashMap<>();
			args.put("user_sno", user_sno);
			args.put("user_uuid", user_uuid);
			args.put("user_id", user_id);
			args.put("user_login", user_login);
			//------------------------------
			ApiClient.putMemberAndValue(context, "user_sex", args, "user_sex", "user_device",
 "A");
			//------------------------------------------
			ApiClient.addLangParams(context,
					args, "user_set_lang",  "user_app_code", "DA1");

			String user_token = AppUtils.getUserToken(context);
			String user_tag = AppUtils.getUserTag(context);
			args.put("user_token", user_token);
			args.put("user_tag", user_tag);

			StringBuilder uri = new StringBuilder();
			response = ApiClient.requestJson(context, "app1",
					uri, "/core/bill_ticket_notice.php", context, args);
			if (response != null) {
				try {
					response.getInt("success");
					noticeMessage = response.getString("message");
					noticeBackColor = response.getString("backColor");
					noticeLinkUrl = response.getString("linkUrl");
					viewOk = response.getBoolean("viewOk");
					noticeTitle = response.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		@Override
		public void onPostExecute(String unused) {
			if (response == null) {
				return;
			}

			// viewOk stays null when the reply lacks a field read before it.
			if (Boolean.TRUE.equals(viewOk)) {
				// parseColor accepts strings such as "#RRGGBB", "#AARRGGBB" or a named color; the
				// server's backColor must follow one of these forms.
				noticeLayout.setBackgroundColor(Color
						.parseColor(noticeBackColor));
				noticeText.setText(Html.fromHtml(noticeMessage));
				// A click handler is attached only when linkUrl is non-empty.
				// BuyPrimeLinkClickListener receives this task, which holds the link through the
				// activity's fields.
				if (!noticeLinkUrl.equals("")) {
					noticeLayout
							.setOnClickListener(new BuyPrimeLinkClickListener(this));
				}
			}

		}
	}


	// 구입전 구매할 상품을 검증하게 된다.
	public class PrimeTryTask extends AsyncTask<String, String, String> {
		public final BuyPrime buyPrime = BuyPrime.this;
		public JSONObject response = null;
		public Product product ;
		public int success;
		public String orderNo;
		public String message;

		public PrimeTryTask(Product prod) {
			this.product = prod ;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This progress dialog stays open through the Play flow and is closed later by
			// purchaseListener, the consume path or PrimeResultTask.
			progressDialog = ProgressDialog.show(BuyPrime.this, "", getString(R.string.pay_ing),false, false);
		}

		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String user_pay_money = Integer.toString(product.prod_price);
			String user_pay_point = Integer.toString(product.prod_point);
			String user_pay_name = product.prod_name;

			HashMap args = new HashMap<>();
			args.put("product_code", product.prod_id);
			args.put("product_money", user_pay_money);
			args.put("product_point", user_pay_point);
			args.put("product_name", user_pay_name);
			args.put("user_sno", user_sno);
			args.put("user_uuid", user_uuid);
			args.put("pay_method", "G");// 구글
			args.put("user_device", "A");

			ApiClient.addLangParams(context, 
					args, "user_set_lang", "user_app_code", "DA1");

			String user_token = AppUtils.getUserToken(context);
			String user_tag = AppUtils.getUserTag(context);
			args.put("user_token", user_token);
			args.put("user_tag", user_tag);

			StringBuilder uri = new StringBuilder();
			response = ApiClient.requestJson(context, "app1",
					uri, "/core/buy_prime_try.php", context, args);

			if (response != null) {
				try {
					success = response.getInt("success");
					message = response.getString("message");
					orderNo = response.getString("order_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String messages) {
			if (response == null) {
				AppUtils.Toast(BuyPrime.this, getString(R.string.internet_nogood));
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return;
			}

			// If success is not 1 or order_no is empty, the server's message is shown instead, or
			// http_error when that message is empty. The dialog's button is handled by
			// BuyPrimeLoadDismissListener.
			if (success != 1 || orderNo.equals("")) {
				if (message.equals("")) {
		  			message = getString(R.string.http_error);
				}
	   		    // 실패 메시지 팝업
	   		    new AlertDialog.Builder(context)
		            	.setTitle(R.string.infor)
		            	.setMessage(message)
		                .setPositiveButton(R.string.confirm, new BuyPrimeLoadDismissListener(this))
		                .show() ;
			} else {
				// 구글에 결제 요청
		         BillingFlowParams flowParams = BillingFlowParams
		                 .newBuilder()
		                 .setSkuDetails(product.sku)
		                 .build();
		         // The outcome of the flow arrives asynchronously in purchaseListener, not here.
		         billingClient.launchBillingFlow(BuyPrime.this, flowParams);
			}

		}
	}

	// 구글 결제 후 상품권한 부여
	public class PrimeResultTask extends AsyncTask<String, String, String> {
		public final BuyPrime buyPrime = BuyPrime.this;
		public JSONObject response = null;
		public int success;
		public String message;
        public Product product ;
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		// 상품 권한 체크를 위해...
		public PrimeResultTask(Product prod) {
			this.product = prod ;
		}
		
		@Override
		public String doInBackground(String... params) {

			String user_sno = AppUtils.getMember(context, "user_sno");
			String user_uuid = AppUtils.getMember(context, "user_uuid");
			String user_pay_money = Integer.toString(product.prod_price);
			String user_pay_point = Integer.toString(product.prod_point);
			String user_pay_name =  product.prod_name;
			
			HashMap args = new HashMap<>();
			// params are read by position 0 to 5, so fewer than six arguments throw
			// ArrayIndexOutOfBoundsException.
			args.put("product_code", params[0]);
			args.put("product_order", params[1]);
			args.put("product_json", params[2]);
			args.put("product_signature", params[3]);
			args.put("order_no", params[4]);
			args.put("debug_mode", params[5]);
			args.put("product_money", user_pay_money);
			args.put("product_point", user_pay_point);
			args.put("product_name", user_pay_name);
			args.put("user_sno", user_sno);
			args.put("user_uuid", user_uuid);
			args.put("user_device","A") ;
			
			ApiClient.addLangParams(context, 
					args, "user_set_lang",  "user_app_code", "DA1");

			String user_token = AppUtils.getUserToken(context);
			String user_tag = AppUtils.getUserTag(context);
			args.put("user_token", user_token);
			args.put("user_tag", user_tag);

			StringBuilder uri = new StringBuilder();
			response = ApiClient.requestJson(context, "app1",
					uri, "/core/buy_prime_result.php", context, args);

			if (response != null) {
				try {
					success = response.getInt("success");
					message = response.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String messages) {
			// The progress dialog is closed first, whatever the reply turns out to be.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (response == null) {
				AppUtils.Toast(BuyPrime.this, getString(R.string.internet_nogood));
				return;
			}

			// A reply from the server, success or not, ends the in-progress state.
			BuyPrime.this.billInProgress = false;
			if (success == 1) {
				try {
					int point = response.getInt("point_all");
					String primeDate = response.getString("user_pay_prime");
					String primeViewString = response.getString("user_pay_date_view");

					// The values are saved before any dialog, so onPause can pass the new point
					// total to the main screen even if the user leaves at once.
					AppUtils.setMemberInt(context, "user_point",point) ;
					AppUtils.setMember(context, "user_pay_prime",primeDate) ;
					AppUtils.setMember(context, "user_pay_date_view",primeViewString) ;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// 액티비티가 너무 빨리 닫힐 경우 처리...				
			    if( isFinishing() ) {
		        	// This local message hides the message field, so only the dialog below shows
		        	// the server's text.
		        	String message = "[" + getResources().getString(R.string.app_name) + "] \n"+getResources().getString(R.string.bill_pending_ok) ;
				    Toast.makeText(BuyPrime.this, message, Toast.LENGTH_LONG).show() ;
					return ;
			    }


				new AlertDialog.Builder(context)
				.setTitle(R.string.pay_ok)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new BuyPrimeFinishListener(this))
				.show();
			} else {
				// 액티비티가 너무 빨리 닫힐 경우 처리...
			    if( isFinishing()) {
				    return ;
			    }
				
				// An empty server message is replaced with http_error before the failure dialog,
				// whose button goes to BuyPrimeProgressDismissListener.
				if (message.equals("")) {
		  			message = getString(R.string.http_error);
				}
				new AlertDialog.Builder(context)
				.setTitle(R.string.infor)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new BuyPrimeProgressDismissListener(this))
				.show();
			}

		}
	}



}
