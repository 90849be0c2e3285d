/*
 * One shopping-cart item with every field, count and price included, held as text; serializable so
 * a list of them can travel as an intent extra to the next screen.
 */
package com.welterex.abuabdulaziz;

import java.io.Serializable;

public class Product implements Serializable {
    String key, kind, name, image, count, price, cutting, processing, size, head;

    Product(String key, String kind, String name, String image, String count, String price,
            String cutting, String processing, String size, String head) {
        this.key = key;
        this.kind = kind;
        this.name = name;
        this.image = image;
        this.count = count;
        this.price = price;
        this.cutting = cutting;
        this.processing = processing;
        this.size = size;
        this.head = head;
    }
}
