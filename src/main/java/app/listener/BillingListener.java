/*
 * Links the purchase screen to the Play Billing client. Once setup reports OK, it asks for in-app
 * product details for each product id in the activity's list. It then attaches each returned
 * detail to its matching product and shows prices in up to five labels. A failed setup, a failed
 * or null query result, or a lost connection dismisses the activity's progress dialog if one is
 * set. The activity's products, billing client, labels and dialog are shared state, read and
 * written here.
 */
package app.listener;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import net.meldenor.aos.a9.BuyLoad;

public class BillingListener implements BillingClientStateListener {
	public final BuyLoad activity;
	public BillingListener(final BuyLoad activity){this.activity = activity;}

	@Override
	public void  onBillingSetupFinished(BillingResult result) {
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			final List<String> inappSet = new ArrayList<>();
			for(BuyLoad.Product prod : activity.products){
				inappSet.add(prod.prod_id);
			}
			SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
			builder.setSkusList(inappSet).setType(BillingClient.SkuType.INAPP);
			activity.billingClient.querySkuDetailsAsync(builder.build(),new SkuDetailsResponseListener(){
				@Override
				public void onSkuDetailsResponse(BillingResult result,List<SkuDetails> skuDetailsList){
					if(result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
						for(SkuDetails sd : skuDetailsList) {
							String sku = sd.getSku();
							// A linear search attaches each returned SKU to the first product with
							// the same id. A SKU that matches no product is ignored.
							for(int y = 0; y < activity.products.size(); ++y){
								if(activity.products.get(y).prod_id.equals(sku)){
									activity.products.get(y).sku = sd;
									break;
								}
							}
						}
						// Labels follow list position: product 0 fills the first label and product
						// 4 the fifth. Products past index 4, and products left without details,
						// show no price.
						for(int k = 0; k < activity.products.size(); ++k){
							if(activity.products.get(k).sku != null){
								if(k == 0) activity.priceLabel1.setText(activity.products.get(k).sku.getPrice());
								else if(k == 1) activity.priceLabel2.setText(activity.products.get(k).sku.getPrice());
								else if(k == 2) activity.priceLabel3.setText(activity.products.get(k).sku.getPrice());
								else if(k == 3) activity.priceLabel4.setText(activity.products.get(k).sku.getPrice());
								else if(k == 4) activity.priceLabel5.setText(activity.products.get(k).sku.getPrice());
							}
						}
					}else if(activity.progressDialog != null) activity.progressDialog.dismiss();
				}
			});
		}else{if(activity.progressDialog != null)activity.progressDialog.dismiss();}
	}

	@Override
	public void onBillingServiceDisconnected(){if(activity.progressDialog != null)activity.progressDialog.dismiss();}
}
