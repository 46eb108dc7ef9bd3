/*
 * Shows a three-tab strip, Hot, Warm and Cold, and swaps the matching lead list fragment into
 * pjp_frame_layout. On creation the first tab is styled as selected and FragLeadHot is loaded.
 * Each tab click shows only that tab's indicator view, bolds its label, writes a title into the
 * static LeadManagement.toolbar_title and replaces the frame with a new fragment instance. Tab
 * state is kept only in view visibility and typefaces, so the three click handlers must stay in
 * step with one another.
 */
package galmevio.pi.AvcCam;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import galmevio.pi.AvcCam.Leads.FragLeadCold;
import galmevio.pi.AvcCam.Leads.FragLeadHot;
import galmevio.pi.AvcCam.Leads.FragLeadWarm;
import galmevio.pi.R;

public class FragLeads extends Fragment {

    LinearLayout tabFirstMainLayout, tabSecondMainLayout,  linearLayout1,linearLayout2, tabThirdMainLayout;
    View tabFirstview, tabSecondview, tabThirdview;
    /**
     * layout2 and tabFirsttext are static, so code elsewhere can reach the current instance's
     * views; they point at whichever view was created last.
     */
    public static View layout2;

    public static TextView tabFirsttext;
    TextView tabSecondtext, tabThirdtext;

    StaggeredGridLayoutManager layoutManager, layoutManager1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_frag_leads, container, false);
        // Clears any views still animating out of the container before this fragment's view is
        // attached.
        container.clearDisappearingChildren();

        layout2 = v.findViewById(R.id.upper_tb_id2);
        linearLayout1 = v.findViewById(R.id.upper_main_lay1);
        linearLayout2 = v.findViewById(R.id.upper_main_lay2);
        tabFirstMainLayout = v.findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttext = v.findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = v.findViewById(R.id.upper_tab_layout_first_view);
        tabSecondMainLayout = v.findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtext = v.findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = v.findViewById(R.id.upper_tab_layout_second_view);
        tabThirdMainLayout = v.findViewById(R.id.upper_tab_layout_third_linear_layout);
        tabThirdtext = v.findViewById(R.id.upper_tab_layout_third_textview);
        tabThirdview = v.findViewById(R.id.upper_tab_layout_third_view);

        // All three tabs are always visible; only the thin indicator views below them change with
        // the selection.
        tabFirstMainLayout.setVisibility(View.VISIBLE);
        tabSecondMainLayout.setVisibility(View.VISIBLE);
        tabThirdMainLayout.setVisibility(View.VISIBLE);

        layoutManager = new StaggeredGridLayoutManager(1, 1);
        layoutManager1 = new StaggeredGridLayoutManager(1, 1);

        // Initial selection matches the FragLeadHot load below: the first indicator shows and the
        // first label is bold.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.GONE);

        tabFirsttext.setText("Hot");
        tabSecondtext.setText("Warm");
        tabThirdtext.setText("Cold");


        // Each tab gets a fixed background colour, red, orange and green, and white text; clicks
        // change only bold weight and indicator visibility, not these colours.
        linearLayout2.setBackgroundColor(Color.WHITE);
        tabFirsttext.setTextColor(Color.WHITE);
        tabSecondtext.setTextColor(Color.WHITE);
        tabThirdtext.setTextColor(Color.WHITE);
        tabFirsttext.setTypeface(null, Typeface.BOLD);
        tabSecondtext.setTypeface(null, Typeface.NORMAL);
        tabThirdtext.setTypeface(null, Typeface.NORMAL);
        tabFirstMainLayout.setBackgroundColor(Color.RED);
        tabSecondMainLayout.setBackgroundColor(getResources().getColor(R.color.orange));

        tabThirdMainLayout.setBackgroundColor(getResources().getColor(R.color.green_save));

        // The first load does not set the toolbar title; it changes only once a tab is clicked.
        getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragLeadHot()).commit();

        // Selecting Hot again still replaces the frame with a new FragLeadHot, so the list is
        // rebuilt even when that tab is already active.
        tabFirstMainLayout.setOnClickListener(view -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabFirsttext.setTypeface(null, Typeface.BOLD);
            tabSecondtext.setTypeface(null, Typeface.NORMAL);
            tabThirdtext.setTypeface(null, Typeface.NORMAL);
            tabFirsttext.setTextColor(Color.WHITE);
            LeadManagement.toolbar_title.setText("Lead - Hot");

            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragLeadHot()).commit();

        });
        // Warm selection: only the second indicator shows and only its label is bold, then a new
        // FragLeadWarm replaces the current list.
        tabSecondMainLayout.setOnClickListener(view -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            tabSecondtext.setTextColor(Color.WHITE);
            tabSecondtext.setTypeface(null, Typeface.BOLD);
            tabFirsttext.setTypeface(null, Typeface.NORMAL);
            tabThirdtext.setTypeface(null, Typeface.NORMAL);
            LeadManagement.toolbar_title.setText("Lead - Warm");
            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragLeadWarm()).commit();

        });
        // Cold selection works the same as the others with the third indicator, the "Lead - Cold"
        // title and a new FragLeadCold.
        tabThirdMainLayout.setOnClickListener(view -> {

            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.VISIBLE);
            LeadManagement.toolbar_title.setText("Lead - Cold");
            tabThirdtext.setTextColor(Color.WHITE);
            tabThirdtext.setTypeface(null, Typeface.BOLD);
            tabSecondtext.setTypeface(null, Typeface.NORMAL);
            tabFirsttext.setTypeface(null, Typeface.NORMAL);

            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragLeadCold()).commit();

        });


        return v;
    }
}
