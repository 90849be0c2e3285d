/*
 * One named price option with an integer amount, serialized inside Order.
 */
package com.welterex.abuabdulaziz;

import java.io.Serializable;

public class Price implements Serializable {
    String type;
    int price;

    Price(String type, int price) {
        this.type = type;
        this.price = price;
    }
}
