package com.zaldalia.hitebridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import board.Board;

/**
 * The start command (README): boots the app as Android would — MyApplication.onCreate, then the
 * manifest's launcher activity — with the board stand-in running, prints the visible texts of the
 * first screen and saves a PNG of it as target/start-screen.png. Run on its own with
 * {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ServiceStandIn services;

    /** Points the update, events, base and signalling addresses at this machine. */
    @BeforeClass
    public static void pointServicesHere() throws Exception {
        // Created once for the class, so every service address points at the same local server.
        services = new ServiceStandIn("127.0.0.1");
        String here = services.url();
        System.setProperty("hitebridge.update.url", here + "/api/firewares/updatenew");
        System.setProperty("hitebridge.events.url", here);
        System.setProperty("hitebridge.base.url", here + "/");
        System.setProperty("hitebridge.signal.url", here);
    }

    @AfterClass
    public static void stopServices() {
        services.close();
    }

    @Test
    public void start() throws Exception {
        Board board = new Board(new File("target/board"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs work posted during startup, so dialogs and late views exist before drawing.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB bitmap is transparent, so white is painted first.
            canvas.drawColor(Color.WHITE);
            screen.draw(canvas);
            System.out.println("Screen: " + launcher.getSimpleName());
            printTexts(screen);
            // Assumes the launcher is a FragmentActivity; any other activity fails here with a
            // ClassCastException.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    View window = dialog.getWindow().getDecorView();
                    // Dialog width is capped at nine tenths of the screen: a 1080 px wide screen
                    // allows at most 972 px.
                    window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
                    window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                    // Half-transparent black over the screen, like a dialog's dim.
                    canvas.drawColor(0x80000000);
                    canvas.save();
                    // Centres the dialog: on a 1080 px screen, a 972 px dialog shifts right by 54
                    // px.
                    canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restore();
                    System.out.println("Dialog: " + fragment.getClass().getSimpleName());
                    printTexts(window);
                }
            }
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // Closed even when drawing or saving throws, so the board never stays running.
            board.close();
        }
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, and a TextView subclass that is also a ViewGroup still
        // has its children walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
