/*
 * Starts whichever activity the manifest's launcher intent names and renders it under native
 * graphics. When ais.email is set, it signs in through that screen and, if a map screen is
 * started, opens it and waits for ships or a message. It then prints every visible marker, any
 * latest message, and the visible views' texts. Finally it writes the window as a PNG.
 */
package com.brasalio.ais;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the server stand-in, launches the app from the manifest's launcher
 * intent, prints the screen's texts and writes target/screen.png. With -Dais.email and -Dais.password it
 * signs in and shows the map screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerBase {
    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brasalio.ais");
        // The class is resolved from the intent at run time, so the launcher activity declared in
        // the manifest is the one that starts.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        String email = System.getProperty("ais.email");
        if (email != null) {
            // This cast assumes the launcher activity is LoginActivity; a null next intent means
            // sign-in did not open the map, so the login screen is printed instead.
            Intent next = shadowOf(signIn((LoginActivity) screen, email, System.getProperty("ais.password", ""))).getNextStartedActivity();
            if (next != null) {
                GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, next).setup().get();
                // Loading is asynchronous, so the wait ends on the first ship or on an error
                // message, such as a refused access.
                waitFor(() -> !map.session.shipsByMarkerId.isEmpty() || latestMessage() != null);
                for (com.google.android.gms.maps.model.Marker marker : map.map.markers) {
                    if (marker.isVisible()) System.out.printf("ship %s at %.4f, %.4f%n", marker.getTitle(), marker.getPosition().latitude, marker.getPosition().longitude);
                }
                screen = map;
            }
        }
        if (latestMessage() != null) System.out.println("message: " + latestMessage());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Native graphics mode is what lets draw produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View view) {
        // A hidden view also skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and inputs are TextViews too; an empty field prints its hint instead.
            System.out.println("[" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text.getText() : text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
