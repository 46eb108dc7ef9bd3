/*
 * Builds the two pages of a sales pager. Position 0 gets a new MisTLFisTodaySales fragment and any
 * other position gets a new MisTLFisMonthlySales fragment. The pages are titled Today and Monthly.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage.MisTLFisMonthlySales;
import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.MisTLFisTodaySales;

public class MisTLFisSalesPagerAdapter extends FragmentPagerAdapter {
    Context mContext;


    public MisTLFisSalesPagerAdapter(final Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

    }

    @Override
    public Fragment getItem(int position) {
        // getCount is fixed at 2, so this else branch serves position 1.
        if(position==0)
        {
            return new MisTLFisTodaySales();
        }
        else
        {
            return new MisTLFisMonthlySales();

        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "Today";
            case 1:
                return "Monthly";

        }
        // Only positions 0 and 1 have titles; any other position yields null.
        return null;
    }
}
