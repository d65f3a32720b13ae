/*
 * Shows a three-column grid of IconModel strings chosen by the integer "type" extra, with two
 * banner ads. loadData sets the title and picks the list once the grid has been laid out, then
 * hands that list to the adapter half a second later.
 */
package com.garreza.pchart.artifact.ui.second;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.adapter.DrawAdapter;
import com.garreza.pchart.artifact.model.IconModel;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class IconActivity extends AdActivity {

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private DrawAdapter adapter1;
    private int type;
    private List<String> data = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The span count 3 here matches the 3 given to the spacing decoration on the next line.
        rv1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mActivity, 11), QMUIDisplayHelper.dp2px(mActivity, 10)));
        // Without the extra, type is 0, no switch case matches, the title stays unset and data
        // stays the empty list.
        type = getIntent().getIntExtra("type", 0);
        adapter1 = new DrawAdapter(null);
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {

        });
        loadData();

        showSecondPageAd_TwoBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    private void loadData() {
        rv1.post(() -> {
            switch (type) {
                case 1:
                    topBar.setTitle("更多动漫");
                    // Skips the first three entries; with 10 entries this keeps indexes 3 to 9,
                    // seven items.
                    data = IconModel.getDatas().subList(3, IconModel.getDatas().size());
                    break;
                case 2:
                    topBar.setTitle("更多机甲");
                    data = IconModel.getData().subList(3, IconModel.getData().size());
                    break;
            }
            // For those 500 ms the grid stays empty, then setNewInstance replaces the adapter
            // contents with data.
            rv1.postDelayed(() -> {
                adapter1.setNewInstance(data);
            }, 500);
        });
    }

}
