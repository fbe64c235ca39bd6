/*
 * Sells five fixed ticket products through Google Play Billing and keeps the member's ticket and
 * point status in step with a backend server. onCreate builds the product list and buy buttons,
 * starts NoticeTask and connects a BillingClient; onResume reloads the member's status with
 * TicketListTask and queries in-app purchases. Tapping a buy button calls startPurchase. In debug
 * mode it posts an order straight to the server through PurchaseResultTask; otherwise
 * PurchaseTryTask asks the server for an order number and then launches the billing flow, whose
 * result reaches purchaseListener. The inActive flag marks a purchase in progress so that
 * onBackPressed asks before leaving, and the tasks, listeners and dialogs share state through the
 * activity's public fields and the static context.
 */
package net.meldenor.aos.a9;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import app.listener.BuyPrimeDialogListener;
import app.listener.BuyTicketBillingListener;
import app.listener.BuyTicketCancelListener;
import app.listener.BuyTicketConsumeListener;
import app.listener.BuyTicketDismissListener;
import app.listener.BuyTicketFinishListener;
import app.listener.BuyTicketLinkListener;
import app.listener.BuyTicketNoOpListener;
import app.listener.BuyTicketProceedListener;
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

public class BuyTicket extends LocaleActivity {
    /**
     * Both fields are assigned this activity in onCreate and are used by the tasks, dialogs and
     * listeners as their Context. Because they are static, they always refer to the most recently
     * created BuyTicket instance.
     */
    public static Context context,mContext;
    public static int PAYCODE = 120;

    /**
     * Shown by PurchaseTryTask.onPreExecute or by the debug branch of startPurchase, and dismissed
     * at every end of a purchase: billing success or error, cancel, pending state, or
     * PurchaseResultTask finishing. The null checks cover paths where no dialog was ever shown.
     */
    public ProgressDialog progressDialog;
    /**
     * Shown only while TicketListTask runs and dismissed in its onPostExecute.
     */
    public LoadingDialog loadingDialog;

    // product mng.
    public ArrayList<Product> products = new ArrayList<>();

    // Public notice box for announcement
    public String nBackColor, nMessage,nLinkUrl, nTitle;
    /**
     * Filled by NoticeTask.doInBackground together with the n* strings above. When it is true,
     * onPostExecute paints layNotice with nBackColor and nMessage, and attaches a link handler if
     * nLinkUrl is non-empty.
     */
    public Boolean nOk;
    public LinearLayout layNotice;
    public TextView txtNotice;

    // buy layout
    public RelativeLayout buy0Layout;
    public RelativeLayout buy1Layout;
    public RelativeLayout buy2Layout;
    public RelativeLayout buy3Layout;
    /**
     * Once NoticeTask finishes, buy0Layout and buy4Layout are never both visible: pay_nation "Y"
     * shows buy4 and hides buy0, and any other value does the reverse.
     */
    public RelativeLayout buy4Layout;

    /**
     * Which of these three images receives the label1 and label2 drawables, and which is hidden,
     * depends on pay_nation in NoticeTask.onPostExecute.
     */
    public ImageView lbl0Image;
    public ImageView lbl1Image;
    public ImageView lbl2Image;

    // buy option display
    public TextView txt0,txt1,txt2,txt3,txt4;
    /**
     * Second text line for each option, set from the buyNNa string resources in onCreate.
     */
    public TextView txt_0a,txt_1a,txt_2a,txt_3a,txt_4a;

    // Boolean pay activity
    public Boolean inActive;
    /**
     * Holds the success code from the last TicketListTask response and is read in its
     * onPostExecute. If the response has no "success" key, the field keeps its earlier value (0 at
     * start), so nothing is updated.
     */
    public int mSuccess;
    /**
     * Displays user_pay_date_view as HTML after TicketListTask succeeds.
     */
    public TextView txtNow;

    /**
     * Built in onCreate with purchaseListener as its purchases listener, so every billing flow
     * started from this screen reports back through that listener.
     */
    public BillingClient billingClient;


