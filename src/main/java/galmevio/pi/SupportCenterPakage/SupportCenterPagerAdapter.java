/*
 * Supplies the support centre's two tab fragments and their titles to the ViewPager in
 * SupportCenter.
 */
package galmevio.pi.SupportCenterPakage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.SupportCenterPakage.MyTab.MySelfQuesAns;
import galmevio.pi.SupportCenterPakage.OtherTab.OtherQuesAnsTab;

/**
 * The two tabs of the support centre: the employee's own questions and the questions others
 * shared.
 */
public class SupportCenterPagerAdapter extends FragmentPagerAdapter {

    public SupportCenterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is kept yet for the position, so each
     * call returns a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets the other-questions fragment; with getCount at 2 that
        // is only position 1.
        if (position == 0) {
            return new MySelfQuesAns();
        } else {
            return new OtherQuesAnsTab();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "My Questions";
        } else {
            return "Other Questions";
        }
    }
}
