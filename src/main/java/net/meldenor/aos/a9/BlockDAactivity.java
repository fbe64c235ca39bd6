/*
 * Shows a two-tab screen: a ViewPager holds a friend list page and a block list page, and two
 * buttons act as tabs. Tapping a button only moves the pager; the page change listener then marks
 * exactly one button as selected. The pager, buttons and activity are kept in static fields that
 * each onCreate overwrites.
 */
package net.meldenor.aos.a9;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.listener.LocaleActivity;
import app.ui.BlockListFragment;
import app.ui.FriendListFragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.meldenor.aos.R;

public class BlockDAactivity extends LocaleActivity implements View.OnClickListener {

    /**
     * activity, fa and context all hold the same latest instance, set together in onCreate.
     */
    public static FragmentActivity activity;

    public static ViewPager mViewPager;
    public static Button Btn0;
    public static Button Btn1;
    /**
     * getCount returns this, so it must not exceed the positions getItem handles; a third page
     * would get a null fragment.
     */
    public int pageCount = 2;

    public static Context context;
    public static Boolean flagLogin = false;

    public static Activity fa;

    public static final int FRAGMENT_PAGE_0 = 0;
    public static final int FRAGMENT_PAGE_1 = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_block_manager);

        fa = this;
        activity = this;
        context = this;

        TextView titleText = (TextView) findViewById(R.id.txt_page_title);
        titleText.setText(R.string.more_block);

        RelativeLayout backLayout = findViewById(R.id.lay_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.pager);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // ViewPager raises values below 1 to 1, so the neighbouring page is still created and
        // kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setPadding(0, 0, 0, 0);

        mViewPager.setClipToPadding(false);

        Btn0 = (Button)findViewById(R.id.tab_0);
        Btn0.setOnClickListener(this);

        Btn1 = (Button)findViewById(R.id.tab_1);
        Btn1.setOnClickListener(this);

        mViewPager.setCurrentItem(FRAGMENT_PAGE_0);
        // Set by hand because the page change listener is only attached below and would not fire
        // for the page already showing.
        Btn0.setSelected(true);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // Both buttons are cleared first so only the button for the new page ends up
                // selected.
                Btn0.setSelected(false);
                Btn1.setSelected(false);

                switch (position) {
                    case FRAGMENT_PAGE_0:
                        Btn0.setSelected(true);
                        break;
                    case FRAGMENT_PAGE_1:
                        Btn1.setSelected(true);
                        break;

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the pager is moved here; onPageSelected updates the button states.
        switch (v.getId()) {
            case R.id.tab_0:
                mViewPager.setCurrentItem(FRAGMENT_PAGE_0);
                break;
            case R.id.tab_1:
                mViewPager.setCurrentItem(FRAGMENT_PAGE_1);
                break;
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

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
         * page is created once per fragment manager.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case FRAGMENT_PAGE_0:
                    return new FriendListFragment();
                case FRAGMENT_PAGE_1:
                    return new BlockListFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

}
