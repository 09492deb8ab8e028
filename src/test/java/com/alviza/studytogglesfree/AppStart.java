/*
 * Resolves the app's launcher activity the way the system does and starts it through its full
 * setup. It then measures, lays out and draws the decor view by hand into a 480×800 bitmap, saved
 * as a PNG. Finally it prints each visible text view, and each image view with a content
 * description, indented by the ids of its ancestors.
 */
package com.alviza.studytogglesfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, run by README's start command (not part of the test suite): resolves the
 * manifest's launcher activity as Android does, starts it, writes target/screen.png and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // MAIN plus LAUNCHER, limited to this app's package, so only its own launcher entries
        // match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // If the manifest declares several launcher activities, the first one returned is used.
        String name = found.get(0).activityInfo.name;
        // NEW_TASK matches how a launcher starts an app.
        launch.setClassName(RuntimeEnvironment.getApplication(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup takes the activity through create, start and resume, so its views are built and
        // visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at 480×800 and then laying out gives every view a real size
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screen written to " + png.getAbsolutePath());
        print(root, "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here also skips every child of a view that is invisible or gone.
            return;
        }
        String name = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Subclasses of TextView, such as buttons and edit fields, are printed with their text
        // too.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + name + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "ImageView" + name + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation grows only below views that have an id, so unnamed wrapper layouts
                // add no depth.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "));
            }
        }
    }
}
