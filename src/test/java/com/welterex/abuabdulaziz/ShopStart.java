package com.welterex.abuabdulaziz;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=ShopStart): fills a small shop into
 * the database stand-in, starts the launcher activity home and prints what its first screen shows.
 * Its name is outside the test patterns, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStart {
    @Test
    public void start() {
        Shop.fill();
        home activity = Robolectric.buildActivity(home.class).setup().get();
        GridView grid = GridTest.grid(activity);
        StringBuilder screen = new StringBuilder("== home: " + activity.getString(R.string.app_name) + "\n");
        LinearLayout buttons = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.fragment).getParent()).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++)
            screen.append("[").append(((Button) buttons.getChildAt(i)).getText()).append("] ");
        ViewGroup slider = activity.findViewById(R.id.imageSlider);
        screen.append("\nslider: ").append(slider.getVisibility() == View.VISIBLE ? "shown" : "hidden").append("\nproducts:\n");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            screen.append("  ").append(((TextView) item.findViewById(R.id.name)).getText());
            ImageView badge = item.findViewById(R.id.statue);
            if (badge.getVisibility() == View.VISIBLE)
                screen.append(shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.soon ? "  [قريبا]" : "  [نفد]");
            screen.append("\n");
        }
        System.out.print(screen);
    }
}
