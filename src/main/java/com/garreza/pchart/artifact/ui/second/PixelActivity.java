/*
 * Lets the user pick an image, turns it into a block-style picture whose block size comes from a
 * 1–100 seek bar, previews the result and hands it on to a save screen. Every button tap first
 * records the tapped view id and shows a video ad. Only when the ad closes and storage permission
 * is granted does adCloseCallBack act on that id, by picking an image, starting a conversion or
 * opening a full-screen preview. ConvertThread does the conversion, writes PNG bytes to a cache
 * file and posts them back through the handler as message 1. The handler decodes the bytes, stores
 * a JPG copy in picture, shows it and starts a media scan; picture being non-null is what lets
 * preview and the top-bar save button act.
 */
package com.garreza.pchart.artifact.ui.second;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.util.ImageUtils;
import com.garreza.pchart.artifact.util.MediaScanner;
import com.garreza.pchart.artifact.util.MyPermissionsUtils;
import com.garreza.pchart.artifact.util.Utils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.media.pickerplug.model.MediaPickerParameter;
import com.welrira.media.pickerplug.result.MediaPickerResult;
import com.welrira.media.pickerplug.result.contract.MediaPickerContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import parkour.kupao.wallpapers.R;

public class PixelActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    @BindView(R.id.choice)
    QMUIRadiusImageView choice;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.main_iv)
    ImageView mainIv;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.seek_bar_text)
    TextView seekBarText;

    /**
     * Decoded result of the last successful conversion, shown in mainIv.
     */
    private Bitmap bitmap;
    private MediaScanner mediaScanner;
    /**
     * Path of the JPG copy of the converted image; it stays null until a conversion succeeds, so
     * until then the save button and preview do nothing.
     */
    private String picture;
    private boolean isFinish;
    /**
     * Source image, from the intent extra or the picker; its name also becomes the output file
     * name in getOutputFile.
     */
    private File file;
    private String mPath;
    private ProgressDialog progressDialog;
    private ConvertThread convertThread;
    private ActivityResultLauncher<MediaPickerParameter> mediaPicker;

    public PixelActivity() {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pixcel;
    }

    @Override
    protected void init() {
        topBar.setTitle("像素风");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener(v -> {
                    if (picture != null) {
                        save();
                    }
                });

        // An empty or missing "path" extra leaves file null, so the convert action does nothing
        // until an image is picked.
        mPath = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(mPath)) {
            loadImage(mPath);
        }

        seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(100);

        // Not cancelable, so the user cannot dismiss it while ConvertThread runs; only the handler
        // dismisses it, on success or failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("转换中,请稍等...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarText.setText(progress + "");
                // Keeps 0 out of the range passed to the block conversion: moving to 0 sets
                // progress to 1, which calls this listener again and shows "1".
                if (progress == 0) {
                    seekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A successful pick replaces both the thumbnail and file; a cancelled pick changes
        // nothing.
        mediaPicker =
                registerForActivityResult(
                        new MediaPickerContract(), (MediaPickerResult result) -> {
                            if (result.isPicker()) {
                                String path = result.getFirstPath();
                                loadImage(path);
                                mPath = path;
                            }
                        });
    }

    /**
     * Only shows the thumbnail and records the file; the image is not decoded until conversion.
     */
    private void loadImage(String path) {
        Glide.with(mActivity).load(path).into(choice);
        file = new File(path);
    }

    /**
     * Id of the view tapped before the ad; -1 means no pending action.
     */
    private int clickPos = -1;

    /**
     * Does not act directly: the tap is remembered and carried out in adCloseCallBack once the
     * video ad closes.
     */
    @OnClick
    public void onClick(View view) {
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posted to the top bar so the permission request and the chosen action run on the UI
        // thread after the ad callback returns.
        topBar.post(() -> MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                if (clickPos != -1) {
                    switch (clickPos) {
                        case R.id.choice:
                            mediaPicker.launch(new MediaPickerParameter().image());
                            break;
                        case R.id.change:  //转换
                            // With no source image there is nothing to convert, so the tap is
                            // dropped.
                            if (file == null) break;
                            File out = getOutputFile();
                            if (out == null) {
                                showToast("无法写入文件");
                                return;
                            }
                            progressDialog.show();
                            // The seek-bar value, 1–100, becomes the block size passed to
                            // Utils.getBlockBitmap on the worker thread.
                            convertThread = new ConvertThread(handler, file, out, seekBar.getProgress());
                            convertThread.start();
                            break;
                        case R.id.main_iv:
                            if (picture != null) {
                                ImagePreview instance = ImagePreview.getInstance();
                                instance.setContext(mActivity);
                                instance.setImage(picture);
                                instance.setShowCloseButton(true);
                                instance.setShowDownButton(false);
                                instance.start();
                            }
                            break;
                    }
                }
                // Cleared so a later ad close without a new tap does not repeat the action.
                clickPos = -1;
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE));
    }

    /**
     * Shows the loading indicator, then from a background thread posts back to the UI thread to
     * hide it, open PsSaveActivity with the converted JPG path and close this screen.
     */
    private void save() {
        showLoadingC();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        PsSaveActivity.Companion.show(mActivity, picture);
                        finish();
                    }
                });
            }
        }).start();

    }

    /**
     * 获取输出文件
     */
    private File getOutputFile() {
        // Output goes into the app's cache temp folder, created on demand; null comes back only
        // when the folder is missing and cannot be created.
        File dir = new File(App.getContext().getCacheTempPath());
        Log.d("89757", "getOutputFile: " + dir);
        if (!dir.exists()) {
            boolean mkdir = dir.mkdirs();
            if (!mkdir) {
                return null;
            }
        }
        // Keeps the source name, so picking /sdcard/a.jpg gives <cache temp>/a.jpg; file must be
        // non-null here.
        String name = file.getName();
        return new File(dir, name);
    }


    /**
     * Runs on the thread that created the activity and receives ConvertThread's result as what 1,
     * with the PNG bytes, or null on failure, in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    byte[] data = (byte[]) msg.obj;
                    if (data == null) {
                        showToast("转换失败");
                        progressDialog.dismiss();
                    } else {
                        isFinish = true;
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // A separate JPG copy in the cache folder becomes picture, the path used
                        // by preview and save.
                        picture = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().getCacheTempPath());
                        mainIv.setImageBitmap(bitmap);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (mediaScanner == null) {
                            mediaScanner = new MediaScanner(mActivity);
                        }
                        // Scans the PNG written by ConvertThread; getOutputFile rebuilds that path
                        // from the current file name rather than from the thread.
                        mediaScanner.scanFile(getOutputFile().getAbsolutePath(), "image/*");
                    }
                    break;
            }
        }
    };

    /**
     * Worker that decodes the source file, builds the converted bitmap and reports back through
     * the handler; each conversion gets a new instance.
     */
    private class ConvertThread extends Thread {
        private Handler handler;
        private File in;
        private File out;
        private int fontSize;
        private String text;
        private int backColor;

        /**
         * 0:文字模式,1:马赛克模式,默认是0
         */
        private int style = 0;

        public ConvertThread(Handler handler, File in, File out, int fontSize) {
            this.handler = handler;
            this.in = in;
            this.out = out;
            this.fontSize = fontSize;

            // Setting style to 1 here makes convert take the block branch, so text and backColor
            // are never read.
            this.style = 1;
        }

        @Override
        public void run() {
            // Message 1 is sent even when data is null, so the handler always gets the chance to
            // dismiss the progress dialog.
            byte[] data = convert(in, out, text, fontSize);
            handler.sendMessage(handler.obtainMessage(1, data));
        }

        /**
         * Compresses the result to PNG once and uses the same bytes for both the out file and the
         * return value; any exception, such as a failed decode or write, ends in a null return.
         */
        private byte[] convert(File in, File out, String text, int fontSize) {
            Bitmap inBitmap = BitmapFactory.decodeFile(in.getAbsolutePath());

            Bitmap resultBitmap = null;
            if (style == 0) {
                resultBitmap = Utils.getTextBitmap(inBitmap, backColor, text, fontSize);
            } else {
                resultBitmap = Utils.getBlockBitmap(inBitmap, fontSize);
            }
            FileOutputStream os = null;
            ByteArrayOutputStream baos = null;
            try {
                os = new FileOutputStream(out);
                baos = new ByteArrayOutputStream();
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                os.write(data, 0, data.length);
                os.flush();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when the try block threw.
            return null;
        }

    }
}
