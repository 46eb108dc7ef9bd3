/*
 * Gives the invoice ViewPager two pages: monthly invoices at position 0 and target against
 * achievement at position 1, with titles to match. FragmentPagerAdapter calls getItem only when a
 * page's fragment is first needed, so each call returns a new instance.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.FisTargetVsAchiveActivity;
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.MonthlyPkg.MisInvoiceMonthly;

public class MisInvoicesPagerAdapter extends FragmentPagerAdapter {

    Context mContext;

    public MisInvoicesPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext=context;
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than 1 gets a new MisInvoiceMonthly.
        if(i==0){
            return new MisInvoiceMonthly();
        } else if(i==1){
            return new FisTargetVsAchiveActivity();
        } else{
            return new MisInvoiceMonthly();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every position except 1 gets the title "Monthly".
        if(position==1){
            return "Target & Achievement";
        } else{
            return "Monthly";
        }
    }

}
