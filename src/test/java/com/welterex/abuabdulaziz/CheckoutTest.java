/*
 * Robolectric test of checkout from end to end. It starts from a two-item cart and goes to the
 * details form, through the location permission and a required date and delivery period. It ends
 * with one stored order per item, an emptied cart, and a confirmation screen that returns home.
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Before
    public void setUp() {
        Shop.fill();
    }

    /**
     * Replaces the text of the form's EditText with the given id.
     */
    static void type(data_sheet sheet, int id, String text) {
        ((EditText) sheet.findViewById(id)).setText(text);
    }

    @Test
    public void checkoutWritesOneOrderPerItemClearsCartAndFinishes() {
        CartTest.putInCart("نعيمي", "كامل", "1700.0", "1");
        CartTest.putInCart("عجل", "كيلو", "120.0", "2");
        ShoppingCartActivity cart = CartTest.openCart();
        cart.findViewById(R.id.btn).performClick();
        Intent toSheet = shadowOf(cart).getNextStartedActivity();
        // The form is built from the intent the cart's button sent, so it receives the same item
        // list.
        data_sheet sheet = Robolectric.buildActivity(data_sheet.class, toSheet).setup().get();

        // No location permission yet: it is asked for, and the location comes once it is granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(sheet).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(sheet.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver the permission result itself. The test therefore grants the
        // permission and calls the callback with the request code the form used.
        sheet.onRequestPermissionsResult(shadowOf(sheet).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.7);
        location.setLongitude(46.6);
        // This simulated fix is what the form later stores as latitude and longitude.
        shadowOf((LocationManager) sheet.getSystemService(sheet.LOCATION_SERVICE)).simulateLocation(location);
        sheet.findViewById(R.id.button).performClick();
        assertEquals("تم تحديد الموقع بنجاح", ((TextView) sheet.findViewById(R.id.button)).getText().toString());

        type(sheet, R.id.editUserName, "محمد");
        type(sheet, R.id.editUserPhone, "0555555555");
        type(sheet, R.id.editUserAddress, "الرياض");
        // Name, phone and address alone are not enough: without a date and period the form only
        // shows a toast and writes nothing under orders.
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("الرجاء اكمال البيانات", ShadowToast.getTextOfLatestToast());
        assertNull(Shop.read("orders"));

        sheet.findViewById(R.id.select_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 is shown as 12 in the day/month/year text.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.idle();
        assertEquals("24/12/2026", ((TextView) sheet.findViewById(R.id.select_text)).getText().toString());
        sheet.findViewById(R.id.evening).performClick();
        sheet.findViewById(R.id.ok).performClick();

        Map<?, ?> orders = (Map<?, ?>) Shop.read("orders");
        // One order per cart item, so two here. Each order copies the item's fields and adds the
        // buyer's details, delivery period, payment method, date and coordinates.
        assertEquals(2, orders.size());
        Map<?, ?> first = (Map<?, ?>) orders.values().iterator().next();
        assertEquals("نعيمي", first.get("name"));
        assertEquals("1700.0", first.get("price"));
        assertEquals("محمد", first.get("userName"));
        assertEquals("مساء", first.get("deliveryPeriod"));
        assertEquals("الدفع عند الاستلام", first.get("paymentMethod"));
        assertEquals("24/12/2026", first.get("date"));
        assertEquals(24.7, first.get("latitude"));
        assertEquals(46.6, first.get("longitude"));
        // Once the orders are written, the user's cart node is gone.
        assertNull(Shop.read("users/" + Shop.USER + "/shoppingCard"));

        Intent toFinish = shadowOf(sheet).getNextStartedActivity();
        // The id extra is the order number the confirmation screen shows; that screen's OK button
        // returns to home.
        String number = toFinish.getStringExtra("id");
        finish_order done = Robolectric.buildActivity(finish_order.class, toFinish).setup().get();
        assertEquals(number, ((TextView) done.findViewById(R.id.text)).getText().toString());
        done.findViewById(R.id.ok).performClick();
        assertEquals(home.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
