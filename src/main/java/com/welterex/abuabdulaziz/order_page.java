/*
 * Lets the user configure one product, received as a serialized Order, and save it to their
 * shopping cart in the Realtime Database. onCreate fills four option groups and a price-kind group
 * with radio buttons built from the Order's lists, and keeps the price label updated as the kind,
 * size or count changes. next and addToCard both run checkIfAnyDataIsMissing. That method copies
 * the current selections into the string fields and returns true only when none is empty; both
 * callers then push those fields as one new child under users/<uid>/shoppingCard. next then opens
 * ShoppingCartActivity, while addToCard shows a toast, and both finish.
 */
package com.welterex.abuabdulaziz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class order_page extends AppCompatActivity {
    Order order;
    /**
     * Selections copied out of the views by checkIfAnyDataIsMissing and getFinalPrice. next and
     * addToCard read them, so they are only current right after those calls. Option groups whose
     * frame is hidden are recorded as the text "hidden".
     */
    String name, num, processing, cut, size, head, price, kindPrice, additionPriceMedium, additionPriceLarge;
    RadioGroup radioGroupSize, radioGroupCut, radioGroupProcessing, radioGroupHead, radioGroupPrice;
    ElegantNumberButton elegantNumberButton;
    /**
     * Item count from the number button; it starts at 1 and multiplies the kind price in
     * getFinalPrice.
     */
    int newNumber = 1;
    TextView priceTextView;
    /**
     * Set both by getFinalPrice from the matching Price and by checkIfAnyDataIsMissing from the
     * checked button's text.
     */
    String kind;
    String userId;
    ArrayList<Price> prices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_page);
        // Start as empty strings so validation treats options that were never chosen as missing.
        cut = "";
        size = "";
        head = "";
        processing = "";
        price = "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Requires a signed-in user, since getUid is called on getCurrentUser() directly.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getTitle());
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        priceTextView = findViewById(R.id.price);
        radioGroupSize = findViewById(R.id.radioGroupSize);
        radioGroupCut = findViewById(R.id.radioGroupCut);
        radioGroupProcessing = findViewById(R.id.radioGroupProcessing);
        radioGroupHead = findViewById(R.id.radioGroupHead);
        radioGroupPrice = findViewById(R.id.radioGroupPrice);
        elegantNumberButton = findViewById(R.id.numberPicker);
        elegantNumberButton.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                newNumber = newValue;
                // getFinalPrice reads the checked price button, so the label is only updated once
                // a kind is chosen; -1 means none is checked.
                if (radioGroupPrice.getCheckedRadioButtonId() != -1) {
                    priceTextView.setText(getFinalPrice() + " ر.س");
                }
            }
        });
        // The Order arrives as a Serializable extra, for example from the favourites grid.
        order = (Order) getIntent().getSerializableExtra("order");
        name = order.name;
        prices = order.prices;
        additionPriceMedium = order.additionPriceMedium;
        additionPriceLarge = order.additionPriceLarge;
        // Each option list becomes buttons in its group, and a frame is hidden when its list
        // contains the hide marker.
        createRadioGroup(order.cutting, R.id.cuttingFrame_1, radioGroupCut);
        createRadioGroup(order.sizes, R.id.sizesFrame_1, radioGroupSize);
        createRadioGroup(order.processing, R.id.processingFrame_1, radioGroupProcessing);
        createRadioGroup(order.head, R.id.headFrame_1, radioGroupHead);
        // One button per Price, labelled with its type; getFinalPrice later finds the Price again
        // by comparing with this text.
        for (int i = 0; i < order.prices.size(); i++) {
            createRadioButton(radioGroupPrice, order.prices.get(i).type);
        }
        radioGroupPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                priceTextView.setText(getFinalPrice() + " ر.س");
            }
        });
        radioGroupSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioGroupPrice.getCheckedRadioButtonId() != -1) {
                    priceTextView.setText(getFinalPrice() + " ر.س");
                }
            }
        });
        Picasso.get().load(order.image).into((ImageView) findViewById(R.id.sheep_img));
    }

    public String getFinalPrice() {
        // Precondition: a price button must be checked, otherwise findViewById(-1) finds no button
        // to read.
        RadioButton priceButton = findViewById(radioGroupPrice.getCheckedRadioButtonId());
        // Finds the Price whose type equals the checked button's text. If several match, the last
        // one wins; if none does, kind and kindPrice keep their earlier values.
        for (Price price : prices) {
            if (priceButton.getText().equals(price.type)) {
                kindPrice = String.valueOf(price.price);
                kind = price.type;
            }
        }
        double finalPrice = 0;

        // Any parse failure ends in the catch and yields an empty string, which
        // checkIfAnyDataIsMissing reports as missing. Examples are the text "null" stored for a
        // missing addition price, or a kindPrice that was never set.
        try {
            // Example: kind price 500, count 2, third size label and additionPriceLarge "80" give
            // 500*2+80 = 1080, returned as "1080.0" because finalPrice is a double. The addition
            // is added once, not per item. A size label other than the three known ones leaves 0
            // and returns "0.0". With no size checked, only price times count is used.
            if (radioGroupSize.getCheckedRadioButtonId() != -1) {
                RadioButton sizeButton = findViewById(radioGroupSize.getCheckedRadioButtonId());
                String selectedOption = String.valueOf(sizeButton.getText());
                if (selectedOption.equals("صغير")) {
                    finalPrice = Integer.parseInt(kindPrice) * newNumber;
                } else if (selectedOption.equals("متوسط")) {
                    finalPrice = Integer.parseInt(kindPrice) * newNumber + Integer.parseInt(additionPriceMedium);
                } else if (selectedOption.equals("كبير")) {
                    finalPrice = Integer.parseInt(kindPrice) * newNumber + Integer.parseInt(additionPriceLarge);
                }
            }else finalPrice = Integer.parseInt(kindPrice) * newNumber;
            return String.valueOf(finalPrice);
        } catch (Exception e) {
            // Catch all exceptions
            return "";
        }
    }

    public void next(View view) {
        // Only continues when checkIfAnyDataIsMissing returns true; that call also fills the
        // fields placed in the map.
        if (checkIfAnyDataIsMissing()) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", order.image);
            map.put("name", name);
            map.put("price", price);
            map.put("count", num);
            map.put("cutting", cut);
            map.put("processing", processing);
            map.put("size", size);
            map.put("head", head);
            map.put("kind",kind);
            // push() creates a child with a new generated key, so adding the same product again
            // makes a separate cart entry.
            FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").push().setValue(map);
            startActivity(new Intent(this, ShoppingCartActivity.class));
            // Finishing removes this screen, so going back from the cart does not return here.
            finish();
        }
    }

    public boolean checkIfAnyDataIsMissing() {
        // The price is recomputed only when a kind is checked; otherwise it keeps its last value,
        // which is "" at start.
        if (radioGroupPrice.getCheckedRadioButtonId() != -1)
            price=getFinalPrice();
        num = String.valueOf(newNumber);
        // For each option group: a hidden frame records "hidden" so it passes the empty check, and
        // a visible frame with nothing checked records "" so it fails it.
        if (findViewById(R.id.headFrame_1).getVisibility() == View.VISIBLE) {
            if (radioGroupHead.getCheckedRadioButtonId() != -1) {
                RadioButton headButton = findViewById(radioGroupHead.getCheckedRadioButtonId());
                head = String.valueOf(headButton.getText());
            } else
                head = "";
        } else
            head = "hidden";
        if (findViewById(R.id.processingFrame_1).getVisibility() == View.VISIBLE) {
            if (radioGroupProcessing.getCheckedRadioButtonId() != -1) {
                RadioButton processingButton = findViewById(radioGroupProcessing.getCheckedRadioButtonId());
                processing = String.valueOf(processingButton.getText());
            } else
                processing = "";
        } else
            processing = "hidden";
        if (findViewById(R.id.cuttingFrame_1).getVisibility() == View.VISIBLE) {
            if (radioGroupCut.getCheckedRadioButtonId() != -1) {
                RadioButton cutButton = findViewById(radioGroupCut.getCheckedRadioButtonId());
                cut = String.valueOf(cutButton.getText());
            } else
                cut = "";
        } else
            cut = "hidden";
        if (findViewById(R.id.sizesFrame_1).getVisibility() == View.VISIBLE) {
            if (radioGroupSize.getCheckedRadioButtonId() != -1) {
                RadioButton sizeButton = findViewById(radioGroupSize.getCheckedRadioButtonId());
                size = String.valueOf(sizeButton.getText());
            } else
                size = "";
        } else
            size = "hidden";

        if (radioGroupPrice.getCheckedRadioButtonId() != -1) {
            RadioButton priceButton = findViewById(radioGroupPrice.getCheckedRadioButtonId());
            kind = String.valueOf(priceButton.getText());
        }
        // Returns true when every value is non-empty, meaning nothing is missing; otherwise it
        // shows a toast and returns false.
        if (name.isEmpty() || price.isEmpty() || kind.isEmpty() ||
                num.isEmpty() || size.isEmpty() || cut.isEmpty() || processing.isEmpty() || head.isEmpty()) {
            Toast.makeText(this, "اكمل كل البيانات رجاءا", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The button gets no id here; RadioGroup assigns one when the button is added, and
     * getCheckedRadioButtonId and findViewById rely on that id.
     */
    private void createRadioButton(RadioGroup radioGroup, String option) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setText(option);
        radioGroup.addView(radioButton);
    }

    /**
     * The hide marker is still added as a button; only the frame around the group is hidden, and
     * checkIfAnyDataIsMissing then records "hidden" for that group.
     */
    private void createRadioGroup(ArrayList<String> options, int id, RadioGroup radioGroup) {
        for (int i = 0; i < options.size(); i++) {
            String value = options.get(i);
            if (value.equals("لا يوجد - إخفاء"))
                findViewById(id).setVisibility(View.GONE);
            createRadioButton(radioGroup, value);
        }
    }

    /**
     * Validates and saves the same cart entry as next, but returns to the previous screen instead
     * of opening the cart.
     */
    public void addToCard(View view) {
        if (checkIfAnyDataIsMissing()) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", order.image);
            map.put("name", name);
            map.put("price", price);
            map.put("count", num);
            map.put("cutting", cut);
            map.put("processing", processing);
            map.put("size", size);
            map.put("head", head);
            map.put("kind",kind);
            FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").push().setValue(map);
            Toast.makeText(this, "تمت اضافة العنصر الى حقيبة تسوقك بنجاح !", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
