/*
 * Supplies the two pages of a tabbed order screen. Position 0, and any position outside 0–1,
 * yields a new order-collection fragment, while position 1 yields a new shipment fragment, and
 * getPageTitle labels those two positions.
 */
package galmevio.pi.JsoSellOutPackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galmevio.pi.JsoSellOutPackage.OrderCollectionPackage.OrderCollection;
import galmevio.pi.JsoSellOutPackage.OrderPackage.OrderJso;

public class JsoPagerAdapter extends FragmentPagerAdapter {
    Context context;

    public JsoPagerAdapter(Context context, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new OrderCollection();
                break;
            case 1:
                fragment = new OrderJso();
                break;
            default:
                fragment = new OrderCollection();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem and getPageTitle; a larger count would add
        // collection pages whose titles are null.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Order Collection";
            case 1:
                return "Order Shipment";
        }
        return null;
    }
}
