/*
 * Backs a view pager with two parallel lists, fragments and titles, which addFragment fills
 * together. Position n gives the nth fragment added and its title, and the count is the number of
 * fragments added.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen's pages, in the order they are added; the tabs show their titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept index-aligned with titles. addFragment is the only writer and adds to both, so the two
     * lists always have the same size.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
