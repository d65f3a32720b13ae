/*
 * Drives three picture composers, frame, mask and space, end to end and checks the saved bitmap
 * pixel by pixel. Each starts from a generated 200x150 PNG with a red corner and is opened from a
 * parcelled copy of its intent. tool launches a sub-tool for a result, and answer confirms it and
 * feeds the result back to the composer. save presses the composer's confirm and decodes the
 * picture handed to the save screen. near compares colours per channel so that scaling and
 * blending don't break the checks, and native graphics mode supplies real pixels.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.model.ParamsModel;
import com.garreza.pchart.artifact.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {

    /**
     * Companion.show starts from this application, so those intents are read from the
     * application's queue, not from an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 200x150 picture of one colour with a red top left corner. */
    private String picture(String name, int color) throws Exception {
        // 200x150 gives a 4:3 picture. The 30x30 red block at the top left is what the mask test
        // expects the round shape to cut away.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // Written to the cache dir as lossless PNG, so the composer sees exactly these colours.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The intent a Companion.show started from the application. */
    private Intent shown() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Clearing the queue keeps a leftover start from being read as the next composer's intent.
        shadowOf(app).clearNextStartedActivities();
        return intent;
    }

    /**
     * Starts the screen with a copy of the intent, as Android hands it over (the "Model" a composer
     * passes is not its own object), and waits until the view shows the picture.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent, int shown) throws Exception {
        // Writing to a parcel and reading back forces every extra through serialization, as a real
        // launch does. The class loader is then set so ParamsModel extras can be read back.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(ParamsModel.class.getClassLoader());
        T activity = Robolectric.buildActivity(screen, copy).setup().get();
        ImageView view = activity.findViewById(shown);
        // The picture loads asynchronously, and later pixel checks need both a drawable and a
        // measured view, hence the wait on both.
        TestServer.idleUntil(() -> view.getDrawable() != null && view.getWidth() > 0);
        return activity;
    }

    /** Taps a tool of the composer; the intent it launched. */
    private static Intent tool(Activity composer, int list, int position, Class<?> expected) throws Exception {
        RecyclerView tools = composer.findViewById(list);
        tools.scrollToPosition(position);
        // Scrolling only requests a layout, so this waits until the holder at that position
        // exists.
        TestServer.idleUntil(() -> tools.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the qib_item child, not to the row itself.
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qib_item).performClick();
        Intent launched = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), launched.getComponent().getClassName());
        return launched;
    }

    /** Confirms the sub-tool and hands its answer back to the composer. */
    private static void answer(Activity composer, Intent launched, Activity tool) throws Exception {
        // Confirming must finish the tool. Its result code and intent are then delivered to the
        // composer by hand, because these activities are built separately and nothing routes the
        // result between them.
        tool.findViewById(R.id.top_bar_right_image).performClick();
        TestServer.idleUntil(tool::isFinishing);
        shadowOf(composer).receiveResult(launched, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Saves through the ad gate; the picture handed to the save screen. */
    private static Bitmap save(Activity composer) throws Exception {
        composer.findViewById(R.id.top_bar_right_image).performClick();
        // The save screen starts later, so it is polled with peek, which leaves the intent in the
        // queue for the read below.
        TestServer.idleUntil(() -> shadowOf(composer).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("Picture"));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        file.delete();
        return bitmap;
    }

    private static int middle(View view) {
        // Renders the view to a bitmap and samples its centre pixel.
        return ImageUtils.getViewBitmap(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean near(int color, int expected) {
        // Alpha is ignored, and each colour channel may differ by at most 29. For example, a pixel
        // with red 210 is near 0xFFE53935 (red 229) on that channel, since 19 < 30.
        return Math.abs(Color.red(color) - Color.red(expected)) < 30 && Math.abs(Color.green(color) - Color.green(expected)) < 30
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
    }

    @Test
    public void frameChosenInFramePhotoShowsInFrameAndTheSavedFileAndTappingItAgainRemovesIt() throws Exception {
        FrameActivity.Companion.show(app, picture("frame.png", Color.GRAY));
        FrameActivity frame = start(FrameActivity.class, shown(), R.id.image_update);
        // Frame tool 0 opens FramePhotoActivity. Choosing its first frame and confirming must make
        // the frame overlay visible.
        Intent launched = tool(frame, R.id.recycler_frame, 0, FramePhotoActivity.class);
        FramePhotoActivity photo = start(FramePhotoActivity.class, launched, R.id.image);
        tap(photo.findViewById(R.id.recycler_frame_photo), 0);
        answer(frame, launched, photo);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.frame).getVisibility());

        // the first frame (raw/xkda01, red) lies on the edge of the 4:3 picture, the canvas white above it
        Bitmap out = save(frame);
        // The saved picture is square. The 4:3 picture fills its width and leaves white canvas
        // bands above and below, so the top-middle sample lands on canvas and the right-edge
        // sample on the frame.
        int side = out.getWidth();
        assertEquals(side, out.getHeight());
        assertTrue(near(out.getPixel(side - 3, side / 2), 0xFFE53935));
        assertTrue(near(out.getPixel(side / 2, side / 2), Color.GRAY));
        assertTrue(near(out.getPixel(side / 2, 3), Color.WHITE));

        // the frame screen opens with the chosen frame; tapping it again takes it off
        launched = tool(frame, R.id.recycler_frame, 0, FramePhotoActivity.class);
        photo = start(FramePhotoActivity.class, launched, R.id.image);
        tap(photo.findViewById(R.id.recycler_frame_photo), 0);
        answer(frame, launched, photo);
        // Tapping the frame already chosen clears it, and the overlay is hidden.
        assertEquals(View.GONE, frame.findViewById(R.id.frame).getVisibility());
    }

    @Test
    public void maskShapeChosenInMaskShapeMasksThePictureAndEditsStepThroughTheHistory() throws Exception {
        String first = picture("mask.png", Color.GRAY);
        MaskActivity.Companion.show(app, first);
        MaskActivity mask = start(MaskActivity.class, shown(), R.id.image_update);
        // Mask tool 0 opens the shape picker, and its first shape is the round one used below.
        Intent launched = tool(mask, R.id.recycler_mask, 0, MaskShapeActivity.class);
        MaskShapeActivity shape = start(MaskShapeActivity.class, launched, R.id.mask_shape);
        tap(shape.findViewById(R.id.recycler_mask_shape), 0);
        answer(mask, launched, shape);

        // the round shape leaves the picture's red corner out, on the white canvas
        Bitmap out = save(mask);
        int side = out.getWidth();
        // The picture sits side/8 below the top of the square. With a side of 800, (3, 103) is
        // inside the red corner but outside the round mask, so the white canvas shows there.
        assertTrue(near(out.getPixel(3, side / 8 + 3), Color.WHITE));
        assertTrue(near(out.getPixel(side / 2, side / 2), Color.GRAY));

        // an edited picture from a tool comes next in the history, and "back" returns to the first
        ImageView image = mask.findViewById(R.id.image_update);
        // Mask tool 3 opens PsBlurActivity. Instead of driving it, a result carrying a new blue
        // picture is delivered directly.
        launched = tool(mask, R.id.recycler_mask, 3, PsBlurActivity.class);
        Drawable shown = image.getDrawable();
        shadowOf(mask).receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra("Picture", picture("blue.png", Color.BLUE)));
        // Back is the qib_redo view and forward the qib_undo view.
        View back = mask.findViewById(R.id.qib_redo);
        View forward = mask.findViewById(R.id.qib_undo);
        // Compares drawable identity, so the wait ends as soon as any new drawable is set.
        TestServer.idleUntil(() -> image.getDrawable() != shown);
        assertTrue(near(middle(image), Color.BLUE));
        assertTrue(back.isEnabled());
        // Right after an edit, history has an earlier entry but no later one.
        assertFalse(forward.isEnabled());
        Drawable blue = image.getDrawable();
        back.performClick();
        TestServer.idleUntil(() -> image.getDrawable() != blue);
        assertTrue(near(middle(image), Color.GRAY));
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        // After stepping back, a new tool launch gets the first picture's path, so tools work on
        // the current history entry.
        assertEquals(first, tool(mask, R.id.recycler_mask, 3, PsBlurActivity.class).getStringExtra("Picture"));
    }

    @Test
    public void spaceAtOneToOneWithACanvasColourSavesASquareOfThatColourAroundThePicture() throws Exception {
        // SpaceActivity is started directly with a Picture extra rather than through a
        // Companion.show.
        Intent intent = new Intent(app, SpaceActivity.class).putExtra("Picture", picture("space.png", Color.GRAY));
        SpaceActivity space = start(SpaceActivity.class, intent, R.id.image_update);
        // Space tool 5 opens the ratio picker. rb_ratio1 is clicked last, so it is the choice
        // returned, and the square output shows it as 1:1.
        Intent launched = tool(space, R.id.recycler_space, 5, SpaceRatioActivity.class);
        SpaceRatioActivity ratio = start(SpaceRatioActivity.class, launched, R.id.image);
        ratio.findViewById(R.id.rb_ratio2).performClick();
        ratio.findViewById(R.id.rb_ratio1).performClick();
        answer(space, launched, ratio);

        // Space tool 1 opens the canvas colour picker.
        launched = tool(space, R.id.recycler_space, 1, SpaceCanvasActivity.class);
        SpaceCanvasActivity canvas = start(SpaceCanvasActivity.class, launched, R.id.image);
        // the middle of the black, cyan, white list
        View list = canvas.findViewById(R.id.color_list);
        // A down and an up 10 ms apart at x = width/2, y = 5 form a tap on the list. With three
        // swatches it lands on the second, cyan.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, list.getWidth() / 2f, 5, 0));
        answer(space, launched, canvas);

        Bitmap out = save(space);
        int side = out.getWidth();
        assertEquals(side, out.getHeight());
        // The top and bottom edges must be the chosen cyan canvas and the centre the gray picture.
        assertTrue(near(out.getPixel(side / 2, 3), Color.CYAN));
        assertTrue(near(out.getPixel(side / 2, side - 3), Color.CYAN));
        assertTrue(near(out.getPixel(side / 2, side / 2), Color.GRAY));
    }
}
