/*
 * Hosts the attendance screen as a fragment holding a ViewPager whose only page is supplied by
 * MisAttendPagerAdpt. The adapter uses the child fragment manager because the page fragment lives
 * inside this fragment. The tab strip is linked to the pager but hidden, and its listener makes
 * the selected tab's title bold and returns a deselected title to normal weight.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class MisInvoiceAttendTab extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    MisAttendPagerAdpt adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_invoicemain_attendance_viewpager, container, false);

        viewPager = view.findViewById(R.id.mis_attendance_viewpager);
        tabLayout = view.findViewById(R.id.mis_attendance_tab_layout);
        // getChildFragmentManager ties the page fragment's lifecycle to this fragment rather than
        // to the activity.
        adapter =new MisAttendPagerAdpt(getActivity(),getChildFragmentManager());
        viewPager.setAdapter(adapter);

        SSLClass.handleSSLHandshake();
        // Hidden because there is only one page; the tabs are still created and linked below.
        tabLayout.setVisibility(View.GONE);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reaches the title by view position: child 0 of the TabLayout holds the tab
                // views, and child 1 of a tab's LinearLayout is taken as its TextView, so a
                // different tab layout would make these casts fail.
                TextView selectedTextTitle = (TextView) ((LinearLayout)((ViewGroup) tabLayout.getChildAt(0))
                        .getChildAt(tab.getPosition())).getChildAt(1);
                selectedTextTitle.setTypeface(selectedTextTitle.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView selectedTextTitle = (TextView) ((LinearLayout)((ViewGroup) tabLayout.getChildAt(0))

                        .getChildAt(tab.getPosition())).getChildAt(1);

                // Typeface.create with NORMAL gives the regular weight of the current family.
                selectedTextTitle.setTypeface(Typeface.create(selectedTextTitle.getTypeface(), Typeface.NORMAL));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Builds the tabs from the adapter's page titles and keeps tab selection and pager
        // position in step.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
