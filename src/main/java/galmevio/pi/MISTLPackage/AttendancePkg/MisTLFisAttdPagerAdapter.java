/*
 * Supplies the two attendance pages to a ViewPager: getCount fixes the number of pages at two,
 * getItem builds the page fragment for a position, and getPageTitle gives the matching tab label.
 */
package galmevio.pi.MISTLPackage.AttendancePkg;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage.FisAttdMonthly;
import galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage.MisFisTLTodayAttd;

public class MisTLFisAttdPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    public MisTLFisAttdPagerAdapter(Context mContext, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {


        // Position 0 gives the today page, and every other position gives the monthly page, so
        // position 1 is the monthly page.
        if(position == 0)
        {
            return new MisFisTLTodayAttd();
        }
        else
        {
            return new FisAttdMonthly();
        }

    }

    @Override
    public int getCount() {
        // This count must stay in step with getItem and getPageTitle, which only handle positions
        // 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Any position other than 0 or 1 gets a null title.
        switch (position) {
            case 0:
                return "Today";
            case 1:
                return "Monthly";

            default:
                return null;
        }
    }
}
