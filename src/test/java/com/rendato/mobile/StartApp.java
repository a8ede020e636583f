/*
 * Launches MainActivity after Backend.start, waits for its list to fill, then lays the window out
 * at the configured screen size. It prints the action bar title and the id, name, price and alert
 * status of each row that fits on screen, then saves a drawing of the screen as a PNG.
 */
package com.rendato.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -Pstart test): starts the launcher activity against the backend
 * stand-in, prints the first screen's visible rows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // This waits until the list's adapter exists and has at least one row.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        View decor = activity.getWindow().getDecorView();
        // 720×1280 pixels is the configured 360×640dp screen at xhdpi's density of 2. Laying out
        // at that size makes the ListView create child views for just the rows that fit.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        System.out.println("Screen: " + activity.getActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + i + ": " + text(row, R.id.itemId) + " " + text(row, R.id.itemName)
                    + " " + text(row, R.id.itemPrice) + " " + text(row, R.id.alertStatus));
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
