/*
 * Application subclass that registers itself behind a static accessor when created and initialises
 * the HTTP helper, LitePal, the UMConfigure pre-init and MagicParams before any screen runs. Its
 * helpers build folder paths under the app cache and the public Pictures directory, creating each
 * folder as part of logging it, and copy text to the clipboard with a toast.
 */
package com.garreza.pchart.artifact;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.garreza.pchart.artifact.ad.AdConfig;
import com.garreza.pchart.artifact.util.FileUtils;
import com.garreza.pchart.artifact.util.RxHttpManager;
import com.welrira.media.pickerplug.app.MediaPickerApp;
import com.umeng.commonsdk.UMConfigure;
import com.zero.magicshow.common.utils.MagicParams;

import org.litepal.LitePal;

import parkour.kupao.wallpapers.R;

@SuppressLint("SdCardPath")
public class App extends MediaPickerApp {
    private static final String TAG = App.class.getSimpleName();
    /**
     * Set only in onCreate, so getContext returns null until the application has been created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        RxHttpManager.init(this);
        LitePal.initialize(this);
        //初始化SDK基础组件
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));

        MagicParams.context = this;
    }

    public String getCacheTempPath() {
        // Reads the static context, so this must not run before onCreate; the path is assembled by
        // hand from the package name.
        String path = "/data/data/" + context.getPackageName() + "/cache/temp";
        // The folder is created inside this log call, so removing the logging line would also stop
        // the folder from being made.
        logD("getCacheTempPath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                "/" + getText(R.string.app_name);
        logD("getImgPath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    public void copyText(String txt) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", txt);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Joins the parts with no separator, e.g. ("getImgPath(): ", "/x", "y") logs "getImgPath():
     * /xy"; null or empty input logs an empty message.
     */
    private void logD(String... msg) {
        StringBuilder builder = new StringBuilder();
        if (msg != null && msg.length > 0)
            for (String string : msg) {
                builder.append(string);
            }
        Log.d(TAG, builder.toString());
    }
}
