/*
 * Robolectric tests of the contact and bank-account screens reached from home. Phone rows place a
 * call, and social rows open their links or a messaging chooser. Fields absent from the database
 * produce no row. An account row opens a dialog with its details.
 */
package com.welterex.abuabdulaziz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Before
    public void setUp() {
        Shop.fill();
    }

    /**
     * Text of the TextView with the given id inside a row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Finds a row by its name text, so the checks do not depend on row order; the test fails if no
     * row matches.
     */
    static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.name).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    @Test
    public void contactCallsPhoneAndOpensNonEmptyLinks() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        activity.findViewById(R.id.callUs).performClick();
        Shop.idle();
        RecyclerView phones = activity.findViewById(R.id.phonesRecycler);
        assertEquals("0500000001", text(phones.getChildAt(0), R.id.number));
        // Tapping the card starts ACTION_CALL with a tel: URI built from the shown number.
        phones.getChildAt(0).findViewById(R.id.card).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0500000001", call.getDataString());

        RecyclerView social = activity.findViewById(R.id.socialRecycler);
        // Three rows here; the next test removes two of the fields and one row remains, so each
        // row comes from one field.
        assertEquals(3, social.getChildCount());
        rowNamed(social, "تويتر").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://twitter.com/shop", view.getDataString());
        rowNamed(social, "فيسبوك").performClick();
        assertEquals("https://example.com/shop", shadowOf(activity).getNextStartedActivity().getDataString());

        rowNamed(social, "واتساب").performClick();
        // The messaging row starts a chooser; the intent inside it has an smsto: URI and is pinned
        // to one app package.
        Intent whatsapp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:966500000001", whatsapp.getDataString());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // nothing resolves, so the second tap takes the path that shows the install-the-app toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        rowNamed(social, "واتساب").performClick();
        assertEquals("رجاء قم بتثبيت تطبيق واتساب", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingContactFieldsAreLeftOut() {
        Shop.db().child("social/twitter").removeValue();
        Shop.db().child("social/whatsappNumber").removeValue();
        home activity = Robolectric.buildActivity(home.class).setup().get();
        activity.findViewById(R.id.callUs).performClick();
        Shop.idle();
        RecyclerView social = activity.findViewById(R.id.socialRecycler);
        assertEquals(1, social.getChildCount());
        rowNamed(social, "فيسبوك");
        // Missing fields must not leave the latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bankAccountsListAndShowTheAccountDialog() {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        activity.findViewById(R.id.ourAccounts).performClick();
        Shop.idle();
        RecyclerView accounts = activity.findViewById(R.id.accountsRecycler);
        assertEquals(1, accounts.getChildCount());
        View row = accounts.getChildAt(0);
        assertEquals("مصرف الراجحي", text(row, R.id.name));
        assertEquals("SA0380000000608010167519", text(row, R.id.number));
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's layout is the first child of its content frame.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Both fields carry a leading space and a label before the value.
        assertEquals(" رقم الحساب : SA0380000000608010167519", text(content, R.id.accountNumber));
        assertEquals(" اسم المستفيد : مؤسسة أبو عبدالعزيز", text(content, R.id.BeneficiaryName));
    }
}
