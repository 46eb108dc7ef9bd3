/*
 * Supplies the two pages of ShowIssueActivity's ViewPager: getCount fixes them at 2, getItem
 * builds a StockIssueShowFragment for page 0 and a ServiceIssueShowFragment otherwise, and
 * getPageTitle labels the tabs.
 */
package galmevio.pi.IssuesPackage.ShowIssuePackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowServiceIssue.ServiceIssueShowFragment;
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowStockIssue.StockIssueShowFragment;

public class ShowIssuePagerAdapter extends FragmentPagerAdapter {

    Context mContext;

    public ShowIssuePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls to the service list; with a count of 2, that is position
        // 1 only.
        if (position == 0) {
            return new StockIssueShowFragment();
        } else {
            return new ServiceIssueShowFragment();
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
                return "Stock Issues";
            case 1:
                return "Service Issues";
        }
        // Reached for positions other than 0 and 1, which then have no title.
        return null;
    }
}
