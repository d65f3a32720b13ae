/* Part of the ImagePreview stand-in (cc.shinichi.library): a full-screen preview of one image,
 * built in code, with a "关闭" button that closes it and a "下载" button that copies the image
 * into the public Pictures folder (keeping its file name) and toasts the saved path. */
package cc.shinichi.library.view;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

    private String image;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        image = getIntent().getStringExtra(EXTRA_IMAGE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        buttons.setPadding(pad, pad, pad, pad);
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
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setContentView(root);

        loadImage();
    }

    private void loadImage() {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        new Thread(() -> {
            Bitmap bitmap = decode(image, Math.max(maxSide, 1));
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }, "ImagePreview-load").start();
    }

    /** Decodes the image, scaled down by powers of two until its longer side fits maxSide. */
    private Bitmap decode(String source, int maxSide) {
        if (!isUri(source)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, maxSide);
            return BitmapFactory.decodeFile(source, options);
        }
        try (InputStream in = open(source)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options bounds, int maxSide) {
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private void download() {
        if (TextUtils.isEmpty(image)) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            String saved = null;
            try {
                File dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                File target = new File(dir, fileName(image));
                File local = image.startsWith("content://") ? null : new File(
                        image.startsWith("file://") ? Uri.parse(image).getPath() : image);
                if (local != null && local.getCanonicalFile().equals(target.getCanonicalFile())) {
                    throw new AlreadySaved(target.getAbsolutePath());
                }
                try (InputStream in = open(image);
                        OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                saved = target.getAbsolutePath();
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[] {saved}, null, null);
            } catch (AlreadySaved e) {
                saved = e.getMessage();
            } catch (IOException | RuntimeException e) {
                saved = null;
            }
            String message = saved != null ? "已保存到 " + saved : "保存失败";
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), message,
                    Toast.LENGTH_LONG).show());
        }, "ImagePreview-download").start();
    }

    private InputStream open(String source) throws IOException {
        if (isUri(source)) {
            InputStream in = getContentResolver().openInputStream(Uri.parse(source));
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            return in;
        }
        return new FileInputStream(source);
    }

    private static boolean isUri(String source) {
        return source.startsWith("content://") || source.startsWith("file://");
    }

    private String fileName(String source) {
        String name = null;
        if (source.startsWith("content://")) {
            try (Cursor cursor = getContentResolver().query(Uri.parse(source),
                    new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                name = null;
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = isUri(source)
                    ? Uri.parse(source).getLastPathSegment()
                    : new File(source).getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "image_" + System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    /** The image already is the file in the Pictures folder; its path is the message. */
    private static final class AlreadySaved extends IOException {
        AlreadySaved(String path) {
            super(path);
        }
    }
}
