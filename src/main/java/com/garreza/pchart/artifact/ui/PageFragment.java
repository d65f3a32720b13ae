/*
 * Hosts two child pages, the tag-based snippet grid and the collection grid, in a pager driven
 * only by a horizontal button row, with a feed ad shown in flFeed. Button position i selects page
 * i, so titles and mPages must keep the same order and length.
 */
package com.garreza.pchart.artifact.ui;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ChoicePageAdapter;
import com.garreza.pchart.artifact.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class PageFragment extends AdFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.btnList)
    RecyclerView btnList;

    private ArrayList<BaseFragment> mPages;
    private ChoicePageAdapter choicePageAdapter;

    private String[] titles = {"颜文字", "我的收藏"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        choicePageAdapter = new ChoicePageAdapter(Arrays.asList(titles));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        btnList.setAdapter(choicePageAdapter);
        choicePageAdapter.setOnItemClickListener((adapter, view, position) -> {
            choicePageAdapter.updateCheckPosition(position);
            // Passing false jumps straight to the page with no scroll animation.
            pager.setCurrentItem(position, false);
        });
        initPages();
    }

    private void initPages() {
        mPages = new ArrayList<>();

        mPages.add(new PageChildOneFragment());
        mPages.add(new PageChildTwoFragment());

        // Uses the child fragment manager because the pages live inside this fragment.
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), mPages));
        // With swiping off, the page moves only through the buttons, so the checked button always
        // matches the visible page.
        pager.setSwipeable(false);
    }

    /**
     * Serves the fixed page list by index; the count is the list's size, two here.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragmentList;
        public PagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


}
