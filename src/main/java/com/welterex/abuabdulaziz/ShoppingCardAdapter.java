/*
 * List adapter that renders cart Products for the ShoppingCart fragment, inflating rows through
 * the fragment's activity and loading each image with Glide.
 */
package com.welterex.abuabdulaziz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ShoppingCardAdapter extends BaseAdapter {
    private ShoppingCart fragment;
    private ArrayList<Product> products;

    ShoppingCardAdapter(ShoppingCart fragment, ArrayList<Product> products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so no text or image from its previous product
        // survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_cart, parent, false);
        Product product = products.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(product.name);
        ((TextView) view.findViewById(R.id.kind)).setText(product.kind);
        ((TextView) view.findViewById(R.id.count)).setText(" العدد : " + product.count);
        ((TextView) view.findViewById(R.id.price)).setText(product.price + " ر.س");
        // The placeholder shows until the image loads, and the image is scaled to fit inside the
        // view.
        Glide.with(fragment.getActivity()).load(product.image)
                .apply(new RequestOptions().placeholder(R.drawable.so).fitCenter())
                .into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}
