package me.alnerix.imaging.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import me.alnerix.imaging.core.IMGText;

/**
 * A text sticker. Vertical text puts each character under the last, lines as columns from the
 * right. A tap lets the user change the text.
 */
public class IMGStickerTextView extends IMGStickerView {
    private IMGText text;

    public IMGStickerTextView(Context context, IMGView page, int index, IMGText text) {
        super(context, page, index, null);
        setStickerText(text);
    }

    /**
     * Shows the new text, keeping the sticker's centre.
     */
    public void setStickerText(IMGText text) {
        this.text = text;
        Bitmap bitmap = render(text);
        ViewGroup.LayoutParams params = getLayoutParams();
        float centerX = params == null ? 0 : getTranslationX() + params.width / 2f;
        float centerY = params == null ? 0 : getTranslationY() + params.height / 2f;
        setDrawable(new BitmapDrawable(getResources(), bitmap));
        place(centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f, bitmap.getWidth(), bitmap.getHeight());
    }

    private Bitmap render(IMGText text) {
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(text.getColor());
        paint.setTextSize(24 * density);
        float lineHeight = paint.getFontSpacing();
        int padding = (int) (8 * density);
        String[] lines = text.getText().split("\n");
        int longest = 0;
        float widest = 0;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
            widest = Math.max(widest, paint.measureText(line));
        }
        float width = text.isVertical() ? lines.length * lineHeight : widest;
        float height = text.isVertical() ? longest * lineHeight : lines.length * lineHeight;
        Bitmap bitmap = Bitmap.createBitmap((int) width + 2 * padding, (int) height + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            if (text.isVertical()) {
                paint.setTextAlign(Paint.Align.CENTER);
                float x = padding + (lines.length - i - 0.5f) * lineHeight;
                for (int k = 0; k < lines[i].length(); k++) {
                    canvas.drawText(lines[i], k, k + 1, x, padding + k * lineHeight - paint.ascent(), paint);
                }
            } else {
                canvas.drawText(lines[i], padding, padding + i * lineHeight - paint.ascent(), paint);
            }
        }
        return bitmap;
    }

    @Override
    protected void onTap() {
        final EditText input = new EditText(getContext());
        input.setText(text.getText());
        new AlertDialog.Builder(getContext()).setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final IMGText changed = new IMGText(input.getText().toString(), text.getColor(), text.isVertical());
                        setStickerText(changed);
                        page.report(new IMGView.Report() {
                            @Override
                            public void to(IMGView.TouchCallback callback) {
                                callback.onStickerTextUpdated(getIndex(), changed);
                            }
                        });
                    }
                }).show();
    }
}
