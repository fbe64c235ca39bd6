/*
 * Screen with a back button and an 18 to 70 age range slider whose two thumbs start at 22 and 38.
 * Two labels follow the thumbs as they move. The static DAmainActivity.another flag is set to true
 * while this screen is resumed and false when it pauses. The chosen range is shown but not stored
 * or sent anywhere in this class.
 */
package net.meldenor.aos.a9;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import app.listener.LocaleActivity;

import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

public class GoodFeel extends LocaleActivity {

	public static Context context;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.da_good_feel);
	        
	        context = this;
	        
	        TextView txt_page_title = (TextView)findViewById(R.id.txt_page_title);
	        txt_page_title.setText(R.string.str_goodfeel);	
	        
	        RelativeLayout backBtn = (RelativeLayout)findViewById(R.id.lay_back);
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			final TextView txtAgeMin = (TextView) findViewById(R.id.txtAgeMin);
		 	final TextView txtAgeMax = (TextView) findViewById(R.id.txtAgeMax);

			MultiSlider rangeSliderAge = (MultiSlider) findViewById(R.id.rangeSliderAge);
			rangeSliderAge.setMin(18);
			rangeSliderAge.setMax(70);

			// Thumb 0 is the lower bound and thumb 1 the upper. Both start enabled, so the user
			// can drag either one.
			rangeSliderAge.getThumb(0).setValue(22).setEnabled(true);
			rangeSliderAge.getThumb(1).setValue(38).setEnabled(true);

			txtAgeMin.setText(String.valueOf(rangeSliderAge.getThumb(0).getValue()));
			txtAgeMax.setText(String.valueOf(rangeSliderAge.getThumb(1).getValue()));

			rangeSliderAge.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
				@Override
				public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
					// Index 0 updates the minimum label and index 1 the maximum. Any other index
					// falls back to the maximum label through the default value.
					TextView valTv = txtAgeMax;
					switch (thumbIndex) {
						case 0:
							valTv = txtAgeMin;
							break;
						case 1:
							valTv = txtAgeMax;
							break;
					}
					valTv.setText(String.valueOf(value));

				}
			});



	    }

		@Override
	    public void onDestroy() {
	        super.onDestroy();
	    }
	    
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	// Cleared on pause and set again on resume, so the flag is true only while this screen
	    	// is in the foreground.
	    	DAmainActivity.another = false;
	    }
	    
		@Override
	    public void onResume() {
	    	super.onResume();
	    	DAmainActivity.another = true;
	    }

}
