/*
 * Shows a search filter screen that takes its starting values from intent extras and returns the
 * chosen values to the caller as the same extras with RESULT_OK. Subject names and codes come from
 * a local database when the screen is created. Countries and then regions load through two
 * background tasks that post to one server endpoint and keep the JSON reply in a field, which is
 * read on the UI thread. Each spinner adapter has parallel code and name lists beside it, so a
 * selected position maps to a code. The country listener sets the country fields and starts the
 * region load, and the region listener sets the region fields. The Done button reads the spinners
 * and both slider thumbs and returns all seven values.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.ApiClient;

import io.apptik.widget.MultiSlider;

import app.listener.LocaleBaseActivity;
import app.db.SubjectDao;
import app.model.ItemInfo;
import app.util.ListSpinnerAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.meldenor.aos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDAactivity extends LocaleBaseActivity {
	
	public static Boolean flagLogin = false;
	/**
	 * Set in onCreate and read by both load tasks as the context for member lookups and requests.
	 */
	public static Context context;
	public Spinner subjectSpinner;	
	public String subjectCode = "";	
	/**
	 * Index 0 is an empty code that matches the prompt name at index 0 of subjectNames, so spinner
	 * position k maps to subjectCodes.get(k).
	 */
	public ArrayList<String> subjectCodes;	
	public ArrayList<String> subjectNames;
		
	public Spinner countrySpinner;
	public ListSpinnerAdapter countryAdapter = null;
	
	public Spinner regionSpinner;
	public ListSpinnerAdapter regionAdapter = null;;
	
	
	/**
	 * Replies of the country and region requests. They are written on the background thread and
	 * read in onPostExecute, where null means the request failed.
	 */
	public JSONObject countryInfo,areaInfo;
	/**
	 * Null until the country list loads, which is why the spinner listeners check it before
	 * reading.
	 */
	public ArrayList<String> countryCodes;  		
	public ArrayList<String> countryNames;  	
	public String countryCode = "";	
	public String countryName = "";	
	/**
	 * Has one entry per region and no placeholder, because the region adapter is cleared before
	 * the regions are added.
	 */
	public ArrayList<String> regionCodes;  	
	public ArrayList<String> regionNames;  	
	public String regionCode = "";	
	public String regionName = "";	
    
	public MultiSlider ageSlider;
	
	/**
	 * Kept as strings because they travel as intent extras; Integer.parseInt turns them into
	 * numbers for the slider.
	 */
	public String minAge = "";
    public String maxAge = "";
    
	public void onPause() {
		super.onPause();
		// Applies the exit animation whenever this screen leaves the foreground.
		overridePendingTransition(R.anim.f_in, R.anim.f_out); 
	}
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
	}
	
	public void onDestroy() {
		super.onDestroy();		 
	}
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_search_acy);		
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 	} catch(Exception e) {
	 	}
		
		context = this;
		Intent i = this.getIntent();
		// Each of the seven extras is dereferenced with equals below, so the caller must supply
		// all of them as non-null strings.
		subjectCode = i.getStringExtra("mode_subject");
		countryCode = i.getStringExtra("mode_country");
		regionCode = i.getStringExtra("mode_region");
		countryName = i.getStringExtra("mode_country_name");
		regionName = i.getStringExtra("mode_region_name");
		minAge = i.getStringExtra("mode_age1");
		maxAge = i.getStringExtra("mode_age2");
		
		if (subjectCode.equals(""))  subjectCode = ""; 
		if (countryCode.equals(""))  countryCode = ""; 
		if (regionCode.equals(""))  regionCode = ""; 
		
		// An empty name falls back to a display string, so later non-empty checks on countryName
		// pass even when no country was chosen.
		if (countryName.equals(""))  countryName = this.getString(R.string.search_chk1); 
		if (regionName.equals(""))  regionName = this.getString(R.string.search_chk1); 
		
		// Empty ages fall back to the slider bounds. For example, minAge "" becomes "18" and
		// maxAge "" becomes "70", which puts the thumbs at the two ends.
		if (minAge.equals(""))  minAge = "18"; 
		if (maxAge.equals(""))  maxAge = "70"; 
		
		final ImageButton imgClose = (ImageButton) findViewById(R.id.imgClose); 
		imgClose.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 								
				onBackPressed();		
			} 
		});
		
		final TextView txtAgeMin = (TextView) findViewById(R.id.txtAgeMin);
		final TextView txtAgeMax = (TextView) findViewById(R.id.txtAgeMax);
		
		
		
		ageSlider = (MultiSlider)findViewById(R.id.rangeSliderAge);
		// Uses the same 18 to 70 range as the defaults above and the reset handler.
		ageSlider.setMin(18);  
		ageSlider.setMax(70);  
      	
		
		ageSlider.getThumb(0).setValue(Integer.parseInt(minAge)).setEnabled(true);
	    ageSlider.getThumb(1).setValue(Integer.parseInt(maxAge)).setEnabled(true);
	     
	    // The labels are read back from the thumbs, not from minAge and maxAge, so they show the
	    // values the slider actually holds.
	    txtAgeMin.setText(String.valueOf(ageSlider.getThumb(0).getValue()));
        txtAgeMax.setText(String.valueOf(ageSlider.getThumb(1).getValue()));
        
        ageSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {			
			@Override
			public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb,
					int thumbIndex, int value) {
				// Thumb 0 is the lower age and thumb 1 the upper age. The labels follow every
				// drag, while minAge and maxAge change only on Done.
				if(thumbIndex == 0) {
					txtAgeMin.setText(String.valueOf(value));
				} else {
					txtAgeMax.setText(String.valueOf(value));
				}
			}
		});
    	
		//관심사
		subjectSpinner = (Spinner) findViewById(R.id.spn_subject);
		// The DAO is closed right after reading because the rows are copied into the name and code
		// lists.
		SubjectDao subjectDao = new SubjectDao(this);				
		ArrayList<ItemInfo> dataList = subjectDao.getDataList();
		subjectDao.onDestroy();
		subjectNames = new ArrayList<String>();
		subjectCodes = new ArrayList<String>();
		// The prompt entry with an empty code lets "no subject" round-trip: an incoming empty
		// subjectCode matches index 0.
		subjectNames.add(this.getString(R.string.search_subject));
		subjectCodes.add("");
		for (int k=0; k < dataList.size(); k++) {
			subjectNames.add(dataList.get(k).iname);
			subjectCodes.add(dataList.get(k).icode);
		}
		ListSpinnerAdapter subjectAdapter = new ListSpinnerAdapter(this); 		
		
		for (int k=0; k < subjectNames.size(); k++) {
			subjectAdapter.addItems(subjectNames.get(k));
		}
		subjectSpinner.setAdapter(subjectAdapter);		
		// Selects the entry whose code equals the incoming subjectCode. With no match, the spinner
		// stays on its first entry.
		for (int k=0; k < subjectCodes.size(); k++) {
			if (subjectCode.equals(subjectCodes.get(k))) {
				subjectSpinner.setSelection(k);
			}
		}
		
		//국가 		
		countryAdapter = new ListSpinnerAdapter(this); 		
		countrySpinner = (Spinner) findViewById(R.id.spnArea1);		
		countrySpinner.setAdapter(countryAdapter);
		// This placeholder is the only entry until CountryLoadTask appends the countries after it.
		countryAdapter.addItems(getString(R.string.str_join_area1));
		// +트리거		
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) { 				        				
				// Any country change first drops the previous regions and shows the region
				// placeholder, so a region from another country cannot stay on screen.
				regionAdapter.clear();
				regionAdapter.addItems(getString(R.string.str_join_area2));
				regionSpinner.setSelection(0);
				
				// Position 0 is the placeholder with an empty code, so only a real country starts
				// a region request.
				if (position > 0)  {					
					new AreaLoadTask().execute(new String[]{countryCodes.get(position)});
				}
				
				// Skipped while the list has not loaded, for example on the spinner's first
				// selection callback at startup, which keeps the incoming country values.
				if (countryCodes != null) {
					countryCode = countryCodes.get(position);
					countryName = countryNames.get(position);
				}
				
			}
			@Override 
            public void onNothingSelected(AdapterView<?> parent) { 				
            } 
		});
		
		//지역 1단계		
		regionAdapter = new ListSpinnerAdapter(this); 
		regionAdapter.addItems(getString(R.string.str_join_area2));
		regionSpinner = (Spinner) findViewById(R.id.spnArea2);	    					 
		regionSpinner.setAdapter(regionAdapter);
		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {  
				// Until regions have loaded, this keeps the incoming region code and name.
				if (regionCodes != null) {
					regionCode = regionCodes.get(position);
					regionName = regionNames.get(position);					
				}				
			}
			@Override 
            public void onNothingSelected(AdapterView<?> parent) { 				
            } 
		});		

		
		//완료버튼 
		((Button) findViewById(R.id.btnEnter)).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {				
				// Ages and subject are read at this moment. The country and region values come
				// from the spinner listeners.
				minAge = String.valueOf(ageSlider.getThumb(0).getValue());
				maxAge = String.valueOf(ageSlider.getThumb(1).getValue());
				subjectCode = subjectCodes.get(subjectSpinner.getSelectedItemPosition());
				
				Intent intent = new Intent();
				intent.putExtra("mode_subject", subjectCode);
				intent.putExtra("mode_country", countryCode);
				intent.putExtra("mode_region", regionCode);
				intent.putExtra("mode_country_name", countryName);
				intent.putExtra("mode_region_name", regionName);				
				intent.putExtra("mode_age1", minAge);	
				intent.putExtra("mode_age2", maxAge);
				// The result uses the same extra keys that onCreate reads.
				setResult(Activity.RESULT_OK, intent); 
				finish();
			} 
		});
		
		// 초기화버튼  
		((TextView) findViewById(R.id.txtReset)).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 				
				// Resetting the country to the placeholder relies on the country listener to clear
				// the region spinner and update the country fields.
				subjectSpinner.setSelection(0);
				countrySpinner.setSelection(0);
				minAge = "18";
				maxAge = "70";

				ageSlider.getThumb(0).setValue(Integer.parseInt(minAge)).setEnabled(true);
			    ageSlider.getThumb(1).setValue(Integer.parseInt(maxAge)).setEnabled(true);
			     
			    txtAgeMin.setText(String.valueOf(ageSlider.getThumb(0).getValue()));
		        txtAgeMax.setText(String.valueOf(ageSlider.getThumb(1).getValue()));
				
				AppUtils.Toast(SearchDAactivity.this, getString(R.string.search_reset_info));
			} 
		});
		
		// Started last so that the adapters and listeners above already exist when its result is
		// applied.
		new CountryLoadTask().execute();
	}
	
	
	/**
	 * Fetches the country list and appends it to the country spinner after the placeholder entry.
	 */
	public class CountryLoadTask extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {

			super.onPreExecute();
		}
		@Override
		public String doInBackground (String... params) {
			String user_sex = AppUtils.getMember(context, "user_sex");
			// Sends the opposite of the stored value: F becomes M, and any other value becomes F.
			user_sex = user_sex.equals("F") ? "M" : "F";
			
			HashMap<String,String> data = new HashMap<String,String>();
			data.put("user_sno", AppUtils.getMember(context, "user_sno"));			
			data.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			data.put("user_id", AppUtils.getMember(context, "user_id"));
			ApiClient.putMemberAndValue(context, "user_login",data,"user_login", "user_sex", user_sex);
			// Sent empty here, while AreaLoadTask sends a country code to the same endpoint.
			data.put("area1", "");
			data.put("user_device", "A");
			ApiClient.addLangParams(context, data, "user_set_lang","user_app_code", "DA1");
			data.put("user_token", AppUtils.getUserToken(context));
			data.put("user_tag", AppUtils.getUserTag(context));			
			// The reply is stored in the field rather than returned, and onPostExecute reads it on
			// the UI thread.
			countryInfo = ApiClient.requestJson(context,"app1",new StringBuilder(),"/core/country_info.php",context, data);
			return null;	 
		}
		@Override
		public void onPostExecute (String unused) { 
			if (countryInfo == null) {
				AppUtils.Toast(SearchDAactivity.this, getString(R.string.internet_nogood));
			} else {
				countryCodes = new ArrayList<String>();
				countryNames = new ArrayList<String>();
				
				
				try {    			  
					JSONArray datas = countryInfo.getJSONArray("data_list");
					
    				// These leading empty entries line up with the placeholder already in the
    				// adapter. For example, the first country lands at adapter position 1, and its
    				// code is at countryCodes.get(1).
    				countryCodes.add("");
    				countryNames.add("");
    	    		for(int i = 0; i < datas.length(); i++){
    					JSONObject data = (JSONObject)datas.get(i);    					
    					countryAdapter.addItems(data.getString("catename"));
    					
    					countryCodes.add(data.getString("cateid"));
    					countryNames.add(data.getString("catename"));
    	    		}
    				countryAdapter.notifyDataSetChanged();
    				
    			} catch (JSONException e) {
    				// On a malformed reply, the lists keep whatever entries were added before the
    				// failure.
    				e.printStackTrace();
    			}
     
				// Restores the incoming country by its display name. If that changes the
				// selection, the country listener sets countryCode and loads that country's
				// regions.
				if (!countryName.equals("")) {
					AppUtils.selectValue(countrySpinner, countryName);
				}	 	
        	}
		}
	}
	
	/**
	 * Loads the regions for the country code given as params[0]. The response is kept in areaInfo
	 * and applied on the UI thread.
	 */
	public class AreaLoadTask extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {
			
			super.onPreExecute();
		}
		@Override
        public String doInBackground (String... params) {
			String area1 = params[0];
			
			HashMap<String,String> data = new HashMap<String,String>();
			data.put("user_sno", AppUtils.getMember(context, "user_sno"));			
			data.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			data.put("user_id", AppUtils.getMember(context, "user_id"));
			// Unlike CountryLoadTask, this request sends user_login and user_sex exactly as
			// stored, with no value flipped.
			data.put("user_login", AppUtils.getMember(context, "user_login"));
			data.put("user_sex", AppUtils.getMember(context, "user_sex"));
			data.put("area1", area1);
			data.put("user_device", "A");
			ApiClient.addLangParams(context, data, "user_set_lang","user_app_code", "DA1");
			data.put("user_token", AppUtils.getUserToken(context));
			data.put("user_tag", AppUtils.getUserTag(context));
 
			areaInfo = ApiClient.requestJson(context,"app1",new StringBuilder(),"/core/country_info.php",context, data);
			return null;	 
		}
		@Override
        public void onPostExecute (String unused) { 
			if (areaInfo == null) {
				AppUtils.Toast(SearchDAactivity.this, getString(R.string.internet_nogood));
			} else {
				try {					 		    					
					// Clearing also removes the placeholder, so after loading the first real
					// region is at position 0 and matches regionCodes.get(0).
					regionAdapter.clear();
					JSONArray datas = areaInfo.getJSONArray("data_list");
					regionCodes = new ArrayList<String>();
					regionNames = new ArrayList<String>();

					for(int i = 0; i < datas.length(); i++){
						JSONObject data = (JSONObject)datas.get(i);    					
						regionAdapter.addItems(data.getString("catename"));
    					
						regionCodes.add(data.getString("cateid"));
						regionNames.add(data.getString("catename"));
    	    		}
					regionAdapter.notifyDataSetChanged();
					// Selecting position 0 shows the first region. If the listener fires,
					// regionCode becomes that region's code.
					regionSpinner.setSelection(0);
    				
    				if (!regionName.equals("")) {
    					// Restoring the incoming region by name is skipped while the country name
    					// still equals the country placeholder string.
    					if (!countryName.equals(getString(R.string.str_join_area1)))  {
        					AppUtils.selectValue(regionSpinner, regionName);       					
        				}    					
    				}	 	    				
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}				 
        	}
		}
	}	
}
