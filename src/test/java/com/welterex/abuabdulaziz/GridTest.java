/*
 * Robolectric tests of the product grid on home and of the favourites screen. They cover which
 * products are listed, their status badges and layouts, and the image slider. They also cover
 * opening a product as an Order extra, and adding or removing the current user's favourite mark
 * under the product's fav node.
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    @Before
    public void setUp() {
        Shop.fill();
    }

    /**
     * Calls Shop.idle() before looking up the grid, so a second call after a write sees the grid
     * as rebuilt.
     */
    static GridView grid(android.app.Activity activity) {
        Shop.idle();
        return activity.findViewById(R.id.grid_view);
    }

    static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void gridListsShownProductsWithBadgesAndOpensAvailableOne() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        GridView grid = grid(activity);
        // Four products are listed in this order; the one at position 3 is the product that
        // OrderPageTest changes as 006.
        assertEquals(4, grid.getChildCount());
        assertEquals("نعيمي", name(grid, 0));
        assertEquals("حري", name(grid, 1));
        assertEquals("تيس", name(grid, 2));
        assertEquals("عجل", name(grid, 3));
        // An available product hides its badge; the next two show the soon and out drawables.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.statue).getVisibility());
        assertEquals(R.drawable.soon, shadowOf(((ImageView) grid.getChildAt(1).findViewById(R.id.statue)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.out, shadowOf(((ImageView) grid.getChildAt(2).findViewById(R.id.statue)).getDrawable()).getCreatedFromResId());
        // Row layouts differ: the first card's inner layout is horizontal and the fourth card's is
        // vertical.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getOrientation());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) ((ViewGroup) grid.getChildAt(3)).getChildAt(0)).getOrientation());
        ViewGroup slider = activity.findViewById(R.id.imageSlider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertNotNull(((ImageView) slider.getChildAt(0)).getDrawable());

        // Tapping a product that is not available shows a toast and opens nothing.
        grid.getChildAt(1).findViewById(R.id.card).performClick();
        assertEquals("هذا النوع غير متوفر بعد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grid.getChildAt(0).findViewById(R.id.card).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An available product opens its page with the whole Order in the "order" extra, prices
        // included as typed Price objects.
        Order order = (Order) intent.getSerializableExtra("order");
        assertEquals("001", order.key);
        assertEquals("كامل", order.prices.get(0).type);
        assertEquals(1500, order.prices.get(0).price);
    }

    @Test
    public void sliderIsHiddenWithoutImages() {
        Shop.db().child("sliderImages").removeValue();
        home activity = Robolectric.buildActivity(home.class).setup().get();
        Shop.idle();
        // With no slider images, the slider view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imageSlider).getVisibility());
    }

    @Test
    public void heartOnGridWritesAndRemovesFavourite() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        ((ShineButton) grid(activity).getChildAt(0).findViewById(R.id.whislist)).performClick();
        assertEquals(Shop.USER, Shop.read("products/001/fav/" + Shop.USER));
        assertEquals("تمت اضافة العنصر الى المفضلة بنجاح !", ShadowToast.getTextOfLatestToast());
        GridView grid = grid(activity);
        // After the rebuild the heart is checked, since the user's id is present under fav.
        assertTrue(((ShineButton) grid.getChildAt(0).findViewById(R.id.whislist)).isChecked());
        ((ShineButton) grid.getChildAt(0).findViewById(R.id.whislist)).performClick();
        assertNull(Shop.read("products/001/fav/" + Shop.USER));
    }

    @Test
    public void favouritesShowOnlyThisUsersAndOpenWithPlainPriceNames() {
        // Marks are set on 001 and 005 for this user and on 003 for another user; only 001 is
        // expected in the list.
        Shop.db().child("products/001/fav/" + Shop.USER).setValue(Shop.USER);
        Shop.db().child("products/003/fav/someone-else").setValue("someone-else");
        Shop.db().child("products/005/fav/" + Shop.USER).setValue(Shop.USER);
        ActivityController<fav_list> screen = Robolectric.buildActivity(fav_list.class).setup();
        fav_list activity = screen.get();
        GridView grid = grid(activity);
        assertEquals(1, grid.getChildCount());
        assertEquals("نعيمي", name(grid, 0));
        assertTrue(((ShineButton) grid.getChildAt(0).findViewById(R.id.whislist)).isChecked());

        grid.getChildAt(0).findViewById(R.id.card).performClick();
        Order order = (Order) shadowOf(activity).getNextStartedActivity().getSerializableExtra("order");
        // The favourites screen opens a product with the same Order extra, price type names
        // included.
        assertEquals("كامل", order.prices.get(0).type);

        ((ShineButton) grid.getChildAt(0).findViewById(R.id.whislist)).performClick();
        // Removing the last mark deletes the fav node, empties the grid and shows the empty-list
        // toast.
        assertNull(Shop.read("products/001/fav"));
        grid = grid(activity);
        assertEquals(0, grid.getChildCount());
        assertEquals("يبدو ان قائمة المفضله فارغه", ShadowToast.getTextOfLatestToast());

        // After the screen is destroyed, a new mark must not reach ordersList.
        screen.pause().stop().destroy();
        Shop.db().child("products/001/fav/" + Shop.USER).setValue(Shop.USER);
        Shop.idle();
        assertEquals(0, activity.ordersList.size());
    }
}
