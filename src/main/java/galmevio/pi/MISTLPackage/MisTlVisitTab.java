/*
 * Builds a tabbed pager of visit pages. The pager adapter is given the child fragment manager so
 * its pages live inside this fragment. setupWithViewPager then creates one tab per page from the
 * adapter's page titles and keeps tab selection and swipes in step.
 */
package galmevio.pi.MISTLPackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class MisTlVisitTab extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    MisTLVisitPagerAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_attd_viewpager_layout, container, false);
        viewPager = view.findViewById(R.id.mis_tl_attendance_viewpager);
        tabLayout = view.findViewById(R.id.mis_tl_attendance_tab_layout);
        adapter = new MisTLVisitPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        SSLClass.handleSSLHandshake();
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
