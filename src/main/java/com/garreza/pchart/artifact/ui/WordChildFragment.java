/*
 * Shows the words of one mood as a three-column grid read from a text asset and passes a tapped
 * word to a TabClickListener. The factory stores the mood name in the arguments, and init reads it
 * back and sets up the grid. loadData then fills the adapter through two posts to list1.
 */
package com.garreza.pchart.artifact.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.WordAdapter;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.util.TabClickListener;
import com.garreza.pchart.artifact.util.Util;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import parkour.kupao.wallpapers.R;

public class WordChildFragment extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    private WordAdapter wordAdapter;
    private TabClickListener tabClickListener;
    /**
     * Overwritten in init by the "fileName" argument, which also picks which asset file is read.
     */
    private String fileName = "开心";

    private List<String> words = new ArrayList<>();
    private String selectedWord;

    public void setOrderClickListener(TabClickListener orderClickListener) {
        this.tabClickListener = orderClickListener;
    }

    public static WordChildFragment getInstance(int type, String fileName, TabClickListener orderClickListener) {
        WordChildFragment chatFragment = new WordChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("fileName", fileName);
        chatFragment.setArguments(bundle);
        chatFragment.setOrderClickListener(orderClickListener);
        return chatFragment;
    }

    @Override
    protected void init() {
        getArguments().getInt("type");
        fileName = getArguments().getString("fileName");
        list1.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        wordAdapter = new WordAdapter();
        list1.setAdapter(wordAdapter);
        wordAdapter.setOnItemClickListener(((adapter, view, position) -> {
            selectedWord = wordAdapter.getItem(position);
            // Without a listener a tap does nothing.
            if (tabClickListener != null)
                tabClickListener.click(selectedWord);

        }));
        loadData();
    }


    private void loadData() {
        list1.post(() -> {
            // Reads word/<fileName>.txt, so fileName must match an asset name. Doubled commas are
            // collapsed before the text becomes a list: "a,,b" becomes "a,b", but ",,," becomes
            // ",," because replaceAll does not rescan its own output.
            words = Util.getList(Util.getStr(Util.getStringListFromAssets("word/" + fileName + ".txt")).replaceAll(",,", ","));
            // Both posts run on the main thread, so the asset read also happens there, ahead of
            // the adapter update.
            list1.post(() -> wordAdapter.setNewInstance(words));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }
}
