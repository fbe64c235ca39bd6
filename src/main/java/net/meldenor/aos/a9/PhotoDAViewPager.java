/*
 * Pages through a list of image URLs with a ViewPager. The adapter inflates one da_photo page per
 * position, loads its URL with Glide, adds the page to the container and removes it when the pager
 * drops it. The list arrives as a serialized ArrayList extra, and the start index is applied once
 * the adapter is set.
 */
package net.meldenor.aos.a9;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.listener.LocaleActivity;

import java.util.ArrayList;

import net.meldenor.aos.R;

/**
 * Profile photos ("imgArray") on the whole screen, swiped one by one, opened at "imgPosition".
 */
public class PhotoDAViewPager extends LocaleActivity {
	public ArrayList<String> imgArray;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_photo_pager);
		// The extra must be present, since getCount reads the list's size.
		imgArray = (ArrayList<String>) getIntent().getSerializableExtra("imgArray");

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgArray.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so identity
				// comparison matches a view to its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.da_photo, container, false);
				Glide.with(PhotoDAViewPager.this).load(imgArray.get(position)).into((ImageView) page.findViewById(R.id.imageView));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pairs with addView in instantiateItem; the object passed here is the same view
				// that was returned there.
				container.removeView((View) object);
			}
		});
		// Called after setAdapter, so the pager knows the page count; without the extra, position
		// 0 is shown.
		viewPager.setCurrentItem(getIntent().getIntExtra("imgPosition", 0));
	}
}
