/*
 * Supplies the two pages of IssueActivity's ViewPager: getCount fixes them at 2, getItem builds a
 * StockIssueEntryFragment for page 0 and a NewServiceIssue otherwise, and getPageTitle gives the
 * tab labels.
 */
package galmevio.pi.IssuesPackage.IssueEntryPackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class IssuePagerAdapter extends FragmentPagerAdapter {

    Context mContext;

    public IssuePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        // Only position 0 is tested, so any other position gets the service page; with a count of
        // 2, that is position 1.
        if (position == 0) {
            return new StockIssueEntryFragment();
        } else {
            return new NewServiceIssue();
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
                return "New Stock Issue";
            case 1:
                return "New Service Issue";
        }
        // Positions outside 0 and 1 get no title.
        return null;
    }
}
