/*
 * Supplies the two pages of the channel expansion pager. Position 0 builds a ChannelExpansionForm
 * and every other position a ChannelExpansionView; the tab titles are chosen the same way.
 */
package galmevio.pi.ChannelExpansionPackage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ChannelExpansionFragmentAdapter extends FragmentPagerAdapter{
    Context context;
    public ChannelExpansionFragmentAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each page gets one new instance here.
        if (position == 0){
            return new ChannelExpansionForm();
        }else {
            return new ChannelExpansionView();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==1) {
            return "Channel Expansion View";
        }else {
            return "Channel Expansion Form";
        }
    }
}
