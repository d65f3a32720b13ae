/*
 * Shows an editing screen with a two-column article grid, a two-tab selector that swaps the grid's
 * data, a feed ad, and seven tool buttons. Clicking an article or a tool only records the choice
 * in model or clickFun, then calls showVideoAd. When the ad closes, fragmentAdClose acts on that
 * choice and clears both fields. For most tools it launches the media picker with the tool index
 * as request code. The result handler registered in onAttach then sends the picked image to the
 * editing screen matching that code.
 */
package com.garreza.pchart.artifact.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.adapter.ArticleAdapter;
import com.garreza.pchart.artifact.adapter.ChoiceAdapter2;
import com.garreza.pchart.artifact.model.ArticleModel;
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration;
import com.garreza.pchart.artifact.ui.second.DetailActivity;
import com.garreza.pchart.artifact.ui.second.FrameActivity;
import com.garreza.pchart.artifact.ui.second.JigsawModelActivity;
import com.garreza.pchart.artifact.ui.second.MaskActivity;
import com.garreza.pchart.artifact.ui.second.MattingActivity;
import com.garreza.pchart.artifact.ui.second.PsActivity;
import com.garreza.pchart.artifact.ui.second.PsCropActivity;
import com.garreza.pchart.artifact.ui.second.PsFilterActivity;
import com.garreza.pchart.artifact.ui.second.PsMosaicActivity;
import com.garreza.pchart.artifact.util.BitmapUtils;
import com.garreza.pchart.artifact.util.ThisUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.welrira.media.pickerplug.model.MediaPickerParameter;
import com.welrira.media.pickerplug.result.contract.MediaPickerContract;

import java.util.Arrays;

import parkour.kupao.wallpapers.R;

public class EditFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.rv)
    RecyclerView rv;
  /**
   * Article picked in the grid; it is held until the ad closes and only then opened.
   */
  private     ArticleModel model;
    private ArticleAdapter articleAdapter;

    private ChoiceAdapter2 choiceAdapter;

    private String[] tabTitles = {"热门技巧","美化配方"};
    private ActivityResultLauncher<MediaPickerParameter> mPickerMedia;
    /**
     * Tool index 0 to 6 chosen by onClick; -1 means no tool is pending.
     */
    private int clickFun = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach, because the Activity Result API needs launchers registered
        // before the fragment reaches the created state.
        mPickerMedia = registerForActivityResult(new MediaPickerContract(), result -> {
            // Cancelled picks are ignored, and request codes outside 0 to 6 fall through the
            // switch doing nothing.
            if (result.isPicker()){
                switch (result.getRequestCode()){
                    case 0:{
                        // The matting tool gets no path. Instead the image is decoded with half
                        // the screen width and height as requested size into the static
                        // ThisUtils.mPictureBitmap, and MattingActivity is then started.
                        ThisUtils.mPictureBitmap = BitmapUtils.getSampledBitmap(result.getFirstPath(),
                                QMUIDisplayHelper.getScreenWidth(mActivity) / 2,
                                QMUIDisplayHelper.getScreenHeight(mActivity) / 2);
                        startActivity(new Intent(mContext,MattingActivity.class));
                        break;
                    }
                    case 1:{
                        PsActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }
                    case 2:{
                        PsFilterActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }
                    case 3:{
                        MaskActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }
                    case 4:{
                        FrameActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }
                    case 5:{
                        PsCropActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }
                    case 6:{
                        PsMosaicActivity.Companion.show(mActivity,result.getFirstPath());
                        break;
                    }


                }
            }
        });
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new GridLayoutManager(mContext,2));
        // Row spacing is 16dp and column spacing 14dp. The 2 must match the GridLayoutManager span
        // count above.
        rv.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mContext,16),QMUIDisplayHelper.dp2px(mContext,14)));
        articleAdapter = new ArticleAdapter(ArticleModel.getData());
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {


            // Only records the item; DetailActivity is opened from fragmentAdClose after the ad.
            model = articleAdapter.getItem(position);
            showVideoAd();
        });

        choiceAdapter = new ChoiceAdapter2(Arrays.asList(tabTitles));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        btnList.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tab positions follow the tabTitles order: 0 loads getData, 1 loads getData2.
            choiceAdapter.updateCheckPosition(position);

            switch (position){
                case 0:{
                    articleAdapter.setNewInstance(ArticleModel.getData());

                    break;
                }
                case 1:{
                    articleAdapter.setNewInstance(ArticleModel.getData2());

                    break;
                }
            }
        });

        // Shows the feed ad in flFeed once, at setup.
        showFeedAd(flFeed);



    }






    @Override
    protected void fragmentAdClose() {
        // Posting to flFeed's queue runs the handling later on the main thread, after the ad close
        // callback has returned.
        flFeed.post(()->{
            // A pending tool takes precedence over a pending article. If both are set, only the
            // tool runs, yet both are cleared.
            if (clickFun!=-1){
                switch (clickFun){
                    case 0:{
                        mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));
                        break;
                    }
                    case 1:{
                    mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));

                    break;
                }  case 2:{
                    mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));

                    break;
                }  case 3:{
                    // Tool 3 opens its screen directly without picking an image.
                    startActivity(new Intent(mContext,JigsawModelActivity.class));

                    break;
                }  case 4:{
                    mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));

                    break;
                }  case 5:{
                    mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));

                    break;
                }  case 6:{
                    mPickerMedia.launch(new MediaPickerParameter().image().requestCode(clickFun));

                    break;
                }

                }
            }else if (model!=null){
                DetailActivity.showDetail(mContext,model);

            }

            // Clearing both choices keeps a later ad close with no new click from repeating the
            // action.
            model = null;
            clickFun = -1;

        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.qib_mat, R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib_mat:{
                clickFun = 0;
                break;

            }
            case R.id.qib1: {
                clickFun = 1;

                break;
            }
            case R.id.qib2: {
                clickFun = 2;

                break;
            }
            case R.id.qib3: {
                clickFun = 3;

                break;
            }

            case R.id.qib4: {
                clickFun = 4;
                break;

            }
            case R.id.qib5: {
                clickFun = 5;
                break;

            }
            case R.id.qib6: {
                clickFun = 6;
                break;

            }
        }
        // Every tool button goes through the video ad; the chosen action waits for
        // fragmentAdClose.
        showVideoAd();
    }

}