    // 리스너, 부속 클래스 정의
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() { // 구글 결제 후 결과를 받는 부분
        // Receives the outcome of launchBillingFlow. Only response code OK with a non-null list
        // walks the purchases. USER_CANCELED and every other code dismiss progressDialog and show
        // different toasts (buy_mess_1 and buy_mess_2).
        @Override
        public void onPurchasesUpdated(BillingResult purchaseResult, List<Purchase> list) {

            // 구글결제 성공코드(0) 일 때
            if ((purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && list != null) {

                // Each purchase is handled by its state. PURCHASED and PENDING have branches; any
                // other state is passed over with no dialog change.
                for (final Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        // 아직 확인되지 않은 구매만 처리
                        if (!purchase.isAcknowledged()) {
                            // These five values are captured here and handed, together with the
                            // product, to BuyTicketConsumeListener, which receives the consume
                            // result.
                            String productCode = purchase.getSku();
                            String orderNo = purchase.getOrderId();
                            String purchaseData = purchase.getOriginalJson();
                            String purchaseSign = purchase.getSignature();
                            String orderNo2 = purchase.getDeveloperPayload();
                            // Matches the purchased SKU against prod_id. Example: SKU "tic90"
                            // resolves to products.get(2).
                            final Product product = getProduct(productCode);

                            // A SKU that is not among the five local products is skipped: it is
                            // not consumed, and progressDialog is left as it is.
                            if (product == null)
                                continue;
                            // 구매를 소비(consume)
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            // Consuming the purchase is what lets the same one-time Play product
                            // be bought again; the result arrives asynchronously in the listener.
                            BuyTicketConsumeListener billingFlowParams = new BuyTicketConsumeListener(BuyTicket.this, product, productCode, orderNo, purchaseData, purchaseSign, orderNo2);
                            billingClient.consumeAsync(consumeParams, billingFlowParams);

                        }
                        else {
                            // 이미 확인된 구매
                            if (progressDialog != null)
                                progressDialog.dismiss();

                            // A purchase that is already acknowledged only gets a toast. Nothing
                            // is consumed or sent to the server.
                            AppUtils.JBToast(BuyTicket.this, getString(R.string.buy_mess_3));
                        }

                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // payment가 pending 상태일 경우
                        inActive = false;

                        // inActive is cleared first, so the back button no longer prompts while
                        // the payment is pending; the user is then told the payment is pending.
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // Uses the static context, i.e. the latest BuyTicket instance.
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.infor)
                                .setMessage(R.string.bill_pending)
                                .setPositiveButton(R.string.confirm, new BuyTicketNoOpListener(BuyTicket.this))
                                .show();
                    }

                }

            }
            else if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // The user backed out of the Play dialog, so only a cancel toast is shown.
                if (progressDialog != null)
                    progressDialog.dismiss();
                AppUtils.JBToast(BuyTicket.this, getString(R.string.buy_mess_1));
            }
            else {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Any other response code, or OK with a null list, ends up here.
                AppUtils.JBToast(BuyTicket.this, getString(R.string.buy_mess_2));
            }
        }
    };



    /**
     * One sellable ticket. prod_id must equal the Play SKU string, because getProduct matches
     * purchase.getSku() against it. prod_price and prod_point are sent to the server as decimal
     * strings by both purchase tasks, and sku is what PurchaseTryTask passes to BillingFlowParams.
     */
    public class Product {
        public String prod_id;
        public String prod_name;
        public int prod_price;
        public int prod_point;
        public SkuDetails sku;
    }

    /* Start purchase of a product
    inActive true: purchase in progress / false: purchase ended */

    public static void startPurchase(BuyTicket activity, Product product) {
        // Set before anything else, so onBackPressed asks for confirmation until a pending state
        // or a PurchaseResultTask answer clears it.
        activity.inActive = true;

        // With no product, the dialog is dismissed and the user is told payment has ended.
        if (product == null) {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            AppUtils.Toast(activity, activity.getString(R.string.pay_end));

        } else {
            // Now payment start
            if (AppConstants.PAY_DEBUG) {
                // debug mode: send a test order without Google billing
                activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.pay_ing), false, false);
                // In debug mode no Play flow runs. A non-cancelable progress dialog is shown and
                // the six strings go straight to PurchaseResultTask.
                String pID = product.prod_id;

                // The positional arguments map, in order, to product_code, product_order,
                // product_json, product_signature, order_no and debug_mode in
                // PurchaseResultTask.doInBackground.
                activity.new PurchaseResultTask(product).execute(pID, "GPA.1234-1234-1234-1234", "test", "test", "test", "DA");
            } else {
                // Purchase try request start
                activity.new PurchaseTryTask(product).execute();

            }
        }
    }
    /**
     * Wires the views and click handlers, builds the products, and then starts NoticeTask and the
     * billing connection. TicketListTask is not started here because onResume, which always
     * follows onCreate, starts it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_ticket);

        // Set before any task or listener is created, since all of them read context.
        context = this;
        mContext = this;

        layNotice = findViewById(R.id.layNotice);
        txtNotice = findViewById(R.id.txtNotice);
        // inActive is a Boolean object that onBackPressed unboxes, so it must be non-null before
        // the first back press.
        inActive = false;

        TextView titleBar = findViewById(R.id.txt_page_title);
        titleBar.setText(R.string.ticket_bill);

        // back button define
        RelativeLayout backLayout = findViewById(R.id.lay_back);
        // Routing the on-screen back button through onBackPressed keeps the in-purchase
        // confirmation prompt for both back paths.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // 우 상단 리스트 보여주기
        TextView txtTicketSet = findViewById(R.id.txtRight);
        txtTicketSet.setVisibility(View.VISIBLE);
        txtTicketSet.setText(R.string.point_list);
        txtTicketSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ticket history screen from the top-right text.
                Intent intent = new Intent(BuyTicket.context, TicketHistoryActivity.class);
                BuyTicket.context.startActivity(intent);
            }
        });

        // customer center chat button
        txtNow = findViewById(R.id.txtNow);
        Button btnQna = findViewById(R.id.btnQna);
        btnQna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chat partner data for ChatDAactivity
                Bundle sinho = ApiClient.newBundle("gcm_fuser_sno", "88");

                sinho.putString("gcm_fuser_name", getString(R.string.customer_center)); //상대방 이름
                sinho.putString("gcm_fuser_age", ""); //상대방 나이
                sinho.putString("gcm_fuser_sex", "");       //상대방 성별
                sinho.putString("gcm_fuser_mind", "");
                sinho.putString("gcm_fuser_asset", "");
                sinho.putString("gcm_fuser_distance", "");
                sinho.putString("gcm_bang_sno", "");

                Intent intent = new Intent(BuyTicket.this, ChatDAactivity.class);
                intent.putExtra("SINHO", sinho); // sender data
                // With CLEAR_TOP, if ChatDAactivity is already in the task, the activities above
                // it are closed and that instance is reused.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Parallel arrays: the same index x across all four forms one product. For example, x=2
        // gives id "tic90", price 80000, points 90 and name buy90. The order matters because the
        // click handlers fetch products by fixed indices 0–4.
        String[] ids = {"tic10", "tic30", "tic90", "tic180", "tic365"};
        int[] prices = {11000, 33000, 80000, 150000, 290000};
        int[] points = {7,30,90,180,365};
        String[] names = {getString(R.string.buy10), getString(R.string.buy30), getString(R.string.buy90), getString(R.string.buy180), getString(R.string.buy365),};

        // The bound 5 matches the length of every array; products ends up with exactly five
        // entries in array order.
        for (int x=0; x < 5; x++) {
            Product product = new Product();
            product.prod_id = ids[x];
            product.prod_name = names[x];
            product.prod_price = prices[x];
            product.prod_point = points[x];
            products.add(product);
        }

        lbl0Image = (ImageView) findViewById(R.id.img0);
        lbl1Image = (ImageView) findViewById(R.id.img1);
        lbl2Image = (ImageView) findViewById(R.id.img2);

        // 옵션 0 = 7일
        buy0Layout = (RelativeLayout) findViewById(R.id.buy0);
        txt0 = (TextView) findViewById(R.id.txt0);
        // The strings are parsed with Html.fromHtml, so the resources may contain HTML markup.
        txt0.setText(Html.fromHtml(getString(R.string.buy10)));
        txt_0a = findViewById(R.id.txt0a);
        txt_0a.setText(Html.fromHtml(getString(R.string.buy10a)));
        buy0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the "tic10" product built in the loop above.
                Product itemObj = products.get(0); // index 0
                startPurchase(BuyTicket.this, itemObj);
            }
        });

        // 옵션 1 = 30일
        buy1Layout = (RelativeLayout) findViewById(R.id.buy1);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt1.setText(Html.fromHtml(getString(R.string.buy30)));
        txt_1a = findViewById(R.id.txt1a);
        txt_1a.setText(Html.fromHtml(getString(R.string.buy30a)));
        buy1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product itemObj = products.get(1); // index 1
                startPurchase(BuyTicket.this, itemObj);
            }
        });

        // 옵션 2 = 90일
        buy2Layout = (RelativeLayout) findViewById(R.id.buy2);
        txt2 = (TextView) findViewById(R.id.txt2);
        // Options 2 to 4 also append their bonus string to the first line.
        txt2.setText(Html.fromHtml(getString(R.string.buy90)+getString(R.string.buy90bonus)));
        txt_2a = findViewById(R.id.txt2a);
        txt_2a.setText(Html.fromHtml(getString(R.string.buy90a)));
        buy2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product itemObj = products.get(2); // index 2
                startPurchase(BuyTicket.this, itemObj);
            }
        });

        // 옵션 3 = 180일
        buy3Layout = (RelativeLayout) findViewById(R.id.buy3);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt3.setText(Html.fromHtml(getString(R.string.buy180)+getString(R.string.buy180bonus)));
        txt_3a = findViewById(R.id.txt3a);
        txt_3a.setText(Html.fromHtml(getString(R.string.buy180a)));
        buy3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product itemObj = products.get(3); // index 3
                startPurchase(BuyTicket.this, itemObj);
            }
        });

        // 옵션 4 = 365일
        buy4Layout = (RelativeLayout) findViewById(R.id.buy4);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt4.setText(Html.fromHtml(getString(R.string.buy365)+getString(R.string.buy365bonus)));
        txt_4a = findViewById(R.id.txt4a);
        txt_4a.setText(Html.fromHtml(getString(R.string.buy365a)));
        buy4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product itemObj = products.get(4); // index 4
                startPurchase(BuyTicket.this, itemObj);
            }
        });

        // notice and pay_nation request
        new NoticeTask().execute();

        // Google BillingClient in-app billing init
        billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(purchaseListener).build();
        // The connection is asynchronous; its outcome goes to BuyTicketBillingListener, which
        // receives this activity.
        billingClient.startConnection(new BuyTicketBillingListener(this));

    }

    /**
     * Linear search through products that returns the first product whose prod_id equals
     * productCode, or null if none matches. prod_id is the receiver of equals, so it must never be
     * null; a null productCode simply finds no match.
     */
    public Product getProduct(String productCode) {
        for (Product product : products) {
            if (product.prod_id.equals(productCode)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Fetches the member's current points and ticket period from the server, stores them in member
     * data, and shows the period in txtNow.
     */
    public class TicketListTask extends AsyncTask<String, Void, Object> {
        // Initiated Json Object
        public JSONObject result = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request and shows the shared loadingDialog.
            loadingDialog = LoadingDialog.show(BuyTicket.this, true);
        }

        @Override
        public Object doInBackground(String... str_obj) {

            // parameter set for post transfer.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));

            ApiClient.putMemberAndValue(context, "user_login", params, "user_login", "user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // A null result means the request failed; onPostExecute reports that as a bad
            // connection.
            result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/ticket_list.php", context, params);

            // Success result code (for param usage at post evt)
            if (result != null) {
                try {
                    // Written on the background thread and read in onPostExecute; AsyncTask makes
                    // doInBackground's writes visible there.
                    mSuccess = result.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object unused) {
            if (loadingDialog != null) loadingDialog.dismiss();

            // JSON Error Case
            if (result == null) {
                AppUtils.Toast(BuyTicket.this, getString(R.string.internet_nogood));
            } else {
                // Only success code 1 updates the screen. Any other code changes nothing and shows
                // no message.
                if (mSuccess == 1) {
                    try {
                        // The three values are read in order, so a missing key stops the rest,
                        // including the txtNow update and the stored member values.
                        int userPoint = result.getInt("point_all");
                        String userPayDate = result.getString("user_pay_prime");
                        String userPayDateView = result.getString("user_pay_date_view");
                        txtNow.setText(Html.fromHtml(userPayDateView));

                        // Setting member pay data
                        AppUtils.setMemberInt(context, "user_point", userPoint);
                        AppUtils.setMember(context, "user_pay_prime", userPayDate);
                        AppUtils.setMember(context, "user_pay_date_view", userPayDateView);

                        // After the values are stored, a logged-in member also gets a
                        // MemberInfoTask refresh, and the main activity's ticket text is updated.
                        if (AppUtils.checkLogin(context)) new MemberInfoTask(context).execute();

                        // update ticket text at main activity
                        DAmainActivity.changeTicket(userPayDateView);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, including after the Play billing UI
     * closes, so the status shown is reloaded each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppUtils.jbIsOnline(this)) {
            new TicketListTask().execute();
        } else {
            // Offline: this non-cancelable dialog leaves only the confirm button, which goes to
            // BuyTicketFinishListener.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.infor)
                    .setMessage(R.string.internet)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new BuyTicketFinishListener(this))
                    .show();
        }

        if (billingClient!=null) {
            // query in-app purchases
            billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }

    /**
     * While inActive is true, leaving asks first. "Exit" finishes the activity; the other button
     * does nothing, so the dialog just closes and the purchase screen stays.
     */
    @Override
    public void onBackPressed() {
        // pay Exception Handling
        if (inActive) {
            AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
            exitAlert.setTitle(R.string.confirm);
            exitAlert.setMessage(R.string.exit_bill);

            exitAlert.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { //yes
                    BuyTicket.this.finish();
                }
            }).setNegativeButton(R.string.bill_ahead, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {  //no = stay..
                }
            });
            exitAlert.show();
        } else {
            // When no purchase is in progress, the default back behavior applies.
            super.onBackPressed();
        }
    }

    // purchase try request
    public class PurchaseTryTask extends AsyncTask<String, Void, Object> {
        public final BuyTicket outer = BuyTicket.this;

        public JSONObject result = null;
        public Product product;
        public int successValue;
        public String message;

        public PurchaseTryTask(Product product) {
            this.product = product;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so it stays up through the billing flow until
            // purchaseListener or an error path dismisses it.
            progressDialog = ProgressDialog.show(BuyTicket.this, "", getString(R.string.pay_ing), false, false);
        }

        @Override
        public Object doInBackground(String... str_obj) {
            String userSNO = AppUtils.getMember(context, "user_sno");
            String userID = AppUtils.getMember(context, "user_uuid");
            String prodPrice = Integer.toString(product.prod_price);
            String prodPoint = Integer.toString(product.prod_point);
            String prodName = product.prod_name;

            HashMap<String, String> params = new HashMap<>();
            // The product's id, price, points and name are sent so the server can create the
            // order.
            params.put("product_code", product.prod_id);
            params.put("product_money", prodPrice);
            params.put("product_point", prodPoint);
            params.put("product_name", prodName);
            params.put("user_sno", userSNO);
            params.put("user_uuid", userID);
            params.put("pay_method", "G");
            params.put("user_device", "A");

            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/buy_ticket_try.php", context, params);

            // perform result code Success at last result
            if (result != null) {
                try {
                    // The keys are read in this order, so a response missing "message" still has
                    // its success code, but orderNo stays unset.
                    successValue = result.getInt("success");
                    message = result.getString("message");
                    orderNo = result.getString("order_no");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Declared here but written in doInBackground above.
         */
        public String orderNo;
        @Override
        public void onPostExecute(Object unused) {

            if (result == null) {
                AppUtils.Toast(BuyTicket.this, getString(R.string.internet_nogood));
                if (progressDialog != null)
                    progressDialog.dismiss();
            } else {
                // Success 1 with a non-empty order number launches the Play flow for product.sku;
                // the result is delivered to purchaseListener, not here.
                if (successValue == 1 && !orderNo.equals("")) {
                    // launch Google billing if orderNo created
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(product.sku).build();
                    billingClient.launchBillingFlow(BuyTicket.this, billingFlowParams);
                } else {
                    AlertDialog.Builder alert;

                    // if success is not equal to 1
                    if (successValue == 5) {
                        // Code 5 gets its own dialog, closed through BuyTicketProceedListener.
                        // Every other code is closed through BuyTicketCancelListener.
                        alert = new AlertDialog.Builder(context)
                                .setTitle(R.string.infor)
                                .setMessage(message)
                                .setPositiveButton(R.string.confirm, new BuyTicketProceedListener(this));
                    } else {
                        // An empty server message is replaced with the generic http_error text.
                        if (message.equals("")) message = getString(R.string.http_error); //get Error

                        alert = new AlertDialog.Builder(context)
                                .setTitle(R.string.infor)
                                .setMessage(message)
                                .setPositiveButton(R.string.confirm, new BuyTicketCancelListener(this));
                    }
                    alert.show();
                }
            }
        }
    }

    /* =================================== BILLING RESULT REQUEST ============================*/
    public class PurchaseResultTask extends AsyncTask<String, Void, Object> {
        public final BuyTicket activity = BuyTicket.this;

        public JSONObject resultJson = null;
        public Product product;
        public int successCode;
        public String message;

        /**
         * The product supplies price, points and name; the product code itself comes from
         * str_obj[0].
         */
        public PurchaseResultTask(Product product) {
            this.product = product;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(String... str_obj) {

            String userSNO = AppUtils.getMember(context, "user_sno");
            String userID = AppUtils.getMember(context, "user_uuid");
            String prodPrice = Integer.toString(product.prod_price);
            String prodPoint = Integer.toString(product.prod_point);
            String strName = product.prod_name;

            HashMap<String, String> params = new HashMap<>();
            // Callers must pass at least six strings, since indices 0 to 5 are read without a
            // length check.
            params.put("product_code", str_obj[0]);
            params.put("product_order", str_obj[1]);
            params.put("product_json", str_obj[2]);
            params.put("product_signature", str_obj[3]);
            params.put("order_no", str_obj[4]);
            params.put("debug_mode", str_obj[5]);

            params.put("product_money", prodPrice);
            params.put("product_point", prodPoint);
            params.put("product_name", strName);
            params.put("user_sno", userSNO);
            params.put("user_uuid", userID);
            params.put("user_device", "A");

            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            // A null resultJson means the request failed.
            resultJson = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/buy_ticket_result.php", context, params);

            if (resultJson != null) {
                try {
                    successCode = resultJson.getInt("success");
                    message = resultJson.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;

        }

        @Override
        public void onPostExecute(Object unused) {
            // Dismissed first, so every outcome below leaves no progress dialog behind.
            if (progressDialog != null) progressDialog.dismiss();

            // JSON Error Case
            if (resultJson == null) {
                AppUtils.Toast(BuyTicket.this, getString(R.string.internet_nogood));
            } else {
                // normal start - each case required for display differentiation
                inActive = false;

                // Success stores the new points and ticket period; a missing key stops the
                // remaining stores but still shows the success message.
                if (successCode == 1) {
                    try {
                        int userPoint = resultJson.getInt("point_all");
                        String userPayDate = resultJson.getString("user_pay_prime");
                        String userPayDateView = resultJson.getString("user_pay_date_view");

                        AppUtils.setMemberInt(context, "user_point", userPoint);
                        AppUtils.setMember(context, "user_pay_prime", userPayDate);
                        AppUtils.setMember(context, "user_pay_date_view", userPayDateView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Alert send...
                    if (BuyTicket.this.isFinishing()) {
                        // The message is built as "[" + app_name + "] \n" + bill_pending_ok, and a
                        // long toast is shown when the activity is finishing, in place of the
                        // dialog.
                        StringBuilder builder = ApiClient.newStringBuilder("[");
                        builder.append(getResources().getString(R.string.app_name));
                        builder.append("] \n");
                        builder.append(getResources().getString(R.string.bill_pending_ok));

                        String msg = builder.toString();
                        Toast.makeText(BuyTicket.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        // purchase complete now
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.pay_ok)
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton(R.string.confirm, new BuyPrimeDialogListener(this))
                                .show();
                    }
                } else if (successCode == 5) {
                    // If the activity is finishing, no dialog is shown for code 5.
                    if (BuyTicket.this.isFinishing()) return;

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new BuyPrimeDialogListener(this))
                            .show();

                } else {    // Trouble Shoot/ Payment by cases
                    if (BuyTicket.this.isFinishing()) return;

                    // An empty server message falls back to the generic http_error text before the
                    // dialog is shown.
                    if (message.equals("")) message = getString(R.string.http_error); //오류(Error)

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new BuyTicketDismissListener(this))
                            .show();
                }

            }

        }

    }

    /**
     * Loads the notice box contents and the pay_nation flag; onPostExecute uses the flag to choose
     * between the first and the last buy option and to place the label images.
     */
    public class NoticeTask extends AsyncTask<String, Void, Object> {
        public final BuyTicket outer = BuyTicket.this;
        // Initiated Json Object
        public JSONObject result = null;
        public String payNation;

        @Override
        public Object doInBackground(String... args) {

            // perform paramSet (user info)
            HashMap<String, String> params = new HashMap<>();

            params.put("user_sno", AppUtils.getMember(context, "user_sno"));
            params.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            params.put("user_id", AppUtils.getMember(context, "user_id"));
            params.put("user_login", AppUtils.getMember(context, "user_login"));

            ApiClient.putMemberAndValue(context, "user_sex", params, "user_sex", "user_device", "A");
            ApiClient.addLangParams(context, params, "user_set_lang", "user_app_code", "DA1");
            params.put("user_token", AppUtils.getUserToken(context));
            params.put("user_tag", AppUtils.getUserTag(context));

            result = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/bill_ticket_notice.php", context, params);
            if (result != null) {
                try {
                    result.getInt("success");

                    // The fields are read in order, so a missing key leaves the later fields,
                    // including payNation, unset.
                    nMessage = result.getString("message");
                    nBackColor = result.getString("backColor");
                    nLinkUrl = result.getString("linkUrl");
                    nOk = result.getBoolean("viewOk");
                    nTitle = result.getString("title");
                    payNation = result.getString("pay_nation");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object unused) {

            if (result != null) {
                // With "Y", the 365-day option replaces the first option, lbl0Image is hidden, and
                // the labels move to lbl1Image and lbl2Image.
                if (payNation.equals("Y")) {
                    buy4Layout.setVisibility(View.VISIBLE);                    // 버튼 오픈
                    buy0Layout.setVisibility(View.GONE);    // 기존이미지
                    lbl0Image.setVisibility(View.GONE);        // 이미지 제거

                    // Image Resource Save
                    Drawable label1Draw = getResources().getDrawable(R.drawable.label1);
                    Drawable label2Draw = getResources().getDrawable(R.drawable.label2);

                    lbl1Image.setImageDrawable(label1Draw);
                    lbl2Image.setImageDrawable(label2Draw);

                } else {
                    // Any other value keeps the first option, hides the 365-day option and hides
                    // lbl2Image.
                    buy4Layout.setVisibility(View.GONE);    // 버튼 숨김
                    buy0Layout.setVisibility(View.VISIBLE);                    // 기존이미지
                    lbl2Image.setVisibility(View.GONE);    // 이미지 제거

                    // Image Resource Save
                    Drawable label1Draw = getResources().getDrawable(R.drawable.label1);
                    Drawable label2Draw = getResources().getDrawable(R.drawable.label2);

                    lbl0Image.setImageDrawable(label1Draw);
                    lbl1Image.setImageDrawable(label2Draw);
                }
                // The notice is shown only when the server's viewOk is true; otherwise layNotice
                // keeps its layout defaults.
                if (nOk) {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for an unrecognized string.
                    layNotice.setBackgroundColor(Color.parseColor(nBackColor));
                    txtNotice.setText(Html.fromHtml(nMessage));

                    // The click handler is attached only when the server sends a non-empty link
                    // URL.
                    if (!nLinkUrl.equals("")) {
                        // notice link click handling
                        layNotice.setOnClickListener(new BuyTicketLinkListener(this));
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * On leaving this screen, the stored user_point is pushed to the main activity, but only while
     * that activity's active flag is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (DAmainActivity.active) DAmainActivity.changeLoad(AppUtils.getMemberInt(context, "user_point"));
    }

}
