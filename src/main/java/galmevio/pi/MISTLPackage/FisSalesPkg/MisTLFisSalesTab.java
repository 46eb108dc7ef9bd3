/*
 * Hosts a tab strip over a ViewPager. It inflates the layout, gives the pager an adapter built on
 * the child fragment manager, and ties the TabLayout to the pager so that each tab shows one page.
 * The selection listener makes the selected tab's title bold and sets an unselected tab back to
 * normal weight. The listener is added before setupWithViewPager, which then creates the tabs from
 * the adapter's page titles.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class MisTLFisSalesTab extends Fragment {

    MisTLFisSalesPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mis_tl_fis_sales_tab, container, false);


        viewPager = (ViewPager)view.findViewById(R.id.mis_tl_fis_sales_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.mis_tl_fis_sales_tablayout);
        // The child fragment manager ties the Today and Monthly page fragments to this fragment's
        // lifecycle rather than the activity's.
        adapter = new MisTLFisSalesPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);

        SSLClass.handleSSLHandshake();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The tab's title text view is the second child of its tab view
                final TextView tv = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0))
                        .getChildAt(tab.getPosition()))
                        .getChildAt(1);
                // The two-argument setTypeface keeps the current face and applies bold on top of
                // it.
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                final TextView tv = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0))
                        .getChildAt(tab.getPosition()))
                        .getChildAt(1);
                // Typeface.create with NORMAL derives a regular face from the current one; passing
                // NORMAL to the two-argument setTypeface would leave a bold face unchanged.
                tv.setTypeface(Typeface.create(tv.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });
        // Creates one tab per adapter page, titled from getPageTitle, so the tab views that the
        // listener looks up by position exist when tabs change.
        tabLayout.setupWithViewPager(viewPager);
      
        return view;
    }
}
