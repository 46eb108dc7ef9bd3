/*
 * Supplies the two tabs of the tracker pager: an attendance fragment at position 0 and the
 * target-versus-achievement fragment at position 1. getCount fixes the number of pages, and
 * getPageTitle gives each tab its label.
 */
package galmevio.pi.TrackerPackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.TrackerPackage.TrackerPCSTabPackage.Attendance.TrackerPCSAttendFrag;

public class TrackerPagerAdapter extends FragmentPagerAdapter {
    Context mContext;

    public TrackerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 is tested, so every other position gets the target fragment; with
        // getCount at 2, that means only position 1.
        if (position == 0) {
            return new TrackerPCSAttendFrag();
        }else {
            return new TrackerPCSTargetvsAchievmentFragment();
        }

    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "FIS ATTENDANCE";
            case 1:
                return "TARGET VS ACHIEVMENT";
        }
        // Positions other than 0 and 1 get no title.
        return null;
    }

}
