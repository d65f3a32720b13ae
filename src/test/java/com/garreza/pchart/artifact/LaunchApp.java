/*
 * Drives the app one screen at a time under Robolectric with native graphics. It runs AppServer,
 * registers MediaStoreProvider, writes two pictures, and then starts either the launcher activity
 * or the screen named by launch.screen. The loop keeps the current activity and two stacks that
 * always move together: the screens below it, and the intent each used for the screen above. This
 * lets a finishing screen hand its result down. Each round settles the looper, screenshots the
 * window and any showing dialog, and follows a screen the app started by itself. Only then does it
 * take the next tap. It stops when no taps are left.
 */
package com.garreza.pchart.artifact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;
import standin.MediaStoreProvider;

/**
 * Starts the program: the manifest's launcher activity under Robolectric, with the server and media
 * stand-ins running on this machine (two pictures made here in the Pictures folder). It follows the
 * activities the app starts by itself, hands results back to the screen that asked, lets the app's
 * own work finish, and saves a screenshot of each window (dialogs too) in target/screenshots.
 * -Dlaunch.taps=yes,... names views to tap by id, in order, once the app has stopped by itself; id:N taps the
 * N-th view with that id (list items); a view with no click listener gets a touch at its middle instead of a
 * click. -Dlaunch.qualifiers=w720dp-h360dp-xhdpi sets another screen. -Dlaunch.screen=ui.second.MaskActivity starts that screen by its own
 * intent instead, with the first picture made as its "Picture".
 * Not one of the tests; run with: mvn -B test -Dtest=LaunchApp [-Dlaunch.taps=yes]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * The output folder comes from the screenshot.dir property, or defaults to target/screenshots
     * under the working directory.
     */
    private final File screenshots = new File(System.getProperty("screenshot.dir", "target/screenshots"));
    /**
     * Counts the screenshots taken so far, so file names sort in the order the windows were seen.
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        // The qualifiers are applied before any activity is built, so every screen gets the new
        // size and density.
        if (System.getProperty("launch.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers"));
        }
        // TestServer.start also sets up the app's HTTP client, so it runs before the first screen
        // can make requests.
        AppServer server = TestServer.start();
        // Registers MediaStoreProvider under the MediaStore authority, so the app's queries to the
        // media store reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes two solid 360x480 PNGs, made0.png in red and made1.png in blue, into the public
        // Pictures folder, so picture-choosing screens have something to list.
        int[] colours = {Color.rgb(200, 60, 60), Color.rgb(60, 120, 200)};
        for (int i = 0; i < colours.length; i++) {
            Bitmap picture = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "made" + i + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Deque<String> taps = new ArrayDeque<>();
        // An unset property splits into one empty string. Blank entries are dropped, so "yes,
        // ,item:2" gives the queue [yes, item:2].
        for (String tap : System.getProperty("launch.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        String screen = System.getProperty("launch.screen");
        // A launch.screen value is appended to the app's package name, so ui.second.MaskActivity
        // becomes an explicit class in that package. That screen gets the path of made0.png as its
        // Picture extra.
        Intent next = screen == null ? RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.garreza.pchart.artifact." + screen)
                .putExtra("Picture", new File(pictures, "made0.png").getPath());
        Activity activity = null;
        // the screens below the current one, and the intents of those started for a result
        Deque<Activity> below = new ArrayDeque<>();
        Deque<Intent> forResult = new ArrayDeque<>();
        try {
            while (true) {
                // An intent with no component names a system page, such as a permission request.
                // No activity is built for it: allow answers it in place, and the loop goes on
                // with the same screen.
                if (next != null && next.getComponent() == null) {
                    allow(activity, next);
                    next = null;
                }
                if (next != null) {
                    // The for-result record is read before the screen is pushed, so that screen
                    // gets the result for the request it actually made.
                    ShadowActivity.IntentForResult asked = activity == null ? null
                            : shadowOf(activity).getNextStartedActivityForResult();
                    // A screen that is already finishing is not kept below. An empty Intent stands
                    // for "no result asked", which the getComponent check further down relies on.
                    if (activity != null && !activity.isFinishing()) {
                        below.push(activity);
                        forResult.push(asked != null ? asked.intent : new Intent());
                    }
                    activity = start(next);
                }
                settle();
                // A finished screen is dropped only when one is below it. The first screen
                // finishing with nothing below just gets shot again and, with no taps left, ends
                // the loop.
                if (activity.isFinishing() && !below.isEmpty()) {
                    // back to the screen below, with the result when it asked for one
                    Activity done = activity;
                    activity = below.pop();
                    Intent asked = forResult.pop();
                    // Only a screen that asked gets receiveResult. It receives the finished
                    // screen's code and a parcelled copy of its result data, or null when no
                    // result intent was set.
                    if (asked.getComponent() != null) {
                        Intent result = shadowOf(done).getResultIntent();
                        shadowOf(activity).receiveResult(asked, shadowOf(done).getResultCode(),
                                result == null ? null : parcelled(result));
                    }
                    // A screen may start another just before finishing. The new one goes on top of
                    // the screen just returned to, expecting no result, and is settled at once.
                    next = shadowOf(done).getNextStartedActivity();
                    if (next == null) {
                        System.out.println("Back to " + activity.getClass().getName());
                        // Going back to the top settles the returned-to screen again before it is
                        // shot.
                        continue;
                    }
                    below.push(activity);
                    forResult.push(new Intent());
                    activity = start(next);
                    settle();
                }
                // Only the most recently created dialog is considered, and only while it is still
                // showing. A dismissed one is neither shot nor searched for views.
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog = dialog != null && dialog.isShowing() ? dialog : null;
                shoot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
                if (dialog != null) {
                    shoot(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
                }
                // A screen the app opened by itself, for example a splash handing over, is
                // followed before any tap is used.
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    continue;
                }
                if (taps.isEmpty()) {
                    break;
                }
                String tap = taps.poll();
                // "item:2" splits into the id name item and index 2, which picks the third view
                // with that id. Without a colon the index is 0, and a non-numeric index makes
                // parseInt throw.
                String[] idAndIndex = tap.split(":");
                int id = activity.getResources().getIdentifier(idAndIndex[0], "id", activity.getPackageName());
                int index = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0;
                // The dialog is searched first because it sits above the activity. The activity
                // window is searched only when the dialog has no match.
                View view = dialog != null ? find(dialog.getWindow().getDecorView(), id, new int[]{index}) : null;
                view = view != null ? view : find(activity.getWindow().getDecorView(), id, new int[]{index});
                if (view == null) {
                    throw new AssertionError("no view with id " + tap + " on " + activity.getClass().getSimpleName());
                }
                System.out.println("Tapped " + tap);
                // A view with no click listener gets a down and then an up at its centre, 50 ms
                // apart. This reaches touch handlers, such as list rows, that performClick would
                // skip.
                if (view.hasOnClickListeners()) {
                    view.performClick();
                } else {
                    long time = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                }
                // A screen started by the tap is taken up at the top of the next round.
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // The server is stopped even when a tap fails or a screen cannot be started.
            server.stop();
        }
    }

    /** A system page the screen opened for a result: the user allows the permissions it asks, or comes back. */
    private static void allow(Activity activity, Intent page) {
        // Takes the page's for-result record, whose request code goes back to the screen.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] permissions = page.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        System.out.println("Allowed " + page.getAction());
        // A permission page is treated as if the user allowed every named permission. Each one is
        // granted in the application shadow, and the result array is all zeros, which is
        // PackageManager.PERMISSION_GRANTED. Any other page comes back with RESULT_CANCELED and no
        // data, as if the user pressed back.
        if (permissions != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            activity.onRequestPermissionsResult(asked.requestCode, permissions, new int[permissions.length]);
        } else {
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        }
    }

    /** The view with this id that comes after skip[0] others in the tree, depth first. */
    private static View find(View view, int id, int[] skip) {
        // The post-decrement counts every match, and a match is returned only when the count was 0
        // beforehand. With skip {1}, the first match lowers it to 0 and the second match is
        // returned. Sharing the one array carries the count across the recursive calls. A parent
        // is checked before its children, and children are checked in order.
        if (view.getId() == id && skip[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The class comes from the intent's component name. setup runs create, start, postCreate,
     * resume and visible, so the window has a size by the time it is shot.
     */
    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + type.getName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** A copy of the intent as Android hands it to another screen: its extras are not the sender's objects. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading. Otherwise reading would begin at the
        // end of what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are unmarshalled with this class's loader, so parcelable or serializable app
        // classes in them can be rebuilt.
        copy.setExtrasClassLoader(LaunchApp.class.getClassLoader());
        return copy;
    }

    /** Runs the main looper, background answers included, until the app has nothing left to do. */
    private static void settle() throws InterruptedException {
        // Forty rounds each advance the main looper by 500 ms and run what falls due, which is 20
        // s of app time in all. Between rounds there is a real 50 ms sleep, 2 s in total, so
        // background threads can post their answers. A one-second countdown of up to about 20
        // steps finishes inside one settle.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void shoot(View root, String name) throws Exception {
        // The bitmap takes the root view's laid-out size, and the view draws itself onto it as it
        // would on screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screenshots.mkdirs();
        // The running count comes first, so the third window from MainActivity is saved as
        // 03-MainActivity.png.
        File out = new File(screenshots, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Window of " + name + ": " + out.getAbsolutePath());
    }
}
