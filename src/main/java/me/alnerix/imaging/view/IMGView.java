/*
 * Shows a picture scaled to fit the view, with mosaic and doodle strokes stored in picture pixels
 * and drawn under the same fit transform, and sticker child views laid out in view pixels on top.
 * Touches in line-doodle or mosaic mode extend a stroke through drawStroke; other doodle modes
 * drag out a DoodleShape sticker through drawShape. Each sticker add or update goes through
 * report, which passes it to the TouchCallback only when tabTextMode is on and the static
 * mirroring flag, shared by every page, is off. exportBitmap redraws the same layers at picture
 * size and maps the stickers back through the inverse fit.
 */
package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.IMGEditBaseActivity;
import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.core.MosaicMode;
import me.alnerix.imaging.core.sticker.IMGSticker;

/**
 * One page of the editor: the picture fitted to the view, mosaic and doodle strokes kept in the
 * picture's pixels, stickers as child views on top. Widths are in picture pixels.
 */
public class IMGView extends FrameLayout {

    /**
     * What the page tells the editor. All but onDoodleDone are passed on only while
     * IMGEditBaseActivity.tabTextMode is on, so the editor can copy the change to the other pages.
     */
    public interface TouchCallback {
        void onStickerTextUpdated(int index, IMGText text);

        void onStickerRemoved(int index);

        void onStickerTouch(int index, MotionEvent event);

        void onStickerTouchEnd(int index, MotionEvent event);

        void onDoodleDone();

        void onDrawableUpdated(int index, Drawable drawable, int x, int y, int width, int height);

        void onDrawableAdded(int index, Drawable drawable, int x, int y, int width, int height);

        void onBitmapAdded(int index, Bitmap bitmap);

        void onTextUpdated(int index, IMGText text);
    }

    /**
     * A deferred callback call: each public add or update method wraps its own arguments in one,
     * and report decides whether it runs.
     */
    interface Report {
        void to(TouchCallback callback);
    }

    /**
     * True while a change is being copied to the other pages, so that they do not pass it on
     * again.
     */
    private static boolean mirroring;

    /**
     * Kept in step with the child views by addCentered, addDrawableSticker and removeSticker;
     * exportBitmap draws them in this order, so a later sticker covers an earlier one.
     */
    private final List<IMGStickerView> stickers = new ArrayList<>();
    /**
     * Paths are in picture pixels; drawPicture draws every mosaic before any doodle, so a doodle
     * always lies above a mosaic whatever order they were made in.
     */
    private final List<Stroke> doodles = new ArrayList<>();
    private final List<Stroke> mosaics = new ArrayList<>();
    private TouchCallback touchCallback;
    private Bitmap picture;
    /**
     * Pixelated copy of the picture, built by mosaicBitmap for the cell size held in mosaicCell.
     */
    private Bitmap mosaicBitmap;
    private int mosaicCell;
    private IMGMode mode = IMGMode.NONE;
    private DoodleMode doodleMode = DoodleMode.LINE;
    private final MosaicMode mosaicMode = MosaicMode.LINE;
    private int penColor = Color.RED;
    private float doodleWidth = 20;
    private float mosaicWidth = 50;
    /**
     * The stroke started by the latest DOWN; later events keep extending it until the next DOWN
     * replaces it.
     */
    private Stroke stroke;
    /**
     * The shape sticker of the current drag and its sticker index; shape is null from DOWN until
     * the finger first moves.
     */
    private DoodleShape shape;
    private int shapeIndex;
    private float startX;
    private float startY;

    public IMGView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the picture and strokes would never be
        // painted, only the stickers.
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        // Strokes are kept; only the pixelated cache is dropped, because it was made from the old
        // picture.
        mosaicBitmap = null;
        invalidate();
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public DoodleMode getDoodleMode() {
        return doodleMode;
    }

    public void setDoodleMode(DoodleMode doodleMode) {
        this.doodleMode = doodleMode;
    }

