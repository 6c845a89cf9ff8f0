/*
 * Shows a swipeable set of reading-list pages for one subject, with a tab bar on top.
 * setTitlesAndPages finds two parallel array resources by name, one of channel IDs and one of
 * channel labels, and builds one title and one MainSubjectReadingListFragment per ID.
 * findViewsAndSetListener then gives the ViewPager an adapter over those prebuilt fragments and
 * binds the MagicIndicator tabs to it. The two lists must be filled before the pager is set up,
 * since both the adapter and the indicator read them only once.
 */
package com.callalio.hzhomework.students.view.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.customize.CommonNavigationBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SubjectReadingList extends BaseFragActivity implements View.OnClickListener {

    private Context mContext;

    private ViewPager vpReadingList;
    /**
     * Kept parallel to fragments: the title at index i labels the page at index i.
     */
    private List<String> pageTitleList = new ArrayList<>();
    private List<MainSubjectReadingListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.moni_list_fragaty);
        setTitlesAndPages();
        findViewsAndSetListener();
    }

    private void setTitlesAndPages() {
        try {
            // "channel" is passed into every page fragment. "subject" selects which resource
            // arrays are read.
            String channel = getIntent().getExtras().getString("channel");
            String subject = getIntent().getExtras().getString("subject");
            // Field names are built at run time, e.g. subject "Math" reads
            // R.array.IDSubjectReadingMath and R.array.lblSubjectReadingMath. getInt reads a
            // static field, so its argument is not used.
            int[] channelIds = getResources().getIntArray(
                    R.array.class.getDeclaredField("IDSubjectReading" + subject).getInt(R.array.class));
            String[] channelNames = getResources().getStringArray(
                    R.array.class.getDeclaredField("lblSubjectReading" + subject).getInt(R.array.class));

            // The ID array sets the page count, and each label is read at the same index.
            for (int i = 0; i < channelIds.length; i++) {
                pageTitleList.add(channelNames[i].toString().trim());
                fragments.add(MainSubjectReadingListFragment.newInstance(channelNames[i].toString(), channelIds[i], channel));
            }

        } catch (Exception e) {
            // A missing extra, an absent field or a short label array ends here. Pages added
            // before the failure remain, and with none added the pager is empty.
            e.printStackTrace();
        }
    }

    private void findViewsAndSetListener() {
        LinearLayout leftBtn = findViewById(R.id.ll_back);
        leftBtn.setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.information_list));

        vpReadingList = findViewById(R.id.vp_subjectReadingList);
        // Keeps every page in memory instead of rebuilding pages as the user swipes.
        vpReadingList.setOffscreenPageLimit(fragments.size());
        ReadingListAdapter adapter = new ReadingListAdapter(getSupportFragmentManager());
        vpReadingList.setAdapter(adapter);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.top_indicator);

        magicIndicator.setNavigator(new CommonNavigationBar(mContext).setTitles(pageTitleList)
                .setOnTabClickListener(new CommonNavigationBar.OnTabClickListener() {
                    @Override
                    public void onClick(int position) {
                        // A tab tap moves the pager. ViewPagerHelper.bind moves the tabs when the
                        // pager is swiped, so the two stay in step.
                        vpReadingList.setCurrentItem(position);
                    }
                }).buildAdapter());
        ViewPagerHelper.bind(magicIndicator, vpReadingList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class ReadingListAdapter extends FragmentStatePagerAdapter {

        public ReadingListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating one, so the page order is the
            // order of the lists.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
