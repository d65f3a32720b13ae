/*
 * Draws each area of a PuzzleLayout as a path inset from its edges, filled with its piece's
 * picture through a BitmapShader or light grey when empty, and outlines the selected piece.
 * setPuzzleLayout must come first: it creates the pieces that addPieces fills and that the edit
 * calls reach through the selection. Corners are unit coordinates scaled to the current width and
 * height at every draw and tap, so the layout follows the view's size.
 */
package com.garreza.spell.puzzleplug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a collage: each picture fills its area of the layout (centre-cropped), the areas kept
 * apart by lines through which the view's background shows. A tap selects the piece under it.
 */
public class PuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    /**
     * The selected piece or null; replace, rotate and the flips act on it, so a selection must
     * exist before they are called.
     */
    private PuzzlePiece handlingPiece;
    /**
     * Gap in pixels: an inner edge moves in by half of it from each side, so neighbours end
     * lineSize apart, and an outer edge moves in by all of it.
     */
    private int lineSize = 4;
    /**
     * Corner radius for a CornerPathEffect on the fill; 0 or less gives sharp corners.
     */
    private float pieceRadian;
    private boolean needDrawLine = true;
    private boolean needDrawOuterLine = true;
    private boolean touchEnable = true;
    /**
     * Bitmap filtering smooths pictures resized by the shader's matrix.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlingPaint.setStyle(Paint.Style.STROKE);
        handlingPaint.setStrokeWidth(4);
        handlingPaint.setColor(Color.parseColor("#FF9800"));
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * One empty piece for each area.
     */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        // Pieces of the previous layout, pictures included, are dropped, and the selection is
        // cleared because it pointed at one of them.
        pieces.clear();
        for (float[] area : puzzleLayout.areas) {
            pieces.add(new PuzzlePiece(area));
        }
        handlingPiece = null;
        invalidate();
    }

    /**
     * Fills the areas in order.
     */
    public void addPieces(List<Bitmap> bitmaps) {
        // Bitmaps beyond the area count are ignored, and areas past the list's end keep whatever
        // picture they had.
        for (int i = 0; i < bitmaps.size() && i < pieces.size(); i++) {
            pieces.get(i).bitmap = bitmaps.get(i);
        }
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    /**
     * Puts the picture in the selected piece.
     */
    public void replace(Bitmap bitmap, String path) {
        handlingPiece.bitmap = bitmap;
        invalidate();
    }

    public void rotate(float degrees) {
        // Turns add up, so two calls of 90 leave the picture at 180.
        handlingPiece.degrees += degrees;
        invalidate();
    }

    public void flipHorizontally() {
        handlingPiece.flipH = !handlingPiece.flipH;
        invalidate();
    }

    public void flipVertically() {
        handlingPiece.flipV = !handlingPiece.flipV;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(int pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set only on the fill paint, so the selection outline keeps sharp corners.
        paint.setPathEffect(pieceRadian > 0 ? new CornerPathEffect(pieceRadian) : null);
        for (PuzzlePiece piece : pieces) {
            Path path = outline(piece.area);
            // With a shader the picture supplies the colours and opaque black only sets full
            // alpha; without one the light grey marks an empty area.
            paint.setShader(piece.bitmap == null ? null : shader(piece, path));
            paint.setColor(piece.bitmap == null ? Color.LTGRAY : Color.BLACK);
            // Each path is already inset, so the gaps between paths show the background as the
            // lines.
            canvas.drawPath(path, paint);
            if (piece == handlingPiece) {
                canvas.drawPath(path, handlingPaint);
            }
        }
    }

    /**
     * The picture turned and flipped about its centre, scaled to cover the area's bounds.
     */
    private static Shader shader(PuzzlePiece piece, Path path) {
        Bitmap bitmap = piece.bitmap;
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Any turn that is not a multiple of 180, 45 included, is fitted with width and height
        // swapped.
        boolean across = piece.degrees % 180 != 0;
        float w = across ? bitmap.getHeight() : bitmap.getWidth();
        float h = across ? bitmap.getWidth() : bitmap.getHeight();
        // The larger ratio makes the picture cover the bounds and crops the overflow: a 200×100
        // picture in a 300×300 area scales by max(1.5, 3) = 3 to 600×300.
        float scale = Math.max(bounds.width() / w, bounds.height() / h);
        Matrix matrix = new Matrix();
        // Order matters: the picture's centre goes to the origin so the turn, flips (negative
        // scale) and scale act about it, and only then moves to the area's centre.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(piece.degrees);
        matrix.postScale(piece.flipH ? -scale : scale, piece.flipV ? -scale : scale);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        // CLAMP repeats edge pixels wherever the picture falls short of the path.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    /**
     * The area in pixels, each edge moved in by the line along it: half the line size between two
     * pieces, the whole line size along the outside.
     */
    private Path outline(float[] area) {
        int n = area.length / 2;
        float[] p = new float[area.length];
        float cx = 0, cy = 0;
        for (int k = 0; k < n; k++) {
            p[2 * k] = area[2 * k] * getWidth();
            p[2 * k + 1] = area[2 * k + 1] * getHeight();
            // The corners' average lies inside a convex area and later tells which side of each
            // edge is inward.
            cx += p[2 * k] / n;
            cy += p[2 * k + 1] / n;
        }
        float[][] edges = new float[n][];
        for (int k = 0; k < n; k++) {
            int i = 2 * k, j = (i + 2) % p.length;
            float mx = (area[i] + area[j]) / 2, my = (area[i + 1] + area[j + 1]) / 2;
            // An edge whose midpoint is within 0.001 of a side of the unit square counts as outer,
            // independent of the view's size.
            boolean outer = Math.min(Math.min(mx, 1 - mx), Math.min(my, 1 - my)) < 0.001f;
            // Turning a kind of line off moves those edges by 0, so pieces touch there.
            float d = outer ? (needDrawOuterLine ? lineSize : 0) : (needDrawLine ? lineSize / 2f : 0);
            float length = (float) Math.hypot(p[j] - p[i], p[j + 1] - p[i + 1]);
            // (nx, ny) is the edge's normal scaled to d: an edge from (0,0) to (100,0) with d 2
            // gives (0, 2).
            float nx = (p[i + 1] - p[j + 1]) / length * d, ny = (p[j] - p[i]) / length * d;
            // A normal pointing away from the centre is flipped, so insets go inward whichever way
            // the corners wind, which a turned area reverses.
            if (nx * (cx - p[i]) + ny * (cy - p[i + 1]) < 0) {
                nx = -nx;
                ny = -ny;
            }
            // Each edge shifts parallel by its own distance; the new corners come from crossing
            // neighbouring shifted edges.
            edges[k] = new float[]{p[i] + nx, p[i + 1] + ny, p[j] + nx, p[j + 1] + ny};
        }
        Path path = new Path();
        for (int k = 0; k < n; k++) {
            // Corner k is where edge k − 1, which ends at it (edge n − 1 for k 0), meets edge k,
            // which starts at it.
            float[] corner = PuzzleLayout.cross(edges[(k + n - 1) % n], edges[k]);
            if (k == 0) {
                path.moveTo(corner[0], corner[1]);
            } else {
                path.lineTo(corner[0], corner[1]);
            }
        }
        path.close();
        return path;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // Returning false declines the gesture, so this view gets none of its later events.
            return false;
        }
        // Selection changes only on lift, so a drag that ends over another piece selects that
        // piece.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap outside every piece leaves no selection; where paths overlap, the last
            // matching piece wins.
            handlingPiece = null;
            for (PuzzlePiece piece : pieces) {
                Region region = new Region();
                // The clip keeps the region within the view's bounds; tap coordinates are
                // truncated to whole pixels for the test.
                region.setPath(outline(piece.area), new Region(0, 0, getWidth(), getHeight()));
                if (region.contains((int) event.getX(), (int) event.getY())) {
                    handlingPiece = piece;
                }
            }
            invalidate();
        }
        // Consuming ACTION_DOWN is what lets ACTION_UP arrive here.
        return true;
    }
}
