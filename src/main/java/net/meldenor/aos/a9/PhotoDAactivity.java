/*
 * Loads one image URL from the intent into a full-screen ImageView with Picasso, and closes the
 * screen when the image is tapped.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.listener.LocaleActivity;

import net.meldenor.aos.R;

/**
 * A chat photo ("image_url") on the whole screen; a tap closes it.
 */
public class PhotoDAactivity extends LocaleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_photo);

		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		// Loading is asynchronous, so the view stays empty until the image arrives; a tap closes
		// the screen even before then.
		Picasso.get().load(getIntent().getStringExtra("image_url")).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
