/*
 * Slider adapter over a list of image URLs; it inflates one slide per URL and loads the image into
 * it with Glide.
 */
package com.welterex.abuabdulaziz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderHolder> {
    /**
     * Neither clear nor addItem notifies the slider, so the view shows a change only after the
     * caller calls notifyDataSetChanged().
     */
    private ArrayList<String> images = new ArrayList<>();

    public void clear() {
        images.clear();
    }

    public void addItem(String url) {
        images.add(url);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderHolder holder, int position) {
        // The position indexes images directly; getCount keeps it in range.
        Glide.with(holder.itemView).load(images.get(position)).fitCenter().into(holder.image);
    }

    class SliderHolder extends SliderViewAdapter.ViewHolder {
        ImageView image;

        SliderHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
