/*
 * Serializable snapshot of one catalogue product, carried whole inside an intent extra so the
 * product page can build its option groups and price from it. The list types and Price all
 * implement Serializable, which that transfer needs; the constructor keeps the given list
 * references rather than copies.
 */
package com.welterex.abuabdulaziz;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    String key, name, image, statue;
    ArrayList<String> head;
    ArrayList<Price> prices;
    ArrayList<String> cutting, processing, sizes;
    String additionPriceMedium, additionPriceLarge;
    boolean isFav;

    Order(String key, String name, String image, String statue, ArrayList<String> head, ArrayList<Price> prices,
          ArrayList<String> cutting, ArrayList<String> processing, ArrayList<String> sizes,
          String additionPriceMedium, String additionPriceLarge, boolean isFav) {
        this.key = key;
        this.name = name;
        this.image = image;
        this.statue = statue;
        this.head = head;
        this.prices = prices;
        this.cutting = cutting;
        this.processing = processing;
        this.sizes = sizes;
        this.additionPriceMedium = additionPriceMedium;
        this.additionPriceLarge = additionPriceLarge;
        this.isFav = isFav;
    }
}
