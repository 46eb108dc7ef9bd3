/*
 * Shows a three-tab strip (Today, Pending, Done) above a frame and puts the child fragment for the
 * tapped tab into R.id.pjp_frame_layout. onCreateView inflates the layout, finds the tab views and
 * styles them. It then selects the first tab and loads FragPJPScheduleToday. After that, each
 * tab's click listener shows only its own indicator view, bolds its own label, writes a title into
 * LeadManagement.toolbar_title and replaces the frame's fragment. That static must already be set
 * by LeadManagement.onCreate before any tab is tapped, or the listener fails when it runs.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import galmevio.pi.AvcCam.PJP.FragPJPDone;
import galmevio.pi.AvcCam.PJP.FragPJPPending;
import galmevio.pi.AvcCam.PJP.FragPJPScheduleToday;
import galmevio.pi.R;

public class FragPJP extends Fragment {
    /**
     * Public and static, so it holds the label from the view most recently built by any FragPJP
     * instance; the other two labels are per-instance fields.
     */
    public static TextView tabFirsttext;
    TextView tabSecondtext;
    TextView tabThirdtextview;
    LinearLayout tabFirstMainLayout, tabSecondMainLayout, tabThirdMainLayout, linearLayout1, linearLayout2;
    View tabFirstview, tabSecondview, tabThirdview;
    StaggeredGridLayoutManager layoutManager, layoutManager1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag_pj, container, false);
        // Drops views still animating out of the container so they are not drawn over the new
        // layout; attachToRoot is false above because the fragment manager adds the returned view
        // itself.
        container.clearDisappearingChildren();
        linearLayout1 = (LinearLayout) view.findViewById(R.id.upper_main_lay1);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.upper_main_lay2);
        tabFirstMainLayout = (LinearLayout) view.findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttext = (TextView) view.findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = view.findViewById(R.id.upper_tab_layout_first_view);
        tabSecondMainLayout = (LinearLayout) view.findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtext = (TextView) view.findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = view.findViewById(R.id.upper_tab_layout_second_view);
        tabThirdMainLayout = (LinearLayout) view.findViewById(R.id.upper_tab_layout_third_linear_layout);
        tabThirdtextview = (TextView) view.findViewById(R.id.upper_tab_layout_third_textview);
        tabThirdview = view.findViewById(R.id.upper_tab_layout_third_view);
        // All three tabs are shown; which one is selected is marked only by its indicator view and
        // bold label, not by colour.
        tabFirstMainLayout.setVisibility(View.VISIBLE);
        tabSecondMainLayout.setVisibility(View.VISIBLE);
        tabThirdMainLayout.setVisibility(View.VISIBLE);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Initial selection is Today: only the first indicator is visible, matching the fragment
        // committed at the end of this setup.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.GONE);
        tabFirsttext.setText("Today");
        tabSecondtext.setText("Pending");
        tabThirdtextview.setText("Done");
        // Each tab keeps a fixed background (red, orange, green_save) and white text in every
        // state, so tapping never changes colours, only indicator visibility and typeface.
        linearLayout1.setBackgroundColor(Color.WHITE);
        linearLayout2.setBackgroundColor(Color.WHITE);
        tabFirsttext.setTextColor(Color.WHITE);
        tabSecondtext.setTextColor(Color.WHITE);
        tabThirdtextview.setTextColor(Color.WHITE);
        tabFirsttext.setTypeface(null, Typeface.BOLD);
        tabSecondtext.setTypeface(null, Typeface.NORMAL);
        tabThirdtextview.setTypeface(null, Typeface.NORMAL);
        tabFirstMainLayout.setBackgroundColor(Color.RED);
        tabSecondMainLayout.setBackgroundColor(getResources().getColor(R.color.orange));
        tabThirdMainLayout.setBackgroundColor(getResources().getColor(R.color.green_save));
        // replace removes whatever fragment sits in pjp_frame_layout before adding the new one, so
        // the frame holds one child at a time; a fresh instance is created on every call, so
        // re-tapping a tab reloads it.
        getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragPJPScheduleToday()).commit();

        // The toolbar title is not set at creation, only here, so it reads "PJP - Today" only
        // after the Today tab has been tapped.
        tabFirstMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.GONE);
            tabFirsttext.setTypeface(null, Typeface.BOLD);
            tabSecondtext.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            tabFirsttext.setTextColor(Color.WHITE);
            LeadManagement.toolbar_title.setText("PJP - Today");
            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragPJPScheduleToday()).commit();
        });
        // Same pattern as the Today listener: hide the other indicators, bold this label, normal
        // the rest, set the title, then swap in FragPJPPending.
        tabSecondMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            tabThirdview.setVisibility(View.GONE);
            tabSecondtext.setTextColor(Color.WHITE);
            tabSecondtext.setTypeface(null, Typeface.BOLD);
            tabFirsttext.setTypeface(null, Typeface.NORMAL);
            tabThirdtextview.setTypeface(null, Typeface.NORMAL);
            LeadManagement.toolbar_title.setText("PJP - Pending");
            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragPJPPending()).commit();
        });
        // Same pattern for the Done tab, ending by loading FragPJPDone into the frame.
        tabThirdMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.GONE);
            tabThirdview.setVisibility(View.VISIBLE);
            LeadManagement.toolbar_title.setText("PJP - Done");
            tabThirdtextview.setTextColor(Color.WHITE);
            tabThirdtextview.setTypeface(null, Typeface.BOLD);
            tabSecondtext.setTypeface(null, Typeface.NORMAL);
            tabFirsttext.setTypeface(null, Typeface.NORMAL);
            getFragmentManager().beginTransaction().replace(R.id.pjp_frame_layout, new FragPJPDone()).commit();

        });


        return view;
    }
}
