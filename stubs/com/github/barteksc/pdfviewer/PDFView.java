// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which no reachable
// registry serves: a vertical scroll of the document's pages, rendered at the view's width with
// Android's PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts the configuration of a document read from a file; nothing is shown until load(). */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Replaces the shown pages with those of the configured file. Errors are logged, and then no listener is called. */
    private void show(Configurator config) {
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int spacingPx = Math.round(config.spacingDp * getResources().getDisplayMetrics().density);
        int count;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setFilterBitmap(config.antialiasing);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageDrawable(drawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = i == 0 ? 0 : spacingPx;
                    pages.addView(image, params);
                }
            }
        } catch (Exception e) {
            Log.e("PDFView", "cannot show " + config.file, e);
            return;
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(count);
        }
    }

    /** Options of one load, as chained by callers: fromFile(f).onLoad(l).enableAntialiasing(true).spacing(4).load(). */
    public final class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private boolean antialiasing;
        private int spacingDp;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /** Smooths the page bitmaps when they are scaled. */
        public Configurator enableAntialiasing(boolean enabled) {
            antialiasing = enabled;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        /** Renders the pages on the main thread once the view is attached. */
        public void load() {
            post(() -> show(this));
        }
    }
}
