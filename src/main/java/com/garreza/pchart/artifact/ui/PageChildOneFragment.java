/*
 * Shows a column of mood tags beside a three-column grid of text snippets, loading one asset file
 * per tag. Tapping a tag marks it checked and reloads the grid from that tag's file. Tapping a
 * snippet remembers it and starts a video ad. When fragmentAdClose runs, the remembered snippet is
 * passed to App's copyText.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ChoiceAdapter;
import com.garreza.pchart.artifact.adapter.WordAdapter;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class PageChildOneFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btnList)
    RecyclerView btnList;

    private WordAdapter adapter1;
    private ChoiceAdapter choiceAdapter;

    private List<String> words = new ArrayList<>();
    /**
     * Tag whose asset file is loaded. It starts equal to moodTags[0], so the first load in init
     * reads that tag's file.
     */
    private String fileName = "开心";
    private String[] moodTags = {"开心", "卖萌", "惊讶", "生气", "无奈", "兴奋", "不满", "害羞"};

    /**
     * Snippet picked before the ad starts; null means nothing is pending.
     */
    private String selectedWord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_child_one;
    }

    @Override
    protected void init() {
        choiceAdapter = new ChoiceAdapter(Arrays.asList(moodTags));
        btnList.setLayoutManager(new LinearLayoutManager(getContext()));
        btnList.setAdapter(choiceAdapter);
        // Order matters: the checked mark and fileName change before loadData, whose posted task
        // reads fileName when it runs.
        choiceAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            choiceAdapter.updateCheckPosition(position);
            fileName = choiceAdapter.getItem(position);
            loadData();
        });

        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        adapter1 = new WordAdapter();
        rv.setAdapter(adapter1);
        adapter1.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            selectedWord = adapter1.getItem(position);
            showVideoAd();
        });

        loadData();
    }

    @Override
    protected void fragmentAdClose() {
        rv.post(() -> {
            // The null check covers an ad close with no pending pick. Clearing the field
            // afterwards makes each pick copy at most once.
            if (selectedWord != null) {
                App.getContext().copyText(selectedWord);
            }
            selectedWord = null;
        });
    }

    private void loadData() {
        rv.post(() -> {
            // Builds the path word/<fileName>.txt from the current tag. replaceAll collapses comma
            // pairs in one left-to-right pass, so a,,,b becomes a,,b rather than a,b.
            words = Util.getList(Util.getStr(Util.getStringListFromAssets("word/" + fileName + ".txt")).replaceAll(",,", ","));
            // The adapter swap is posted again, so it runs on the UI thread after words has been
            // rebuilt.
            rv.post(() -> adapter1.setNewInstance(words));
        });
    }
}
