/*
 * Total count plus a list of ExchangeItem records; toString prints the list's size, or "null",
 * rather than its items.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

public class ExchangeInfo implements JsonTag {
    public int total;
    public List<ExchangeItem> list;

    @Override
    public String toString() {
        return "ExchangeInfo [total=" + total + ",list=" + (list == null ? "null" : String.valueOf(list.size())) + "]";
    }
}
