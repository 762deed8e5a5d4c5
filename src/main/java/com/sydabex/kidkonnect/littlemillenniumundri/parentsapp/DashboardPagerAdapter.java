/*
 * Supplies the dashboard pages for a ViewPager, building the dashboard grid, the school diary and
 * recent alerts for pages 0 to 2. Page count and titles both come from
 * GridViewActivity1.FRAGMENT_SET, so its order must match the switch in getItem.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

    public DashboardPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return GridViewActivity1.FRAGMENT_SET.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new DashboardFragment();
                break;

            case 1:
                fragment = new SchoolDiaryFragment();
                break;

            case 2:
                Bundle bundle = new Bundle();
                bundle.putString("ACTIVITY_NAME", "Alert_Activity");
                bundle.putString("CALL_TYPE", "RECENT");
                // Arguments are set before the fragment is attached, so it can read ACTIVITY_NAME
                // and CALL_TYPE once it starts.
                fragment = new AlertFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return GridViewActivity1.FRAGMENT_SET[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged makes the
        // pager remove and re-add each page.
        return POSITION_NONE;
    }
}
