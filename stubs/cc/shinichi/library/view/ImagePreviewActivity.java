/* Part of the ImagePreview stand-in (cc.shinichi.library): a full-screen preview of one image
 * (a file path, a file:// or file:///android_asset/ URL, or a content:// URI), built in code, with
 * a "关闭" button that closes it and a "下载" button that copies the image into the public
 * Pictures folder (keeping its file name) and toasts the saved path. */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_IMAGE = "cc.shinichi.library.IMAGE";
    public static final String EXTRA_SHOW_CLOSE = "cc.shinichi.library.SHOW_CLOSE";
    public static final String EXTRA_SHOW_DOWNLOAD = "cc.shinichi.library.SHOW_DOWNLOAD";
    private static final String ASSET = "file:///android_asset/";

    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getIntent().getStringExtra(EXTRA_IMAGE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        // The image is decoded whole into one bitmap and shown with no zoom or paging, unlike the
        // library's preview, which pages through a list and lets the user zoom into large images.
        try (InputStream in = open()) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE, false)) {
            Button close = new Button(this);
            close.setText("关闭");
            close.setOnClickListener(v -> finish());
            buttons.addView(close);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWNLOAD, true)) {
            Button download = new Button(this);
            download.setText("下载");
            download.setOnClickListener(v -> download());
            buttons.addView(download);
        }
        root.addView(buttons, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private void download() {
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Uri.parse(image).getLastPathSegment());
        String message = "已保存到 " + target.getAbsolutePath();
        try (InputStream in = open()) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            message = "保存失败";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private InputStream open() throws IOException {
        if (image.startsWith(ASSET)) {
            return getAssets().open(image.substring(ASSET.length()));
        }
        if (image.startsWith("content://") || image.startsWith("file://")) {
            return getContentResolver().openInputStream(Uri.parse(image));
        }
        return new FileInputStream(image);
    }
}
