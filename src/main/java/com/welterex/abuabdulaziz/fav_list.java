/*
 * Shows the signed-in user's favourite products in a grid. loadOrders keeps a live listener on the
 * whole products node. On every change it rebuilds ordersList from products that have a fav entry
 * under the user's id and a status other than hidden, then tells the adapter, which shares that
 * same list, to redraw. Each grid cell lets the user toggle the favourite flag, which writes back
 * under products and so triggers the listener again. A cell also opens order_page for products
 * that can be ordered. onDestroy detaches the listener.
 */
package com.welterex.abuabdulaziz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;

public class fav_list extends AppCompatActivity {
    /**
     * Shown when loading starts and dismissed in either listener callback; it is not cancelable,
     * so the screen stays blocked until one of them runs.
     */
    ProgressDialog pd;
    /**
     * Shared with the adapter by reference, so clearing and refilling it in the listener changes
     * what the grid shows once notifyDataSetChanged runs.
     */
    ArrayList<Order> ordersList;
    ordersAdapter adapter;
    /**
     * Uid of the signed-in user, used as the key under each product's fav node both when reading
     * favourites and when toggling them.
     */
    String userId;
    /**
     * Kept so onDestroy can detach the same listener instance that loadOrders registered.
     */
    ValueEventListener productsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_list);
        GridView gridView = findViewById(R.id.grid_view);
        pd = new ProgressDialog(this);
        pd.setMessage("جار التحميل");
        pd.setCancelable(false);
        ordersList = new ArrayList<>();
        // Requires a signed-in user, since getUid is called on getCurrentUser() directly.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The adapter is built on the same list and attached before loadOrders runs, so the first
        // data callback only has to notify it.
        adapter = new ordersAdapter(this, ordersList);
        gridView.setAdapter(adapter);
        loadOrders();
    }

    public void loadOrders() {
        pd.show();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference myRef = database.getReference("products");

        // Read from the database
        productsListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                ordersList.clear();
                for (DataSnapshot productSnapshot : dataSnapshot.getChildren()) {
                    // A product counts as a favourite when products/<key>/fav/<userId> exists; the
                    // stored value itself is not read.
                    boolean hasFavItem = productSnapshot.child("fav").child(userId).exists();
                    if (hasFavItem) {
                        String orderTitle = productSnapshot.child("name").getValue(String.class);
                        String orderStatue = productSnapshot.child("statue").getValue(String.class);
                        // A missing status is treated as hidden, so such a product is left out
                        // below even if it is favourited.
                        if (orderStatue == null) orderStatue = "hidden";
                        String orderImage = productSnapshot.child("image").getValue(String.class);
                        ArrayList<String> orderCut = new ArrayList<>();
                        for (DataSnapshot orderCutSnapshot : productSnapshot.child("cutting").getChildren()) {
                            // String.valueOf turns each child's value into text whatever type it
                            // is stored as.
                            orderCut.add(String.valueOf(orderCutSnapshot.getValue()));
                        }
                        ArrayList<String> orderHead = new ArrayList<>();
                        for (DataSnapshot orderHeadSnapshot : productSnapshot.child("head").getChildren()) {
                            orderHead.add(String.valueOf(orderHeadSnapshot.getValue()));
                        }
                        ArrayList<Price> orderPrices = new ArrayList<>();
                        for (DataSnapshot orderPriceSnapshot : productSnapshot.child("prices").getChildren()) {
                            String orderPriceValue = String.valueOf(orderPriceSnapshot.getValue());
                            String orderKindValue = orderPriceSnapshot.getKey();
                            // Keys containing a tilde keep only their second tilde-separated part
                            // as the price type, e.g. key "2~whole" becomes type "whole"; keys
                            // without a tilde are used as they are.
                            if (orderKindValue.contains("~"))
                                orderKindValue = orderKindValue.split("~")[1];
                            // Each price value must be integer text; Integer.parseInt throws
                            // NumberFormatException otherwise, and nothing here catches it.
                            orderPrices.add(new Price(orderKindValue, Integer.parseInt(orderPriceValue)));
                        }
                        ArrayList<String> orderProcessing = new ArrayList<>();
                        for (DataSnapshot orderProcessingSnapshot : productSnapshot.child("processing").getChildren()) {
                            orderProcessing.add(String.valueOf(orderProcessingSnapshot.getValue()));
                        }
                        ArrayList<String> orderSizes = new ArrayList<>();
                        for (DataSnapshot orderSizesSnapshot : productSnapshot.child("sizes").getChildren()) {
                            orderSizes.add(String.valueOf(orderSizesSnapshot.getValue()));
                        }
                        // A missing child gives null from getValue, which String.valueOf turns
                        // into the text "null"; order_page later fails to parse that and catches
                        // the error.
                        String additionPriceMedium = String.valueOf(productSnapshot.child("additionPriceMedium").getValue());
                        String additionPriceLarge = String.valueOf(productSnapshot.child("additionPriceLarge").getValue());
                        // Only favourites whose status is not hidden reach the grid.
                        if (!orderStatue.equals("hidden"))
                            ordersList.add(new Order(productSnapshot.getKey(), orderTitle, orderImage, orderStatue,orderHead, orderPrices, orderCut, orderProcessing, orderSizes, additionPriceMedium, additionPriceLarge, hasFavItem));
                    }
                }
                // With no visible favourites the grid stays empty, and a toast tells the user so.
                if (ordersList.size() == 0) {
                    Toast.makeText(fav_list.this, "يبدو ان قائمة المفضله فارغه", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("TAG", "Failed to read value.", error.toException());
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("products").removeEventListener(productsListener);
    }

    public class ordersAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Order> orders;

        ordersAdapter(Context context, ArrayList<Order> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View view = ((LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_order, parent, false);
            TextView title = view.findViewById(R.id.name);
            title.setText(orders.get(position).name);
            ImageView image = view.findViewById(R.id.image);
            ImageView statue = view.findViewById(R.id.statue);
            // The status badge is hidden only for "available". For any other status it stays
            // visible, showing the soon image for "soon" and the out image for anything else.
            if (orders.get(position).statue.equals("available"))
                statue.setVisibility(View.GONE);
            ShineButton wishlist = view.findViewById(R.id.whislist);
            // Starts checked, because every entry in this list was built with isFav true.
            wishlist.setChecked(orders.get(position).isFav);
            wishlist.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    // Checking writes the user's id under fav/<userId>, and unchecking removes it.
                    // Both writes change products, so the listener rebuilds the list, and an
                    // unfavourited product drops out of the grid.
                    if (checked) {
                        FirebaseDatabase.getInstance().getReference("products").
                                child(orders.get(position).key).child("fav").child(userId).setValue(userId);
                        Toast.makeText(context, "تمت اضافة العنصر الى المفضلة بنجاح !", Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseDatabase.getInstance().getReference("products").child(orders.get(position).key)
                                .child("fav").child(userId).removeValue();
                        Toast.makeText(context, "تمت ازالة العنصر من المفضلة بنجاح !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            statue.setImageResource(orders.get(position).statue.equals("soon") ? R.drawable.soon : R.drawable.out);
            // Glide shows the placeholder drawable until the product image at the stored URL
            // loads, then fits it inside the view.
            Glide.with(context).load(orders.get(position).image).apply(new RequestOptions().placeholder(R.drawable.so).fitCenter()).into(image);
            view.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "out" and "soon" block ordering. Any other status that reached this
                    // list opens order_page with the whole Order as an extra, which order_page
                    // reads back with getSerializableExtra.
                    if (orders.get(position).statue.equals("out") || orders.get(position).statue.equals("soon")) {
                        Toast.makeText(context, "هذا النوع غير متوفر بعد", Toast.LENGTH_SHORT).show();
                    } else {
                        fav_list.this.startActivity(new Intent(context, order_page.class).putExtra("order", orders.get(position)));
                    }
                }
            });
            return view;
        }
    }
}
