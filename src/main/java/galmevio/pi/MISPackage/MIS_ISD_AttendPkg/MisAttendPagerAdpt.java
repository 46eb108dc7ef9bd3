/*
 * Supplies a single page to a ViewPager, building a fresh MisIsdAttendMonth fragment each time the
 * pager asks for one.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISDAttendMonPkg.MisIsdAttendMonth;

public class MisAttendPagerAdpt extends FragmentPagerAdapter {

    Context mContext;

    public MisAttendPagerAdpt(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return new MisIsdAttendMonth();
    }

    @Override
    public int getCount() {
        // With one page, the pager only asks for position 0.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 gets an empty title, so its tab shows no text.
        if(position==0){
            return "";
        }
        else{
            return null;
        }
    }
}
