package com.tv.smartiptv.smartiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric, as Android's launcher does (see README): the manifest's providers
 * and free space for a playlist first, then MainActivity (-Dactivity=MainActivityTv for the TV one) from its
 * launcher intent, or from the link -Dlink=iptv://code/CODE; -Dtile=Channel clicks that tile. The screen is -Dqualifiers (Robolectric's device
 * qualifiers), a 1280x720 landscape one by default. Prints the texts of the screen, then saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w1280dp-h720dp-land"));
        Host.startProcess();
        Host.channelsDir();
        String link = System.getProperty("link");
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        String name = "com.tv.smartiptv.smartiptv." + System.getProperty("activity", "MainActivity");
        Activity activity = Host.start(Class.forName(name).asSubclass(Activity.class), intent);
        if (System.getProperty("tile") != null) {
            Host.click(activity.getWindow().getDecorView(), System.getProperty("tile"));
            activity = Host.startNext();
        }
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getLocalClassName() + ":");
        print(root);
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
