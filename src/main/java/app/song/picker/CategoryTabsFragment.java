/*
 * Builds a tabbed pager of song categories from the shared song list in HomeActivity_movei.songs.
 * onCreateView first checks connectivity and shows an offline banner and a toast when no network
 * is connected. It then turns the songs into one SongItem per distinct mimeType and sorts them by
 * numeric categoryId. The sorted list feeds CategoryPagerAdapter, which makes one
 * SongCategoryFragment per page. After TabLayout builds its tabs from the pager, each tab gets a
 * custom view whose icon is chosen by the category name.
 */
package app.song.picker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.model.MediaInfo;

import android.support.v4.app.FragmentPagerAdapter;

import com.welnolin.musicvideomaker.R;
import com.welnolin.musicvideomaker.ddvideomaker_movi.activities.HomeActivity_movei;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryTabsFragment extends Fragment {

    /**
     * One SongItem per distinct mimeType, sorted by numeric id. The same list object is handed to
     * the pager adapter, so tab, page and list positions line up.
     */
    public List<SongItem> categories;

    public List<MediaInfo> songs;
    public ViewPager viewPager;
    /**
     * Static, so each onCreateView overwrites it with the TabLayout of the newest inflated layout.
     */
    public static TabLayout tabLayout;
    public LinearLayout internetLayout;
    /**
     * Names already turned into a category during the current build, used for the duplicate check.
     */
    public ArrayList<String> addedCategoryNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_sondfg, container, false);
        tabLayout = view.findViewById(R.id.result_tabs);
        viewPager = view.findViewById(R.id.viewpager);
        internetLayout = view.findViewById(R.id.internet);
        // getActiveNetworkInfo returns null when no network is active, which is why the null test
        // comes first in the condition below.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // This only toggles the banner and toast; the tabs below are built whether or not a
        // connection exists.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !activeNetworkInfo.isAvailable()) {
            Toast.makeText(getActivity(), "No Internet connection!", Toast.LENGTH_LONG).show();
            internetLayout.setVisibility(View.VISIBLE);
        } else {
            internetLayout.setVisibility(View.GONE);
        }
        this.categories = new ArrayList();
        // Reads the list held by HomeActivity_movei; it must be set before this view is created,
        // since a null list makes size() below throw.
        this.songs = HomeActivity_movei.songs;
        this.categories.clear();
        // The field outlives a single view creation, so without this clear a rebuilt view would
        // find every name already present and create no tabs.
        this.addedCategoryNames.clear();
        // Collects one entry per category, skipping the first song.
        for (int i = 1; i < this.songs.size(); i++) {
            // Categories are keyed by mimeType, so songs sharing one produce a single tab, whose id
            // is the first such song's folder.
            if (!addedCategoryNames.contains(this.songs.get(i).mimeType)) {
                // Example: songs at index 1 to 3 with (folder "7", "Love"), (folder "3", "Sad")
                // and (folder "9", "Love") give two categories, ("7", "Love") and ("3", "Sad");
                // the third song adds nothing.
                String categoryId = this.songs.get(i).folder;
                String categoryName = this.songs.get(i).mimeType;
                addedCategoryNames.add(this.songs.get(i).mimeType);
                SongItem songItem = new SongItem();
                // The pager passes the category id (the songs' folder) to each page and shows the
                // category name as the tab text, which also picks the icon.
                songItem.categoryId = categoryId;
                songItem.categoryName = categoryName;
                String idLog = "id   " + categoryId;
                String categoryLog = "cat   " + categoryName;
                this.categories.add(songItem);
            }
        }

        // Continuing the example, ids "7" and "3" sort as "3" (Sad) then "7" (Love), so Sad
        // becomes the first tab.
        Collections.sort(this.categories, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                // Category ids must be integer strings, or the sort throws NumberFormatException.
                // The order is numeric, so "2" sorts before "10". The subtraction holds while ids
                // stay far from the int limits.
                return Integer.valueOf(((SongItem) first).categoryId).intValue() - Integer.valueOf(((SongItem) second).categoryId).intValue();
            }
        });
        // setupWithViewPager below builds tabs from this adapter, one per category in sorted
        // order. That is why tab index i matches categories index i.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), this.categories);
        // The adapter must be set before setupWithViewPager, which creates the tabs from it;
        // otherwise no tabs exist and getTabAt below returns null.
        viewPager.setAdapter(pagerAdapter);
        // Moves the tab indicator along as the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        int i = 0;
        while (i < this.categories.size()) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            pagerAdapter.categories = this.categories;
            // The inflated view replaces the tab's default title view once passed to setCustomView
            // below.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_viedfw, null);
            ImageView imageView = tabView.findViewById(R.id.img_tab);
            ImageView borderView = tabView.findViewById(R.id.image_bordred);
            String borderLog = "<image_bordred  eeeeeeeeeeeeee " + borderView;
            // Names are compared exactly with equals, so "love" in lower case does not match
            // "Love" and falls through to the default icon.
            if (pagerAdapter.categories.get(i).categoryName.equals("Birthday")) {
                imageView.setImageResource(R.drawable.birthday_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Love")) {
                imageView.setImageResource(R.drawable.love_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Romantic")) {
                imageView.setImageResource(R.drawable.romantic_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Friendship")) {
                imageView.setImageResource(R.drawable.friendship_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Sad")) {
                imageView.setImageResource(R.drawable.sad_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Feeling")) {
                imageView.setImageResource(R.drawable.feeling_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("English")) {
                imageView.setImageResource(R.drawable.english_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Gujarati")) {
                imageView.setImageResource(R.drawable.gujarati_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Hindi")) {
                imageView.setImageResource(R.drawable.hindi_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Haryanvi")) {
                imageView.setImageResource(R.drawable.haryanvi_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Odia")) {
                imageView.setImageResource(R.drawable.odia_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Punjabi")) {
                imageView.setImageResource(R.drawable.punjabi_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Rajasthani")) {
                imageView.setImageResource(R.drawable.rajasthani_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Tamil")) {
                imageView.setImageResource(R.drawable.tamil_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Telugu")) {
                imageView.setImageResource(R.drawable.telugu_but);
            } else if (pagerAdapter.categories.get(i).categoryName.equals("Kannada")) {
                imageView.setImageResource(R.drawable.kannada_but);
            } else {
                // Any name not listed above gets the birthday icon.
                imageView.setImageResource(R.drawable.birthday_but);
            }
            tab.setCustomView(tabView);
            i++;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages are made on demand. Each gets a SongCategoryFragment whose "param1" is the category's
     * id, its songs' folder.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list instance that the fragment sorted, so positions match the tabs.
         */
        public List<SongItem> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, int tabCount, List<SongItem> categories) {
            super(fragmentManager);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // With no categories the pager is empty and setupWithViewPager creates no tabs.
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout uses this as the tab text when setupWithViewPager builds the tabs.
            return this.categories.get(position).categoryName;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child FragmentManager holds no
            // fragment for this position yet, so a page's arguments are set once per position.
            Fragment songCategoryFragment = new SongCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", this.categories.get(position).categoryId);
            songCategoryFragment.setArguments(bundle);
            return songCategoryFragment;
        }
    }
}
