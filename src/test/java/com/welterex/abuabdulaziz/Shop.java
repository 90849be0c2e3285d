/*
 * Seeds and reads the in-process Firebase Realtime Database through the Firebase database API.
 * fill overwrites products, slider images, social links and bank accounts and deletes users and
 * orders, so it should run before an activity is built. read attaches a value listener and then
 * drives the main looper with idle, because the listener's callback arrives as a posted message
 * rather than inline. map builds the nested key/value maps these writes take.
 */
package com.welterex.abuabdulaziz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** A small shop written into the database stand-in, for the tests and the start. */
class Shop {
    /**
     * Evaluated when the class loads, so a signed-in user must exist by then or class
     * initialisation fails.
     */
    static final String USER = FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * Resolved against the working directory, so the file is only found when tests run from the
     * module folder; getAbsolutePath does not check that it exists.
     */
    static final String IMAGE = new File("src/main/res/drawable/so.png").getAbsolutePath();

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are key, value pairs: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count
        // throws ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** Overwrites every part of the shop, so each test starts from the same data. */
    static void fill() {
        // setValue replaces the whole node, so products left by an earlier test are gone; maps
        // keyed "0", "1" and so on stand for lists.
        db().child("products").setValue(map(
                "001", map("name", "نعيمي", "statue", "available", "image", IMAGE,
                        "prices", map("1~كامل", 1500, "2~نصف", 800),
                        "cutting", map("0", "ثلاجة", "1", "مفطح"),
                        "sizes", map("0", "صغير", "1", "متوسط", "2", "كبير"),
                        "processing", map("0", "أكياس", "1", "صحون"),
                        "head", map("0", "لا يوجد - إخفاء"),
                        "additionPriceMedium", 100, "additionPriceLarge", 200),
                "002", map("name", "حري", "statue", "soon", "image", IMAGE, "prices", map("كامل", 1400)),
                "003", map("name", "تيس", "statue", "out", "image", IMAGE),
                "004", map("name", "سواكني", "statue", "hidden", "image", IMAGE),
                "005", map("name", "بلا حالة", "image", IMAGE),
                "006", map("name", "عجل", "statue", "available", "image", IMAGE, "prices", map("كيلو", 60),
                        "cutting", map("0", "لا يوجد - إخفاء"), "sizes", map("0", "لا يوجد - إخفاء"),
                        "processing", map("0", "لا يوجد - إخفاء"), "head", map("0", "لا يوجد - إخفاء"))));
        db().child("sliderImages").setValue(map("0", IMAGE, "1", IMAGE));
        db().child("social").setValue(map("phone", "0500000001", "twitter", "https://twitter.com/shop",
                "instagram", "", "website", "https://example.com/shop", "snapchat", "", "whatsappNumber", "966500000001"));
        db().child("bankAccounts").setValue(map("0", map("name", "مصرف الراجحي", "accountNumber", "SA0380000000608010167519",
                "BeneficiaryName", "مؤسسة أبو عبدالعزيز")));
        // Removing these nodes keeps users and orders written by an earlier test from carrying
        // over.
        db().child("users").removeValue();
        db().child("orders").removeValue();
    }

    /** The value now stored at path, read through a listener as the app reads it. */
    static Object read(String path) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must hand back its result.
        final Object[] value = new Object[1];
        db().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Without idle the posted callback has not run yet and value[0] would still be null.
        idle();
        return value[0];
    }

    /** Runs what is due on the main looper, letting the fake clock move so that delayed work runs too. */
    static void idle() {
        // Ten rounds of 50 ms move the clock 500 ms in total; work posted by an earlier round runs
        // in a later one, and work delayed beyond 500 ms stays queued.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
