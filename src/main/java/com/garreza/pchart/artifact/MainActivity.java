/*
 * Hosts the main screen: a QMUI tab bar of four tabs over a pager of four fragments, plus a banner
 * ad container. init relies on the bound view fields and builds the tabs first, then the pages,
 * then links the two, so tab order must match page order index for index. The ad step does nothing
 * when AdConfig.adDisable is set.
 */
package com.garreza.pchart.artifact;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.ad.AdConfig;
import com.garreza.pchart.artifact.ad.AdManager;
import com.garreza.pchart.artifact.base.BaseFragment;
import com.garreza.pchart.artifact.mine.MineFragment;
import com.garreza.pchart.artifact.ui.EditFragment;
import com.garreza.pchart.artifact.ui.ImageFragment;
import com.garreza.pchart.artifact.ui.PageFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parkour.kupao.wallpapers.R;

public class MainActivity extends AdActivity {
    private ArrayList<BaseFragment> pages;
    private Map<Integer, Boolean> newVersionRecord = new HashMap<>();

    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabs;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Applies the fade animations to the transition into this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    /**
     * setActivity must come before loadFullVideoAd so the shared manager loads against this
     * activity; the banner is shown whenever ads are enabled, whatever the vacation value.
     */
    private void showDialogAd() {
        if (AdConfig.adDisable) {
            return;
        }
        if (AdConfig.vacation == 2) {
            AdManager manager = AdManager.getInstance();
            manager.setActivity(this);
            manager.loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for all four tabs: typeface, icon scale and the 12sp text size set
        // here carry over to every tab, while drawables and text are overwritten before each
        // build.
        QMUITabBuilder builder = tabs.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 12),
                QMUIDisplayHelper.sp2px(this, 12));
        builder.setDynamicChangeIconColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("美化");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("颜文字");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(this);

        tabs.addTab(tab1)
                .addTab(tab2)
                .addTab(tab3)
                .addTab(tab4);

        // Refreshes the segment so the four added tabs are drawn.
        tabs.notifyDataChanged();
    }

    private void initPages() {
        // Order must match the tabs: index 0, ImageFragment, sits under the first tab and index 3,
        // MineFragment, under the fourth.
        pages = new ArrayList<>();
        pages.add(new ImageFragment());
        pages.add(new EditFragment());
        pages.add(new PageFragment());
        pages.add(new MineFragment());
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), pages));
        // Swiping is turned off so pages change through the tabs.
        pager.setSwipeable(false);
        // Passing false keeps the tabs added in initTabs instead of building them from adapter
        // page titles, which PageAdapter does not supply.
        tabs.setupWithViewPager(pager, false);
    }

    /**
     * Returns the pre-created fragment instances from the shared list instead of creating one per
     * position; the count is the list size, four here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
