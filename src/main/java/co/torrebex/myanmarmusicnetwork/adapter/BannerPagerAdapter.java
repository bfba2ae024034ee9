/*
 * Shows one BannerFragment per banner in a view pager. Each page is built from the banner object
 * at its position.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.torrebex.myanmarmusicnetwork.fragment.BannerFragment;
import co.torrebex.myanmarmusicnetwork.model.Banner;

import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Banner> bannerList;

    public BannerPagerAdapter(FragmentManager fm, List<Banner> bannerList) {
        super(fm);
        this.bannerList = bannerList;
    }

    @Override
    public Fragment getItem(int i) {
        BannerFragment bannerFragment = new BannerFragment();
        return bannerFragment.instantiate(bannerList.get(i));
    }

    /**
     * Left empty, so the page states that FragmentStatePagerAdapter saved are not restored. Pages
     * come back only through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public int getCount() {
        return bannerList.size();
    }
}
