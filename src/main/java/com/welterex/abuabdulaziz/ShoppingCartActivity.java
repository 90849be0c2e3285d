/*
 * Hosts the ShoppingCart fragment in R.id.fragment. Back finishes the activity directly instead of
 * popping the fragment's back-stack entry to an empty container.
 */
package com.welterex.abuabdulaziz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShoppingCartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_activity);
        getFragmentManager().beginTransaction().replace(R.id.fragment,new ShoppingCart()).addToBackStack(null).commit();
    }
    @Override
    public void onBackPressed(){
        finish();
    }
}
