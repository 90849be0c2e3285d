/*
 * Robolectric tests of home's navigation. The grid is the first fragment, the contact and account
 * buttons swap fragments in the container, and the favourites and cart buttons start activities. A
 * fragment that is off screen or removed stops taking database updates, while the grid resumes
 * them once it is shown again.
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        Shop.fill();
    }

    @Test
    public void homeStartsOnTheGridAndReachesEveryScreen() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        Shop.idle();
        // Framework fragments are used, so the activity's getFragmentManager() is the one to
        // query.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof orders);

        activity.findViewById(R.id.callUs).performClick();
        Shop.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof call_us);
        activity.findViewById(R.id.ourAccounts).performClick();
        Shop.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof our_accounts);

        activity.findViewById(R.id.favList).performClick();
        assertEquals(fav_list.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.shoppingCart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedScreensStopListeningAndTheGridListensAgainOnReturn() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        Shop.idle();
        orders grid = (orders) activity.getFragmentManager().findFragmentById(R.id.fragment);
        activity.findViewById(R.id.callUs).performClick();
        Shop.idle();
        call_us contact = (call_us) activity.getFragmentManager().findFragmentById(R.id.fragment);
        activity.findViewById(R.id.ourAccounts).performClick();
        Shop.idle();
        our_accounts accounts = (our_accounts) activity.getFragmentManager().findFragmentById(R.id.fragment);
        // Writes to products, slider images and social links while both the grid and the contact
        // fragment are off screen.
        Shop.db().child("products/007").setValue(Shop.map("name", "جديد", "statue", "available", "image", Shop.IMAGE));
        Shop.db().child("sliderImages/2").setValue(Shop.IMAGE);
        Shop.db().child("social/instagram").setValue("https://instagram.com/shop");
        Shop.idle();
        // None of these writes reaches the hidden fragments: four products, an adapter count of 2
        // and three links stay as they were.
        assertEquals(4, grid.ordersList.size());
        assertEquals(2, grid.adapter.getCount());
        assertEquals(3, contact.socialList.size());

        // What Back does on a device; Robolectric's activity shadow finishes the activity instead.
        activity.getFragmentManager().popBackStackImmediate();
        activity.getFragmentManager().popBackStackImmediate();
        // The two pops bring the grid back and remove the account screen, so the bank account
        // written now must not reach it.
        Shop.db().child("bankAccounts/1").setValue(Shop.map("name", "مصرف الإنماء", "accountNumber", "SA1"));
        Shop.idle();
        assertEquals(1, accounts.accountsList.size());
        // The returned grid lists the new fifth product, and its adapter count rises to 3 with the
        // third slider image.
        assertEquals(5, GridTest.grid(activity).getAdapter().getCount());
        assertEquals(3, grid.adapter.getCount());
    }
}
