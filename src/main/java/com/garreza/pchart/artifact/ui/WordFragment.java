/*
 * Pairs a horizontal row of mood buttons with a non-swipeable pager of eight WordChildFragment
 * pages, and copies a tapped word around a video ad. Button position n selects page n, so moods
 * and mPages must keep the same order and length. This fragment is each page's listener: click
 * stores the word and calls showVideoAd. The fragmentAdClose hook later passes the stored word to
 * App's copyText and clears it.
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

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ChoiceAdapter;
import com.garreza.pchart.artifact.base.BaseFragment;
import com.garreza.pchart.artifact.util.TabClickListener;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class WordFragment extends AdFragment implements TabClickListener {
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    private ChoiceAdapter choiceAdapter;
    private ArrayList<BaseFragment> mPages;
    /**
     * These are only button labels; each page's asset comes from the fileName given in initPages,
     * so index 0 shows 高兴 but loads 开心.
     */
    private String[] moods = new String[]{"高兴", "卖萌", "惊讶", "生气", "无奈", "兴奋", "不满", "害羞"};
    private String clickModel;

    @Override
    protected void init() {
        initPages();
        choiceAdapter = new ChoiceAdapter(Arrays.asList(moods));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);
        // Marks the button and jumps without animation. With swiping off, this is the only shown
        // way to change page, which keeps the checked button and the visible page in step.
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            choiceAdapter.updateCheckPosition(position);
            pager.setCurrentItem(position, false);
        });
        showFeedAd(flFeed);
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(WordChildFragment.getInstance(0, "开心", this));
        mPages.add(WordChildFragment.getInstance(2, "卖萌", this));
        mPages.add(WordChildFragment.getInstance(1, "惊讶", this));
        mPages.add(WordChildFragment.getInstance(4, "生气", this));
        mPages.add(WordChildFragment.getInstance(5, "无奈", this));
        mPages.add(WordChildFragment.getInstance(5, "兴奋", this));
        mPages.add(WordChildFragment.getInstance(5, "不满", this));
        mPages.add(WordChildFragment.getInstance(5, "害羞", this));
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), mPages));
        pager.setSwipeable(false);
    }

    @Override
    public void click(String model) {
        clickModel = model;
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Clearing clickModel means a later close without a new tap copies nothing.
        btnList.post(() -> {
            if (clickModel != null)
                App.getContext().copyText(clickModel);
            clickModel = null;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word;
    }

    /**
     * Serves the prebuilt page list by position; FragmentPagerAdapter only calls getItem for a
     * page the child fragment manager does not already hold.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public PagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
