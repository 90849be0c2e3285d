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
}
