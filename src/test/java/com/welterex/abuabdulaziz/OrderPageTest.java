/*
 * Robolectric tests of the product page. They check which option groups a product shows and how
 * the price follows the price option, count and size. They enforce that every shown group needs a
 * choice before adding to the cart. They also cover the buy-now path that writes the item and
 * opens the cart.
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderPageTest {
    @Before
    public void setUp() {
        Shop.fill();
        // Sets up Picasso's content provider, which Robolectric does not start on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Opens the product page as a tap on the grid's product at position does. */
    static order_page open(int position) {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        GridView grid = GridTest.grid(activity);
        grid.getChildAt(position).findViewById(R.id.card).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(order_page.class, intent).setup().get();
    }

    /**
     * Selects an option by clicking its child RadioButton, which also fires the group's change
     * listener.
     */
    static void choose(order_page page, int group, int option) {
        ((RadioGroup) page.findViewById(group)).getChildAt(option).performClick();
    }

    static String price(order_page page) {
        return ((TextView) page.findViewById(R.id.price)).getText().toString();
    }

    @Test
    public void optionsAndPriceFollowTheChoices() {
        order_page page = open(0);
        // Product 001 shows two price types, two cuts, three sizes and two processing options, but
        // no head group.
        assertEquals(2, ((RadioGroup) page.findViewById(R.id.radioGroupPrice)).getChildCount());
        assertEquals(2, ((RadioGroup) page.findViewById(R.id.radioGroupCut)).getChildCount());
        assertEquals(3, ((RadioGroup) page.findViewById(R.id.radioGroupSize)).getChildCount());
        assertEquals(2, ((RadioGroup) page.findViewById(R.id.radioGroupProcessing)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.headFrame_1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sizesFrame_1).getVisibility());

        choose(page, R.id.radioGroupPrice, 1);
        // Price option 1 is 800.0; tapping picker child 2 raises the count to 2, and 2 × 800.0 =
        // 1600.0.
        assertEquals("800.0 ر.س", price(page));
        ((ViewGroup) page.findViewById(R.id.numberPicker)).getChildAt(2).performClick();
        assertEquals("1600.0 ر.س", price(page));
        choose(page, R.id.radioGroupSize, 1);
        // Size 1 adds 100.0 and size 2 adds 200.0 on top of 1600.0, once rather than per item;
        // size 0 adds nothing.
        assertEquals("1700.0 ر.س", price(page));
        choose(page, R.id.radioGroupSize, 2);
        assertEquals("1800.0 ر.س", price(page));
        choose(page, R.id.radioGroupSize, 0);
        assertEquals("1600.0 ر.س", price(page));
        ((ViewGroup) page.findViewById(R.id.numberPicker)).getChildAt(0).performClick();
        // Picker child 0 lowers the count back to 1, giving 800.0.
        assertEquals("800.0 ر.س", price(page));
    }

    @Test
    public void addToCartNeedsEveryShownChoiceThenWritesTheItem() {
        order_page page = open(0);
        choose(page, R.id.radioGroupPrice, 0);
        choose(page, R.id.radioGroupCut, 1);
        choose(page, R.id.radioGroupProcessing, 0);
        // Size is shown but not chosen, so the page refuses with a toast, writes nothing and stays
        // open.
        page.findViewById(R.id.addToCard).performClick();
        assertEquals("اكمل كل البيانات رجاءا", ShadowToast.getTextOfLatestToast());
        assertNull(Shop.read("users"));
        assertFalse(page.isFinishing());

        choose(page, R.id.radioGroupSize, 2);
        page.findViewById(R.id.addToCard).performClick();
        // With all four groups chosen, the item is written and the page finishes; price 1500 plus
        // 200 for the large size gives 1700.0 at count 1.
        assertEquals("تمت اضافة العنصر الى حقيبة تسوقك بنجاح !", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        Map<?, ?> cart = (Map<?, ?>) Shop.read("users/" + Shop.USER + "/shoppingCard");
        assertEquals(1, cart.size());
        // CartTest.putInCart imitates this stored map; head is "hidden" because 001 has no head
        // group.
        assertEquals(Shop.map("image", Shop.IMAGE, "name", "نعيمي", "price", "1700.0", "count", "1", "cutting", "مفطح",
                "processing", "أكياس", "size", "كبير", "head", "hidden", "kind", "كامل"), cart.values().iterator().next());
    }

    @Test
    public void shownHeadMustBeChosen() {
        // Gives product 006 a head group, so the page must demand a head choice.
        Shop.db().child("products/006/head").setValue(Shop.map("0", "مع الرأس", "1", "بدون رأس"));
        order_page page = open(3);
        choose(page, R.id.radioGroupPrice, 0);
        page.findViewById(R.id.addToCard).performClick();
        assertEquals("اكمل كل البيانات رجاءا", ShadowToast.getTextOfLatestToast());
        assertNull(Shop.read("users"));

        choose(page, R.id.radioGroupHead, 1);
        page.findViewById(R.id.addToCard).performClick();
        Map<?, ?> cart = (Map<?, ?>) Shop.read("users/" + Shop.USER + "/shoppingCard");
        // The chosen head's label is stored as the item's head.
        assertEquals("بدون رأس", ((Map<?, ?>) cart.values().iterator().next()).get("head"));
    }

    @Test
    public void buyNowWritesTheItemAndOpensTheCart() {
        order_page page = open(3);
        // Product 006 has no cutting, size, processing or head groups, so only a price choice is
        // needed.
        for (int frame : new int[]{R.id.cuttingFrame_1, R.id.sizesFrame_1, R.id.processingFrame_1, R.id.headFrame_1})
            assertEquals(View.GONE, page.findViewById(frame).getVisibility());
        choose(page, R.id.radioGroupPrice, 0);
        // Buy now writes the item, with "hidden" for every absent group, and then opens the cart.
        page.findViewById(R.id.next).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Map<?, ?> cart = (Map<?, ?>) Shop.read("users/" + Shop.USER + "/shoppingCard");
        assertEquals(Shop.map("image", Shop.IMAGE, "name", "عجل", "price", "60.0", "count", "1", "cutting", "hidden",
                "processing", "hidden", "size", "hidden", "head", "hidden", "kind", "كيلو"), cart.values().iterator().next());
    }
}
