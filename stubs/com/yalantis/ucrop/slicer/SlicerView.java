// Stand-in for the outside picture-slicer library (not served by any registry): shows a picture with its cutting grid.
package com.yalantis.ucrop.slicer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;
import java.util.List;

public class SlicerView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int num = 9;
    private Bitmap bitmap;
    private SlicerListener listener;
    /** Bumped by each cut and by cancel(); a cut answers only while its number is still current. */
    private volatile int cutId;

    public SlicerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setSlicerNum(int num) {
        this.num = num;
        invalidate();
    }

    /** Shows the picture and keeps the listener for the cut. */
    public void setImage(Uri uri, SlicerListener listener) {
        this.listener = listener;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int columns = BitmapSlicer.columns(num);
        int rows = Math.max(1, num / columns);
        int cell = BitmapSlicer.cell(num, bitmap.getWidth(), bitmap.getHeight());
        Rect source = new Rect((bitmap.getWidth() - columns * cell) / 2, (bitmap.getHeight() - rows * cell) / 2, 0, 0);
        source.right = source.left + columns * cell;
        source.bottom = source.top + rows * cell;
        float scale = Math.min(getWidth() / (float) source.width(), getHeight() / (float) source.height());
        float width = source.width() * scale;
        float height = source.height() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawBitmap(bitmap, source, new Rect((int) left, (int) top, (int) (left + width), (int) (top + height)), paint);
        for (int i = 1; i < columns; i++) {
            canvas.drawLine(left + width * i / columns, top, left + width * i / columns, top + height, paint);
        }
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(left, top + height * i / rows, left + width, top + height * i / rows, paint);
        }
    }

    /** Cuts the picture on another thread; the listener hears on the main thread. */
    public void slice() {
        final Bitmap picture = bitmap;
        final SlicerListener target = listener;
        final int count = num;
        final int id = ++cutId;
        if (target == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = null;
                String error = "no picture";
                try {
                    if (picture != null) {
                        paths = BitmapSlicer.getInstance().slice(picture, count, getContext().getCacheDir());
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final List<String> result = paths;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != cutId) {
                            return;
                        }
                        if (result != null) {
                            target.onSuccess(result);
                        } else {
                            target.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }

    /** Stops a cut in progress: its answer is dropped. */
    public void cancel() {
        cutId++;
    }
}
