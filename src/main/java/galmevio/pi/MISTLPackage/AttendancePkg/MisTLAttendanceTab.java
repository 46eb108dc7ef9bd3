/*
 * Hosts a two-page swipeable attendance view: the layout's ViewPager gets a
 * MisTLFisAttdPagerAdapter, and the TabLayout is then linked to that pager so tabs and pages stay
 * in step.
 */
package galmevio.pi.MISTLPackage.AttendancePkg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class MisTLAttendanceTab extends Fragment
{
    MisTLFisAttdPagerAdapter adapter;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_attd_viewpager_layout, container, false);

        // Id's

        viewPager = view.findViewById(R.id.mis_tl_attendance_viewpager);
        tabLayout =view.findViewById(R.id.mis_tl_attendance_tab_layout);

        //  tab adapter here

        adapter = new MisTLFisAttdPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);



        //open ssl

        SSLClass.handleSSLHandshake();


        //tab setup here

        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
