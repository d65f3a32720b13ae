/*
 * Shows a looping banner of five tagged wallpapers above five category pages, with a feed ad in
 * flFeed. A banner tap, or a click any page reports through TabClickListener, stores an image path
 * in clickModel and starts a video ad. fragmentAdClose then opens that path in ImagePreview with
 * close and download buttons. Banner taps first need manage-storage permission and ask for it
 * through a dialog when it is missing. The horizontal category row switches pages, and swiping is
 * off.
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class TabFragment extends AdFragment implements TabClickListener {
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    DrawableIndicator indicator;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.btnList)
    RecyclerView btnList;

    /**
     * Path waiting to be previewed after the ad; null when nothing is pending.
     */
    private String clickModel;
    private ArrayList<BaseFragment> mPages;
    /**
     * Last banner item tapped, held only long enough to read its path.
     */
    private DataModel model;
    private ChoiceAdapter choiceAdapter;

    /**
     * Position i here selects mPages[i], so the length and order must match initPages.
     */
    private String[] categoryNames = {"热门", "精选", "游戏", "风景", "唯美"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        // subList(40, 45) keeps the items at indices 40 to 44, which gives five slides. The query
        // must return at least 45 items, or this call throws.
        banner.setAdapter(new ImageTitleAdapter(SQLdm.queryTags("美女").subList(40, 45)));
        // Slides advance every 4000 ms, i.e. every four seconds.
        banner.setLoopTime(4000);
        // Passing false keeps the indicator in its own layout view instead of adding it inside the
        // banner.
        banner.setIndicator(indicator, false);
        banner.setOnBannerListener((item, position) -> {
            model = (DataModel) item;
            clickModel = model.getPath();
            if (XXPermissions.isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                showVideoAd();
            } else {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("是", (dialog, index) -> {
                            // Here showVideoAd is handed to requestPermissionsTurn as the callback
                            // to run, rather than being called directly.
                            MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> showVideoAd(), Permission.MANAGE_EXTERNAL_STORAGE);
                            dialog.dismiss();
                        })
                        .show();
            }
        });
        initPages();
        choiceAdapter = new ChoiceAdapter(Arrays.asList(categoryNames));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            choiceAdapter.updateCheckPosition(position);
            pager.setCurrentItem(position, false);
        });
    }

    private void initPages() {
        mPages = new ArrayList<>();

        // Each page receives this fragment as its TabClickListener, so page clicks come back
        // through click. Ids 1 to 5 sit at positions 0 to 4, so the third button opens the page
        // created with id 3.
        mPages.add(TypeFragment.getInstance(1, "动漫", this));
        mPages.add(TypeFragment.getInstance(2, "自然", this));
        mPages.add(TypeFragment.getInstance(3, "游戏", this));
        mPages.add(TypeFragment.getInstance(4, "风景", this));
        mPages.add(TypeFragment.getInstance(5, "唯美", this));

        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), mPages));
        pager.setSwipeable(false);
    }

    @Override
    public void click(String path) {
        this.clickModel = path;
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posted on btnList so the preview starts on the UI thread after the current message.
        // Clearing clickModel makes each stored path preview only once.
        btnList.post(() -> {
            if (clickModel != null) {
                ImagePreview imagePreview = ImagePreview.getInstance();
                imagePreview.setContext(requireContext());
                imagePreview.setImage(clickModel);
                imagePreview.setShowCloseButton(true);
                imagePreview.setShowDownButton(true);
                imagePreview.start();
            }
            clickModel = null;
        });
    }

    /**
     * Serves the five pages by index; the count follows the list's size.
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
