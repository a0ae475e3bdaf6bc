package me.alnerix.imaging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.alnerix.imaging.core.sticker.IMGSticker;

/**
 * A sticker on a page, drawn from a drawable at its own place and size (page view coordinates).
 * Dragging moves it, a tap on the red corner removes it.
 */
public class IMGStickerView extends View implements IMGSticker {
    protected final IMGView page;
    private final int index;
    private final int corner;
    private final int slop;
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean removing;

    public IMGStickerView(Context context, IMGView page, int index, Drawable drawable) {
        super(context);
        this.page = page;
        this.index = index;
        this.drawable = drawable;
        corner = (int) (16 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        cornerPaint.setStrokeWidth(corner / 8f);
    }

    @Override
    public int getIndex() {
        return index;
    }

    void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    void place(float x, float y, int width, int height) {
        setTranslationX(x);
        setTranslationY(y);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Draws the sticker alone (no corner) at its place, on a canvas in page view coordinates.
     */
    void drawSticker(Canvas canvas) {
        canvas.save();
        canvas.translate(getTranslationX(), getTranslationY());
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getLayoutParams().width, getLayoutParams().height);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        int width = getWidth();
        cornerPaint.setColor(Color.RED);
        canvas.drawRect(width - corner, 0, width, corner, cornerPaint);
        cornerPaint.setColor(Color.WHITE);
        canvas.drawLine(width - corner * 0.75f, corner * 0.25f, width - corner * 0.25f, corner * 0.75f, cornerPaint);
        canvas.drawLine(width - corner * 0.25f, corner * 0.25f, width - corner * 0.75f, corner * 0.75f, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removing = event.getX() >= getWidth() - corner && event.getY() <= corner;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        syncTouch(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!moved && removing) {
                remove();
                return true;
            }
            if (!moved && action == MotionEvent.ACTION_UP) {
                onTap();
            }
            syncTouchEnd(event);
            page.report(new IMGView.Report() {
                @Override
                public void to(IMGView.TouchCallback callback) {
                    callback.onStickerTouchEnd(index, event);
                }
            });
        } else {
            page.report(new IMGView.Report() {
                @Override
                public void to(IMGView.TouchCallback callback) {
                    callback.onStickerTouch(index, event);
                }
            });
        }
        return true;
    }

    /**
     * A tap that neither moved nor hit the corner.
     */
    protected void onTap() {
    }

    /**
     * Follows a touch stream: once it has moved past the touch slop, the sticker moves with it.
     */
    @Override
    public void syncTouch(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!moved && Math.abs(x - lastX) + Math.abs(y - lastY) < slop) {
                return;
            }
            moved = true;
            setTranslationX(getTranslationX() + x - lastX);
            setTranslationY(getTranslationY() + y - lastY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moved = false;
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public void syncTouchEnd(MotionEvent event) {
        moved = false;
    }

    @Override
    public void remove() {
        page.removeSticker(this);
        page.report(new IMGView.Report() {
            @Override
            public void to(IMGView.TouchCallback callback) {
                callback.onStickerRemoved(index);
            }
        });
    }
}
