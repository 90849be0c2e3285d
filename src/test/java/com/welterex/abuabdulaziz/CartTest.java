/*
 * Robolectric tests of the cart screen. Items written straight to the user's shoppingCard node
 * must appear as rows with a summed total. The checkout button must reflect the item count and
 * hand the items on. A destroyed screen must stop receiving database changes. Each test first
 * calls Shop.fill().
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Before
    public void setUp() {
        Shop.fill();
    }

    /**
     * Writes a cart item in the same shape the product page writes, with fixed options and head
     * set to "hidden"; push() gives each item its own child key, so two calls add two items.
     */
    static void putInCart(String name, String kind, String price, String count) {
        Shop.db().child("users").child(Shop.USER).child("shoppingCard").push().setValue(Shop.map("image", Shop.IMAGE,
                "name", name, "price", price, "count", count, "cutting", "مفطح", "processing", "أكياس", "size", "كبير",
                "head", "hidden", "kind", kind));
    }

    static ShoppingCartActivity openCart() {
        // setup() takes the activity through create, start, resume and visible; Shop.idle() runs
        // before the screen is returned, as every read of the list in these tests expects.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Shop.idle();
        return cart;
    }

    @Test
    public void cartListsItemsWithTotalAndOpensCheckout() {
        putInCart("نعيمي", "كامل", "1700.0", "1");
        putInCart("عجل", "كيلو", "120.0", "2");
        ShoppingCartActivity cart = openCart();
        ListView list = cart.findViewById(R.id.listView);
        assertEquals(2, list.getChildCount());
        assertEquals("عجل", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("كيلو", ((TextView) list.getChildAt(1).findViewById(R.id.kind)).getText().toString());
        // The total is 1700.0 + 120.0 = 1820.0: each stored price is added once and not multiplied
        // by its count of 2.
        assertEquals("1820.0 ريال سعودى ", ((TextView) cart.findViewById(R.id.totalPrice)).getText().toString());
        FancyButton btn = cart.findViewById(R.id.btn);
        // The label carries the number of items, 2 here, and the button is blue when the cart is
        // not empty.
        assertEquals("المتابعة للدفع (2)", btn.getText().toString());
        assertEquals(Color.parseColor("#2267D8"), ((ColorDrawable) btn.getBackground()).getColor());

        btn.performClick();
        // The click passes the items as a serializable list under "shopping_cart_list", in the
        // cart's order.
        ArrayList<?> products = (ArrayList<?>) shadowOf(cart).getNextStartedActivity().getSerializableExtra("shopping_cart_list");
        assertEquals(2, products.size());
        assertEquals("120.0", ((Product) products.get(1)).price);
    }

    @Test
    public void emptyCartButtonIsGreyAndInert() {
        ShoppingCartActivity cart = openCart();
        FancyButton btn = cart.findViewById(R.id.btn);
        // With no items the label shows 0, the button turns grey and a click starts no activity.
        assertEquals("المتابعة للدفع (0)", btn.getText().toString());
        assertEquals(Color.parseColor("#ACACAC"), ((ColorDrawable) btn.getBackground()).getColor());
        btn.performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void closedCartStopsListening() {
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        Shop.idle();
        ShoppingCart bag = (ShoppingCart) screen.get().getFragmentManager().findFragmentById(R.id.fragment);
        // The write made after destroy must not reach the fragment's list, which stays at zero
        // items.
        screen.pause().stop().destroy();
        putInCart("عجل", "كيلو", "60.0", "1");
        Shop.idle();
        assertEquals(0, bag.shopping_card_list.size());
    }
}