    public MosaicMode getMosaicMode() {
        return mosaicMode;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setDoodleWidth(float doodleWidth) {
        this.doodleWidth = doodleWidth;
    }

    public void setMosaicWidth(float mosaicWidth) {
        this.mosaicWidth = mosaicWidth;
    }

    public void undoDoodle() {
        // Each undo drops only the newest entry of its own list; shapes are stickers, not entries
        // in doodles, so undo never removes them.
        if (!doodles.isEmpty()) {
            doodles.remove(doodles.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) {
            mosaics.remove(mosaics.size() - 1);
            invalidate();
        }
    }

    /**
     * A copy, so a sticker can be removed while the list is walked.
     */
    public List<IMGSticker> getStickers() {
        return new ArrayList<IMGSticker>(stickers);
    }

    /**
     * Adds the bitmap at the page's centre, at most half the page wide and high.
     */
    public void addBitmapSticker(final int index, final Bitmap bitmap) {
        // Capped at 1 so the bitmap is only ever shrunk; for a 1080×1920 page and a 1000×500
        // bitmap the scale is min(540/1000, 960/500) = 0.54, giving 540×270. Before layout the
        // size is 0 and the bitmap keeps its full size.
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(scale, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        }
        addCentered(new IMGStickerView(getContext(), this, index, new BitmapDrawable(getResources(), bitmap)),
                Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
        // The sticker is added here in any case; only the forwarding depends on report.
        report(new Report() {
            @Override
            public void to(TouchCallback callback) {
                callback.onBitmapAdded(index, bitmap);
            }
        });
    }

    public void addText(final int index, final IMGText text) {
        addTextSticker(index, text);
        report(new Report() {
            @Override
            public void to(TouchCallback callback) {
                callback.onTextUpdated(index, text);
            }
        });
    }

    /**
     * Puts the text on this page only, under IMGEditBaseActivity.ZERO_INDEX.
     */
    public void applyText(IMGText text) {
        // Unlike addText it never calls report, so nothing is passed on to other pages.
        addTextSticker(IMGEditBaseActivity.ZERO_INDEX, text);
    }

    private void addTextSticker(int index, IMGText text) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), this, index, text);
        // The size comes from the layout params the text sticker carries once constructed.
        addCentered(sticker, sticker.getLayoutParams().width, sticker.getLayoutParams().height);
    }

    public void addDrawableSticker(final int index, final Drawable drawable, final int x, final int y, final int width, final int height) {
        IMGStickerView sticker = new IMGStickerView(getContext(), this, index, drawable);
        sticker.place(x, y, width, height);
        stickers.add(sticker);
        addView(sticker);
        report(new Report() {
            @Override
            public void to(TouchCallback callback) {
                callback.onDrawableAdded(index, drawable, x, y, width, height);
            }
        });
    }

    public void updateDrawableSticker(final int index, final Drawable drawable, final int x, final int y, final int width, final int height) {
        // Every sticker with the index is changed; if none matches, nothing changes here but the
        // update is still reported.
        for (IMGStickerView sticker : stickers) {
            if (sticker.getIndex() == index) {
                sticker.setDrawable(drawable);
                sticker.place(x, y, width, height);
            }
        }
        report(new Report() {
            @Override
            public void to(TouchCallback callback) {
                callback.onDrawableUpdated(index, drawable, x, y, width, height);
            }
        });
    }

    private void addCentered(IMGStickerView sticker, int width, int height) {
        // Float halves keep the centre exact: a 540-wide sticker on a 1080-wide page gets x = 270,
        // and a sticker wider than the page gets a negative x.
        sticker.place((getWidth() - width) / 2f, (getHeight() - height) / 2f, width, height);
        stickers.add(sticker);
        addView(sticker);
    }

    void removeSticker(IMGStickerView sticker) {
        stickers.remove(sticker);
        removeView(sticker);
    }

    void report(Report report) {
        // The flag is static, so while one page's callback copies a change into another page, that
        // page's own add or update reaches here with mirroring set and stops, which keeps a change
        // from bouncing between pages forever.
        if (touchCallback == null || !IMGEditBaseActivity.tabTextMode || mirroring) {
            return;
        }
        mirroring = true;
        try {
            report.to(touchCallback);
        } finally {
            mirroring = false;
        }
    }

    /**
     * The picture with all that is drawn and stuck on it, at the picture's size.
     */
    public Bitmap exportBitmap() {
        if (picture == null) {
            return null;
        }
        // Sized to the picture, so the export resolution does not depend on the view's size.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Called with no transform because strokes are already in picture pixels.
        drawPicture(canvas);
        // Stickers sit in view pixels, so the inverse fit maps them back; with a 2000×1000 picture
        // in a 1000×1000 view the fit is scale 0.5 with a 250 vertical offset, and a sticker at
        // view (100, 300) lands at picture (200, 100).
        Matrix inverse = new Matrix();
        fitMatrix().invert(inverse);
        canvas.concat(inverse);
        for (IMGStickerView sticker : stickers) {
            sticker.drawSticker(canvas);
        }
        return bitmap;
    }

