/*
 * Builds the meme tab: an auto-rotating banner of five database rows above a row of five tab
 * buttons that switch a non-swipeable pager of MemeChildFragment pages. The fragment passes itself
 * as each page's TabClickListener. Banner taps and page taps therefore both end up setting
 * clickModel and calling showVideoAd. The fragmentAdClose hook then previews clickModel with
 * ImagePreview and clears it.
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

import cc.shinichi.library.ImagePreview;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ChoiceAdapter;
import com.garreza.pchart.artifact.adapter.ImageTitleAdapter;
import com.garreza.pchart.artifact.base.BaseFragment;
import com.garreza.pchart.artifact.model.DataModel;
import com.garreza.pchart.artifact.util.MyPermissionsUtils;
import com.garreza.pchart.artifact.util.SQLdm;
import com.garreza.pchart.artifact.util.TabClickListener;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkour.kupao.wallpapers.R;

/**
 * 表情包
 */
public class MemeFragment extends AdFragment implements TabClickListener {

    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    DrawableIndicator indicator;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * Tab labels; a label's index is the pager position it selects, so this order must match the
     * pages added in initPages.
     */
    private String[] tabTitles = new String[]{"热门", "精选", "搞笑", "创意", "热梗"};
    private ArrayList<BaseFragment> mPages;
    private ChoiceAdapter choiceAdapter;
    /**
     * Last banner item tapped; only its img value is used afterwards.
     */
    private DataModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        List<DataModel> dataModels = SQLdm.queryData();
        // The banner shows rows 40 to 44, five items, so the query must return at least 45 rows;
        // it advances every 4000 ms.
        banner.setAdapter(new ImageTitleAdapter(dataModels.subList(40, 45)));
        banner.setLoopTime(4000);
        banner.setIndicator(indicator, false);
        banner.setOnBannerListener((data, position) -> {
            model = (DataModel) data;
            clickModel = model.getImg();
            // Granted: straight to the ad. Otherwise the ad runs from the requestPermissionsTurn
            // callback once the user picks 是.
            if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                showVideoAd();
            } else {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
                builder.setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存表情包场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> showVideoAd(), "android.permission.MANAGE_EXTERNAL_STORAGE");
                            dialog.dismiss();
                        })
                        .show();
            }
        });

        initPages();
        choiceAdapter = new ChoiceAdapter(Arrays.asList(tabTitles));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);

        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            choiceAdapter.updateCheckPosition(position);
            // false switches pages without the scroll animation. Swiping is disabled in initPages,
            // so in this class these buttons are the only way to change page.
            pager.setCurrentItem(position, false);
        });
    }

    private void initPages() {
        mPages = new ArrayList<>();
        // Types 1 to 5 select each page's data slice, and every page gets this fragment as its
        // listener, so its taps arrive in click.
        mPages.add(MemeChildFragment.getInstance(1, "动漫", this));
        mPages.add(MemeChildFragment.getInstance(2, "自然", this));
        mPages.add(MemeChildFragment.getInstance(3, "游戏", this));
        mPages.add(MemeChildFragment.getInstance(4, "风景", this));
        mPages.add(MemeChildFragment.getInstance(5, "唯美", this));
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), mPages);
        pager.setAdapter(adapter);
        pager.setSwipeable(false);
    }

    /**
     * Child pages call this only after they have handled the permission themselves, so it goes
     * straight to the ad.
     */
    @Override
    public void click(String path) {
        clickModel = path;
        showVideoAd();
    }

    private String clickModel;

    @Override
    protected void fragmentAdClose() {
        // Runs on the main thread via btnList. A null clickModel means there is nothing to
        // preview, and the field is cleared either way, so one ad close previews at most once.
        btnList.post(() -> {
            if (clickModel != null) {
                ImagePreview instance = ImagePreview.getInstance();
                instance.setContext(requireContext());
                instance.setImage(clickModel);
                instance.setShowCloseButton(true);
                instance.setShowDownButton(true);
                instance.start();
            }
            clickModel = null;
        });
    }

    /**
     * ViewPager适配器
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the pre-built pages; getItem returns these same instances rather than creating new
         * ones.
         */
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
            // Five, one for each page added in initPages.
            return fragmentList.size();
        }
    }
}
