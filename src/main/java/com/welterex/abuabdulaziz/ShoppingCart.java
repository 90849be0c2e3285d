/*
 * Shows the signed-in user's cart, read from users/<uid>/shoppingCard in Firebase, and leads to
 * checkout. A value listener started from onCreateView rebuilds shopping_card_list on every
 * change. onPriceChange then refreshes the total and item count, and a new ShoppingCardAdapter is
 * set on the swipe list. The checkout button hands the same list to data_sheet, and the listener
 * is detached in onDestroyView.
 */
package com.welterex.abuabdulaziz;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class ShoppingCart extends Fragment {
    SwipeMenuListView listView;
    /**
     * Cleared and refilled on each database change; it is shared with the adapter and with
     * checkout.
     */
    ArrayList<Product> shopping_card_list;
    private TextView totalPriceView;
    private FancyButton btn;
    private float totalPrice = 0;
    private int productNum = 0;
    ProgressDialog progressDialog;
    ValueEventListener cartListener;

    /**
     * Recomputes from scratch, so repeated calls are harmless. Each price string is parsed as a
     * float and summed: prices "12.5" and "30" give 42.5 and a button count of (2). A non-numeric
     * price throws NumberFormatException.
     */
    public void onPriceChange() {
        totalPrice = 0;
        productNum = 0;
        for (Product p :shopping_card_list) {
            totalPrice += Float.parseFloat(p.price);
            productNum++;
        }
        btn.setText("المتابعة للدفع " + "(" + productNum + ")");
        totalPriceView.setText(totalPrice + " ريال سعودى ");

        // The grey colour marks an empty cart, and the click handler ignores taps while productNum
        // is 0.
        if(productNum == 0){
            btn.setBackgroundColor(Color.parseColor("#ACACAC"));
        }else{
            btn.setBackgroundColor(Color.parseColor("#2267D8"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shopping_bag, container, false);
        shopping_card_list = new ArrayList<>();
        load_shopping_card();

        totalPriceView = v.findViewById(R.id.totalPrice);
        btn = v.findViewById(R.id.btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productNum == 0) return;
                Intent intent = new Intent(getActivity(), data_sheet.class);
                // Sent as a Serializable extra, and data_sheet reads it back under this same key.
                intent.putExtra("shopping_cart_list", shopping_card_list);
                startActivity(intent);
            }
        });

        listView=v.findViewById(R.id.listView);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs a signed-in user and the same path as load_shopping_card, so that the listener
        // removed is the one registered there.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").removeEventListener(cartListener);
    }

    /**
     * Requires a signed-in user. The callback uses listView, btn and totalPriceView, which
     * onCreateView assigns after this call, so it relies on the first result arriving after
     * onCreateView returns.
     */
    public void load_shopping_card() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("جار التحميل");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        progressDialog.show();
        cartListener = FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared before refilling, so repeated changes don't duplicate items.
                shopping_card_list.clear();
                for (final DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Every cart child must hold all nine fields: if one is missing, getValue()
                    // returns null and toString() throws.
                    String image = ds.child("image").getValue().toString();
                    String kind = ds.child("kind").getValue().toString();
                    String price = ds.child("price").getValue().toString();
                    String number = ds.child("count").getValue().toString();
                    String cut = ds.child("cutting").getValue().toString();
                    String processing = ds.child("processing").getValue().toString();
                    String size = ds.child("size").getValue().toString();
                    String head = ds.child("head").getValue().toString();
                    String name = ds.child("name").getValue().toString();
                    Product product = new Product(ds.getKey(), kind,name, image, number, price, cut, processing, size, head);
                    shopping_card_list.add(product);
                }
                onPriceChange();
                // A fresh adapter is built for each change instead of notifying the old one.
                listView.setAdapter( new ShoppingCardAdapter(ShoppingCart.this,shopping_card_list));
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }
}