    private Matrix fitMatrix() {
        // Identity when there is no picture or the view is not laid out yet; rebuilt on every
        // call, so a size change needs no cache reset.
        Matrix matrix = new Matrix();
        if (picture != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(picture, 0, 0, null);
        for (Stroke mosaic : mosaics) {
            canvas.drawPath(mosaic.path, mosaic.paint);
        }
        for (Stroke doodle : doodles) {
            canvas.drawPath(doodle.path, doodle.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            // save and restore keep the fit transform from reaching the sticker children drawn
            // after onDraw.
            canvas.save();
            canvas.concat(fitMatrix());
            drawPicture(canvas);
            canvas.restore();
        }
    }

    /**
     * Line doodle and mosaic draw strokes, the other doodle modes drag out a shape. Other modes
     * leave the touch to the pager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && binds before ||, so line holds for a line doodle or for any mosaic.
        boolean line = mode == IMGMode.DOODLE && doodleMode == DoodleMode.LINE || mode == IMGMode.MOSAIC;
        // Returning false leaves the touch unconsumed, so it goes back to the parent.
        if (picture == null || !line && mode != IMGMode.DOODLE) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps the parent from taking the drag over as its own gesture once the finger starts
            // moving.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (line) {
            drawStroke(event);
        } else {
            drawShape(event);
        }
        invalidate();
        // Sent directly rather than through report, so it arrives whatever tabTextMode is.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchCallback != null) {
            touchCallback.onDoodleDone();
        }
        // Consuming the DOWN is what makes the later MOVE and UP events come here.
        return true;
    }

    private void drawStroke(MotionEvent event) {
        // Mapped into picture pixels through the inverse fit; with scale 0.5 and a 250 vertical
        // offset, a touch at (500, 500) becomes (1000, 500).
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        fitMatrix().invert(inverse);
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new Paint per stroke, so later width or colour changes leave stored strokes as
            // they were.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            stroke = new Stroke(paint);
            if (mode == IMGMode.MOSAIC) {
                // The width is in picture pixels, so on screen it is scaled by the fit: 50 shows
                // as 25 at scale 0.5.
                paint.setStrokeWidth(mosaicWidth);
                // The shader is in picture coordinates from the origin, so the stroke uncovers the
                // pixelated copy exactly over the same spot of the picture; CLAMP repeats the edge
                // pixels beyond it.
                paint.setShader(new BitmapShader(mosaicBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                mosaics.add(stroke);
            } else {
                paint.setStrokeWidth(doodleWidth);
                paint.setColor(penColor);
                doodles.add(stroke);
            }
            // Together with the lineTo below, the DOWN adds a zero-length segment that the round
            // cap draws as a dot, so a tap leaves a mark.
            stroke.path.moveTo(point[0], point[1]);
        }
        if (stroke != null) {
            stroke.path.lineTo(point[0], point[1]);
        }
    }

    /**
     * The picture in squares of the mosaic width, each of one colour.
     */
    private Bitmap mosaicBitmap() {
        // Cached per cell size, rounded and at least 1. For a 1001×500 picture and cell 50,
        // columns = 21 and rows = 10; the filtered shrink to 21×10 blends each block into one
        // pixel, and the unfiltered grow to 1050×500 turns each pixel back into a 50×50 square.
        // Rounding up covers the last partial block; the extra width lies past the picture.
        int cell = Math.max(1, Math.round(mosaicWidth));
        if (mosaicBitmap == null || mosaicCell != cell) {
            int columns = (picture.getWidth() + cell - 1) / cell;
            int rows = (picture.getHeight() + cell - 1) / cell;
            Bitmap small = Bitmap.createScaledBitmap(picture, columns, rows, true);
            mosaicBitmap = Bitmap.createScaledBitmap(small, columns * cell, rows * cell, false);
            mosaicCell = cell;
        }
        return mosaicBitmap;
    }

    /**
     * The shape spans from where the finger went down to where it is; it becomes a sticker once
     * the finger has moved.
     */
    private void drawShape(MotionEvent event) {
        // Kept in view coordinates, unlike strokes, because the shape becomes a sticker, which
        // lives in view pixels.
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            // Clearing shape makes each drag create a new sticker rather than resize the last one.
            shape = null;
            return;
        }
        // Example: down at (300, 400) and finger at (100, 500) give left 100, top 400, width 200,
        // height 100, with flipX set and flipY clear.
        int left = (int) Math.min(x, startX);
        int top = (int) Math.min(y, startY);
        int width = (int) Math.abs(x - startX);
        int height = (int) Math.abs(y - startY);
        // Only MOVE creates or resizes, so UP just ends the drag, and a tap or a move within one
        // pixel creates nothing.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || width + height == 0) {
            return;
        }
        if (shape == null) {
            // mapRadius turns the picture-pixel doodle width into view pixels, so a shape's line
            // is as thick on screen as a line doodle: 20 becomes 10 at scale 0.5.
            shape = new DoodleShape(doodleMode, penColor, fitMatrix().mapRadius(doodleWidth));
            shape.flipX = x < startX;
            shape.flipY = y < startY;
            // Takes the next number from the shared counter, so the index is unique and later
            // updates, here and on other pages, find this sticker.
            shapeIndex = IMGEditBaseActivity.stickerIndex++;
            // The first move reports onDrawableAdded and later moves onDrawableUpdated, both
            // through report.
            addDrawableSticker(shapeIndex, shape, left, top, width, height);
        } else {
            shape.flipX = x < startX;
            shape.flipY = y < startY;
            updateDrawableSticker(shapeIndex, shape, left, top, width, height);
        }
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * A doodle shape drawn in its bounds; the straight line and the arrow point the way they were
     * dragged.
     */
    static class DoodleShape extends Drawable {
        private final DoodleMode mode;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set by drawShape from the drag direction; draw mirrors the shape about its centre when
         * set.
         */
        boolean flipX;
        boolean flipY;

        DoodleShape(DoodleMode mode, int color, float width) {
            this.mode = mode;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(width);
        }

        @Override
        public void draw(Canvas canvas) {
            // Built in a unit square on each draw and then mapped to the bounds, so resizing the
            // sticker needs no rebuild.
            Path path = new Path();
            switch (mode) {
                case SHAPE1:
                    path.addRect(0, 0, 1, 1, Path.Direction.CW);
                    break;
                case SHAPE2:
                    path.addOval(new RectF(0, 0, 1, 1), Path.Direction.CW);
                    break;
                case SHAPE3:
                    path.moveTo(0, 0);
                    path.lineTo(1, 1);
                    break;
                case SHAPE4:
                    // A diagonal with an arrowhead at the (1, 1) corner made of two short strokes
                    // back from it.
                    path.moveTo(0, 0);
                    path.lineTo(1, 1);
                    path.moveTo(0.6f, 1);
                    path.lineTo(1, 1);
                    path.lineTo(1, 0.6f);
                    break;
                case SHAPE5:
                    path.moveTo(0.5f, 0);
                    path.lineTo(1, 1);
                    path.lineTo(0, 1);
                    path.close();
                    break;
                case SHAPE6:
                    path.moveTo(0.5f, 0);
                    path.lineTo(1, 0.5f);
                    path.lineTo(0.5f, 1);
                    path.lineTo(0, 0.5f);
                    path.close();
                    break;
                default:
                    // Ten points alternating between radius 0.5 and 0.2, 36 degrees apart,
                    // starting straight up at −π/2, so i = 0 is (0.5, 0), the top tip of a
                    // five-pointed star.
                    for (int i = 0; i < 10; i++) {
                        double angle = Math.PI * i / 5 - Math.PI / 2;
                        float radius = i % 2 == 0 ? 0.5f : 0.2f;
                        float px = 0.5f + (float) (radius * Math.cos(angle));
                        float py = 0.5f + (float) (radius * Math.sin(angle));
                        if (i == 0) {
                            path.moveTo(px, py);
                        } else {
                            path.lineTo(px, py);
                        }
                    }
                    path.close();
                    break;
            }
            Rect bounds = getBounds();
            // Inset by half the stroke width so the stroke's outer edge stays inside the bounds;
            // bounds 0 to 200 with width 10 give 5 to 195.
            float inset = paint.getStrokeWidth() / 2;
            Matrix matrix = new Matrix();
            // FILL stretches the unit square to the bounds without keeping its aspect, so a
            // rectangle or oval follows the drag.
            matrix.setRectToRect(new RectF(0, 0, 1, 1), new RectF(bounds.left + inset, bounds.top + inset,
                    bounds.right - inset, bounds.bottom - inset), Matrix.ScaleToFit.FILL);
            // Mirroring about the bounds' centre puts corner (1, 1) on the finger's side, so a
            // line or arrow points from where the drag began to where it ended; it applies to
            // every shape, so a triangle dragged upward draws with its apex down.
            matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1, bounds.exactCenterX(), bounds.exactCenterY());
            path.transform(matrix);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke pixels are painted; the rest stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
