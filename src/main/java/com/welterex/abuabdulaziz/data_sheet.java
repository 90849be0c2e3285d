/*
 * Checkout form that turns the cart passed from ShoppingCart into order records. onCreate reads
 * the cart extra and starts location updates through setupLocationManager, which fill latitude and
 * longitude. selectDate and selectLocation fill selectedDate and location. ok then validates the
 * form, pushes one record per product under "orders", deletes the user's cart and opens
 * finish_order.
 */
package com.welterex.abuabdulaziz;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class data_sheet extends BaseActivity {

    ArrayList<Product> shopping_cart_list;
    /**
     * Empty until a date is picked, and ok refuses to submit while it is empty.
     */
    String selectedDate = "";
    /**
     * Text snapshot of the coordinates taken when selectLocation runs; it stays empty if that
     * button is never pressed, and ok does not require it.
     */
    String location = "";
    ProgressDialog dialog;
    RadioGroup paymentMethodRadioGroup;
    RadioGroup deliveryPeriodRadioGroup;

    String userId;

    /**
     * Both stay 0 until the first location callback arrives, so orders sent earlier carry zeros.
     */
    double longitude = 0d;
    double latitude = 0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_sheet);

        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        shopping_cart_list = (ArrayList<Product>) getIntent().getSerializableExtra("shopping_cart_list");

        dialog = new ProgressDialog(this);
        dialog.setMessage("جار ارسال الطلب");
        dialog.setTitle("الرجاء الانتظار");
        dialog.setCancelable(false);

        setupLocationManager(new OnGetLocationListener() {
            @Override
            public void OnGetLocation(String lat, String lon) {
                // Coordinates arrive as strings, and non-numeric text would throw
                // NumberFormatException here.
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lon);
            }
        });

        paymentMethodRadioGroup = findViewById(R.id.paymentMethod);
        deliveryPeriodRadioGroup = findViewById(R.id.deliveryPeriod);

    }

    /**
     * Requires a checked button in each radio group: with none checked, findViewById returns null
     * and getText throws. Name, phone, address and date must be non-empty, while the note may be
     * empty.
     */
    public void ok(View view) {
        int selectedId = deliveryPeriodRadioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = deliveryPeriodRadioGroup.findViewById(selectedId);

        String deliveryPeriod = radioButton.getText().toString();

        selectedId = paymentMethodRadioGroup.getCheckedRadioButtonId();
        radioButton = paymentMethodRadioGroup.findViewById(selectedId);

        String paymentMethod = radioButton.getText().toString();

        String userName = ((EditText) findViewById(R.id.editUserName)).getText().toString();
        String userPhone = ((EditText) findViewById(R.id.editUserPhone)).getText().toString();
        String userAddress = ((EditText) findViewById(R.id.editUserAddress)).getText().toString();
        String description = ((EditText) findViewById(R.id.note)).getText().toString();

        if (selectedDate.isEmpty() || userName.isEmpty() || userPhone.isEmpty() || userAddress.isEmpty()) {
            Toast.makeText(this, "الرجاء اكمال البيانات", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        DatabaseReference dbOrderRef = FirebaseDatabase.getInstance().getReference().child("orders");
        // id (date, underscore and time, 15 characters) is stored as orderId in every record so
        // that one checkout's records can be grouped. orderId (time only, 6 digits) is what
        // finish_order receives, taken from a separate clock read.
        final String id = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String orderId = new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date());
        // One record per product, each repeating the customer, delivery and payment fields, so a
        // cart of three products yields three pushed children.
        for (Product product : shopping_cart_list) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userName", userName);
            map.put("userPhone", userPhone);
            map.put("userAddress", userAddress);
            map.put("price", product.price);
            map.put("kind", product.kind);
            map.put("number", product.count);
            map.put("size", product.size);
            map.put("cut", product.cutting);
            map.put("processing", product.processing);
            map.put("head", product.head);
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            map.put("note", description);
            map.put("orderId", id);
            map.put("name", product.name);
            map.put("paymentMethod", paymentMethod);
            map.put("deliveryPeriod", deliveryPeriod);
            map.put("date", selectedDate);
            map.put("location", location);
            dbOrderRef.push().setValue(map);
        }
        dialog.dismiss();
        // Clearing the cart in the database also fires ShoppingCart's listener if it is still
        // attached, which empties that list.
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").removeValue();
        Toast.makeText(this, "تم ارسال الطلبية بنجاح", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(data_sheet.this, finish_order.class).putExtra("id",orderId));
        finish();
    }

    public void selectDate(View view) {
        final Calendar myCalendar = Calendar.getInstance();

        int cal_year = myCalendar.get(Calendar.YEAR);
        int cal_month = myCalendar.get(Calendar.MONTH);
        int cal_day = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: day 5 of month index 2 is stored as
                // "5/3/" followed by the year.
                selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                TextView dateText = findViewById(R.id.select_text);
                dateText.setText(selectedDate);
            }

        };
        new DatePickerDialog(data_sheet.this, date, cal_year, cal_month, cal_day).show();
    }

    public void selectLocation(View view) {
        TextView text = findViewById(R.id.button);
        // Copies the current coordinates; later location updates don't change this text unless the
        // button is pressed again.
        location = " longitude : " + longitude + " latitude : " + latitude;
        text.setText("تم تحديد الموقع بنجاح");
    }
}
