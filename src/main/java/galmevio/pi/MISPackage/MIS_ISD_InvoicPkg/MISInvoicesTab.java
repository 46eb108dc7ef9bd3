/*
 * Fragment that hosts the invoice pages in a ViewPager with a matching TabLayout. The pager gets
 * its adapter first; setupWithViewPager, called last, then builds one tab per page from the
 * adapter's titles. The tab listener makes the selected tab's label bold and returns the
 * unselected one to normal weight by walking the TabLayout's own child views.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg;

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

public class MISInvoicesTab extends Fragment {
    // widget
    ViewPager viewPager;
    TabLayout tabLayout;

    MisInvoicesPagerAdapter adapter;

    public MISInvoicesTab(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mis_invoice_main_viewpager_view,container,false);

        //=========== widget
        viewPager=(ViewPager)view.findViewById(R.id.fis_invoice_viewpager);
        tabLayout=(TabLayout)view.findViewById(R.id.fis_invoice_tab_layout);

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        adapter=new MisInvoicesPagerAdapter(getActivity(),getChildFragmentManager());
        viewPager.setAdapter(adapter);


        SSLClass.handleSSLHandshake();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first child of the TabLayout holds one LinearLayout per tab, and child 1 of
                // each is cast to TextView, so these casts depend on that tab view structure.
                View view=tabLayout.getChildAt(0);
                ViewGroup viewGroup=(ViewGroup) view;
                viewGroup=(LinearLayout)viewGroup.getChildAt(tab.getPosition());
                TextView textView=(TextView)viewGroup.getChildAt(1);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view=tabLayout.getChildAt(0);
                ViewGroup viewGroup=(ViewGroup) view;
                viewGroup=(LinearLayout)viewGroup.getChildAt(tab.getPosition());
                TextView textView=(TextView)viewGroup.getChildAt(1);
                // Building the typeface again with NORMAL removes the bold style added on
                // selection.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        // Tabs are created here from the adapter's page titles, so their text comes from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        return  view;
    }
}
