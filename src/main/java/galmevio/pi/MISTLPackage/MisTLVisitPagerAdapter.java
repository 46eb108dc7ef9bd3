/*
 * Supplies two pages to a ViewPager: position 0 builds the today-visit list and every other
 * position builds the monthly attendance fragment. Only the first page has a title, so a tab strip
 * bound to this adapter shows text on that tab alone.
 */
package galmevio.pi.MISTLPackage;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage.FisAttdMonthly;

public class MisTLVisitPagerAdapter extends FragmentPagerAdapter {
    Context mContext;
    public MisTLVisitPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new MisTlTodayVisit();
        } else {
            return new FisAttdMonthly();
        }
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Today";
        } else {
            return null;
        }
    }
    @Override
    public int getCount() {
        return 2;
    }
}
