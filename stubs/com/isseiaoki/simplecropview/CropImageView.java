// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which no reachable
// registry serves: shows an image with a square frame that the user drags, and crops the loaded
// bitmap to that frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

import java.io.InputStream;

public class CropImageView extends ImageView {

    /** Shape of the crop frame; the code only asks for a square. */
    public enum CropMode { SQUARE }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private float frameScale = 0.75f;
    /** Frame centre as a fraction of the shown image's width and height. */
    private float centerX = 0.5f, centerY = 0.5f;
    private float lastX, lastY;
    private int outputMaxWidth, outputMaxHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0xBB000000);
    }

    /** Side of the square frame as a share of the image's shorter side. */
    public void setInitialFrameScale(float scale) {
        frameScale = scale;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        invalidate();
    }

    /** The cropped bitmap is scaled down to fit within these sizes. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    /** Decodes the image off the main thread (sampled to at most Utils.getMaxSize() a side), then shows it. */
    public void startLoad(Uri uri, LoadCallback callback) {
        new Thread(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > Utils.getMaxSize()) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap decoded;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                if (decoded == null) throw new IllegalArgumentException("not an image: " + uri);
                post(() -> {
                    bitmap = decoded;
                    centerX = centerY = 0.5f;
                    setImageBitmap(decoded);
                    callback.onSuccess();
                });
            } catch (Throwable e) {
                post(() -> callback.onError(e));
            }
        }).start();
    }

    /** Crops the loaded bitmap to the frame off the main thread and hands the result back on it. */
    public void cropAsync(CropCallback callback) {
        Bitmap source = bitmap;
        RectF image = imageRect(), frame = frameRect(image);
        if (source == null || image == null) {
            post(() -> callback.onError(new IllegalStateException("no image loaded")));
            return;
        }
        new Thread(() -> {
            try {
                float toBitmap = source.getWidth() / image.width();
                int x = Math.max(0, Math.round((frame.left - image.left) * toBitmap));
                int y = Math.max(0, Math.round((frame.top - image.top) * toBitmap));
                int w = Math.min(source.getWidth() - x, Math.round(frame.width() * toBitmap));
                int h = Math.min(source.getHeight() - y, Math.round(frame.height() * toBitmap));
                Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.max(1, w), Math.max(1, h));
                float shrink = 1f;
                if (outputMaxWidth > 0 && outputMaxHeight > 0) {
                    shrink = Math.min(1f, Math.min((float) outputMaxWidth / cropped.getWidth(), (float) outputMaxHeight / cropped.getHeight()));
                }
                Bitmap result = shrink < 1f ? Utils.getScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * shrink)), Math.max(1, Math.round(cropped.getHeight() * shrink))) : cropped;
                post(() -> callback.onSuccess(result));
            } catch (Throwable e) {
                post(() -> callback.onError(e));
            }
        }).start();
    }

    /** Where the image is drawn in this view, or null before one is loaded. */
    private RectF imageRect() {
        if (getDrawable() == null || bitmap == null) return null;
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF frameRect(RectF image) {
        if (image == null) return null;
        float half = Math.min(image.width(), image.height()) * frameScale / 2f;
        float cx = Math.max(image.left + half, Math.min(image.right - half, image.left + centerX * image.width()));
        float cy = Math.max(image.top + half, Math.min(image.bottom - half, image.top + centerY * image.height()));
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageRect();
        if (image == null) return;
        RectF frame = frameRect(image);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /** Dragging moves the frame; it stays inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageRect();
        if (image == null || image.isEmpty()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            RectF frame = frameRect(image);
            centerX = (frame.centerX() + event.getX() - lastX - image.left) / image.width();
            centerY = (frame.centerY() + event.getY() - lastY - image.top) / image.height();
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
