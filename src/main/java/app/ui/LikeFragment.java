/*
 * Builds a five-tab pager whose pages are all MainFragment, each given a Bundle with a different
 * like_mode code, and has SmartTabLayout draw the tabs. onCreate and onCreateView both store the
 * host activity in the public context field, and onCreateView also stores it in activity. The
 * other lifecycle overrides only call the superclass, and onViewCreated does nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.net.ApiClient;
import net.meldenor.aos.R;

public class LikeFragment extends Fragment {
    public Context context;

    public FragmentActivity activity;

    public int mCurrentFragmentIndex;
    public String view_grid = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so context is already filled before onCreateView runs; onCreateView assigns it
        // again.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.da_fragment_like, container, false
        );
        activity = getActivity();
        context = getActivity();

        // Each Bundle carries a single like_mode code, and the pages below use them in the order
        // ML, MV, IL, IV, LD.
        Bundle meLdArgs = ApiClient.newBundle("like_mode", "ML");
        Bundle mvLdArgs = ApiClient.newBundle("like_mode", "MV");
        Bundle ilLdArgs = ApiClient.newBundle("like_mode", "IL");
        Bundle ivLdArgs = ApiClient.newBundle("like_mode", "IV");
        Bundle loadArgs = ApiClient.newBundle("like_mode", "LD");

        // Pages are added in tab order, so index 0 is like_mode ML and index 4 is LD; tab titles
        // come from string resources.
        FragmentPagerItems pages = new FragmentPagerItems(context);
        pages.add(FragmentPagerItem.of(getString(R.string.like_me_like), MainFragment.class, meLdArgs));
        pages.add(FragmentPagerItem.of(getString(R.string.like_me_view), MainFragment.class, mvLdArgs));
        pages.add(FragmentPagerItem.of(getString(R.string.like_i_like), MainFragment.class, ilLdArgs));
        pages.add(FragmentPagerItem.of(getString(R.string.like_i_view), MainFragment.class, ivLdArgs));
        pages.add(FragmentPagerItem.of(getString(R.string.like_i_load), MainFragment.class, loadArgs));

        // The child fragment manager is used because these pages are nested inside this fragment,
        // not attached to the activity directly.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pages);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // With this off, the pager's own view state is not saved along with its parent's.
        viewPager.setSaveFromParentEnabled(false);
        // With five pages, the current page plus four offscreen ones covers all of them, so no tab
        // page is destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(4);

        SmartTabLayout smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // This must come after setAdapter, because the tab layout builds its tabs from the
        // adapter's page titles.
        smartTabLayout.setViewPager(viewPager);

        viewPager.getAdapter().notifyDataSetChanged();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
