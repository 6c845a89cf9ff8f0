/*
 * Shows one tab page per class for a subject, with the class list taken from the intent. onCreate
 * sorts the passed ClassNameInfo list by natural order and skips null entries. For each remaining
 * class it adds a trimmed title and a NextSubjectReadingListFragment built from the numeric class
 * ID and the channel ID. The pager, the MagicIndicator tabs and the starting page are then set
 * from those two parallel lists.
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

import com.callalio.hzhomewok.basemodule.bean.ClassNameInfo;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.customize.CommonNavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SubjectReadingListClassify extends BaseFragActivity implements View.OnClickListener {

    private ViewPager vpReadingList;
    private List<String> pagerTitleList = new ArrayList<>();
    private Context mContext;
    private List<NextSubjectReadingListFragment> fragments = new ArrayList<>();
    /**
     * Page index to open first, taken from the "position" extra and defaulting to 0. It indexes
     * the list after sorting and after nulls are dropped.
     */
    private int defaultPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moni_list_fragaty);
        mContext = this;

        LinearLayout leftBtn = findViewById(R.id.ll_back);
        leftBtn.setOnClickListener(this);

        TextView subName = findViewById(R.id.tv_title);
        subName.setText(getIntent().getStringExtra("SubjectName"));

        @SuppressWarnings("unchecked")
        List<ClassNameInfo> classNameLst = (ArrayList<ClassNameInfo>) getIntent().getSerializableExtra("classNameList");
        String mChannelID = getIntent().getStringExtra("mChannelID");

        Collections.sort(classNameLst);
        for (ClassNameInfo classNameInfo : classNameLst) {
            if (classNameInfo != null) {
                pagerTitleList.add(classNameInfo.getClassName().trim());
                // getClassID must hold a decimal integer. Integer.parseInt throws
                // NumberFormatException otherwise, and nothing here catches it.
                fragments.add(NextSubjectReadingListFragment.newInstance(Integer.parseInt(classNameInfo.getClassID()), mChannelID));
            }
        }

        defaultPosition = getIntent().getIntExtra("position", 0);

        vpReadingList = findViewById(R.id.vp_subjectReadingList);
        // Keeps all class pages alive, so moving between tabs does not recreate their fragments.
        vpReadingList.setOffscreenPageLimit(fragments.size());
        ReadingListAdapter adapter = new ReadingListAdapter(getSupportFragmentManager());
        vpReadingList.setAdapter(adapter);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.top_indicator);

        magicIndicator.setNavigator(new CommonNavigationBar(mContext).setTitles(pagerTitleList)
                .setOnTabClickListener(new CommonNavigationBar.OnTabClickListener() {
                    @Override
                    public void onClick(int position) {
                        vpReadingList.setCurrentItem(position);
                    }
                }).buildAdapter());
        ViewPagerHelper.bind(magicIndicator, vpReadingList);
        // Set after bind, so the indicator also moves to the starting page. ViewPager clamps an
        // index past the last page to the last page.
        vpReadingList.setCurrentItem(defaultPosition);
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
            // Pages come from the prebuilt list, in sorted class order.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
