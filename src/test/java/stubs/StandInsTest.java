package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import vn.com.cyretro.mshopsalephone.app.MSENManager;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/** Runs the stand-ins in stubs/ the way the project's code calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StandInsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Runs main-thread work posted from background threads until done holds or 10 s pass. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void gcmRegistrationFailsAsOfflineWhilePlayServicesAnswerAvailable() {
        assertEquals(ConnectionResult.SUCCESS, GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity));
        try {
            GoogleCloudMessaging.getInstance(activity).register("sender");
            fail("register gave a registration id");
        } catch (IOException e) {
            assertEquals("SERVICE_NOT_AVAILABLE", e.getMessage());
        }
    }

    @Test
    public void remoteMessageDataHoldsTheStringExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("alert", "hi");
        bundle.putInt("n", 1);
        assertEquals(Collections.singletonMap("alert", "hi"), new RemoteMessage(bundle).getData());
    }

    @Test
    public void msenManagerStartsTheClientStandIn() {
        MSENManager.Companion.activate(activity);
    }

    @Test
    public void sunmiServiceIsReachedOnlyInProcess() {
        IWoyouService local = new IWoyouService.Stub() {
            @Override public void printerInit(ICallback callback) { }
            @Override public void lineWrap(int n, ICallback callback) { }
            @Override public void sendRAWData(byte[] data, ICallback callback) { }
            @Override public void printBitmap(Bitmap bitmap, ICallback callback) { }
        };
        assertSame(local, IWoyouService.Stub.asInterface(local.asBinder()));
        assertNull(IWoyouService.Stub.asInterface(new Binder()));
    }

    @Test
    public void chipsWrapIntoRows() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(ChipsLayoutManager.newBuilder(activity)
                .setChildGravity(3).setScrollingEnabled(false).setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW).build());
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public int getItemCount() { return 5; }
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View chip = new View(parent.getContext());
                chip.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(chip) { };
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }
        });
        activity.setContentView(recycler);
        layout(recycler, 300, 1000);
        List<Integer> tops = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) tops.add(recycler.getChildAt(i).getTop());
        assertEquals(List.of(0, 0, 0, 40, 40), tops);
        assertEquals(80, recycler.getMeasuredHeight());
    }

    @Test
    public void cropViewCropsTheLoadedImageToItsFrame() throws Exception {
        File file = new File(activity.getCacheDir(), "crop.png");
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageView view = new CropImageView(activity, null);
        view.setInitialFrameScale(0.5f);
        view.setCropMode(CropImageView.CropMode.SQUARE);
        view.setOutputMaxSize(80, 80);
        activity.setContentView(view);

        AtomicBoolean loaded = new AtomicBoolean();
        view.startLoad(Uri.fromFile(file), new LoadCallback() {
            @Override public void onSuccess() { loaded.set(true); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
        });
        idleUntil(loaded::get);
        layout(view, 400, 200);

        AtomicReference<Bitmap> cropped = new AtomicReference<>();
        view.cropAsync(new CropCallback() {
            @Override public void onSuccess(Bitmap bitmap) { cropped.set(bitmap); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
        });
        idleUntil(() -> cropped.get() != null);
        // The frame is a 100 px square (half the image's shorter side), scaled down to the 80 px limit.
        assertEquals(80, cropped.get().getWidth());
        assertEquals(80, cropped.get().getHeight());
        assertEquals(2048, Utils.getMaxSize());
        assertEquals(40, Utils.getScaledBitmap(source, 80, 40).getHeight());
    }

    @Test
    public void pdfViewCallsNoListenerForAMissingFile() {
        PDFView view = new PDFView(activity, null);
        activity.setContentView(view);
        AtomicInteger pages = new AtomicInteger(-1);
        view.fromFile(new File(activity.getCacheDir(), "none.pdf"))
                .onLoad(pages::set)
                .enableAntialiasing(true)
                .spacing(4)
                .load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, pages.get());
    }
}
