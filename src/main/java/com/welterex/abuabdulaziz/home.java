/*
 * Main screen with one fragment container. The product grid fills it at start, and the contact and
 * account screens are swapped in on demand. Favourites and the cart open as separate activities.
 */
package com.welterex.abuabdulaziz;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Not put on the back stack, so Back from the grid itself leaves the activity rather than
        // emptying the container.
        getFragmentManager().beginTransaction().replace(R.id.fragment, new orders()).commit();
    }

    // Back returns from a shown fragment to the product grid.
    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment, fragment).addToBackStack(null).commit();
    }

    /**
     * Click handlers take the tapped View, the signature that layout onClick attributes require.
     */
    public void callUs(View view) {
        show(new call_us());
    }

    public void ourAccounts(View view) {
        show(new our_accounts());
    }

    public void favList(View view) {
        startActivity(new Intent(this, fav_list.class));
    }

    public void shoppingCart(View view) {
        startActivity(new Intent(this, ShoppingCartActivity.class));
    }
}
