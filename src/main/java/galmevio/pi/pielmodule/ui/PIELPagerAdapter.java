/*
 * Supplies a pager of exactly two pages. Position 0 creates KnowledgeCenterFragment with the title
 * "Knowledge Center", and the other position creates TrainigScoreFragment with the title "Training
 * Score".
 */
package galmevio.pi.pielmodule.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.pielmodule.ui.knowledgecenter.KnowledgeCenterFragment;
import galmevio.pi.pielmodule.ui.trainnigscore.TrainigScoreFragment;

/**
 * The two tabs of the PIEL screen: the knowledge centre (user and available tests) and the
 * training score.
 */
public class PIELPagerAdapter extends FragmentPagerAdapter {

    public PIELPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Because getCount is 2, only positions 0 and 1 occur. Every call builds a new fragment,
        // and FragmentPagerAdapter calls this only when the manager has no fragment for that
        // position.
        if (position == 0) {
            return new KnowledgeCenterFragment();
        } else {
            return new TrainigScoreFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Knowledge Center";
        } else {
            return "Training Score";
        }
    }
}
