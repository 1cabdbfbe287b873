// Stand-in for the Google Analytics v2 transaction, which cannot be had here: a plain value
// holder that Tracker records.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    final String id, affiliation;
    final long revenue, tax, shipping;
    final List<Item> items = new ArrayList<Item>();

    Transaction(Builder b) {
        id = b.id;
        revenue = b.revenue;
        affiliation = b.affiliation;
        tax = b.tax;
        shipping = b.shipping;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    @Override
    public String toString() {
        // Builds the text that Tracker.sendTransaction records after "transaction ". For example,
        // id T1 with revenue 5000000 and nothing else set reads "T1 5000000 null 0 0 []".
        return id + " " + revenue + " " + affiliation + " " + tax + " " + shipping + " " + items;
    }

    public static class Builder {
        final String id;
        final long revenue;
        String affiliation;
        long tax, shipping;

        public Builder(String id, long revenue) {
            this.id = id;
            this.revenue = revenue;
        }

        public Builder setAffiliation(String affiliation) {
            this.affiliation = affiliation;
            return this;
        }

        public Builder setTotalTaxInMicros(long tax) {
            this.tax = tax;
            return this;
        }

        public Builder setShippingCostInMicros(long shipping) {
            this.shipping = shipping;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }

    public static class Item {
        final String name, sku;
        final long price, quantity;
        String category;

        Item(String name, String sku, long price, long quantity) {
            this.name = name;
            this.sku = sku;
            this.price = price;
            this.quantity = quantity;
        }

        @Override
        public String toString() {
            return name + "/" + sku + "/" + price + "x" + quantity + "/" + category;
        }

        public static class Builder {
            final Item item;

            public Builder(String name, String sku, long price, long quantity) {
                item = new Item(name, sku, price, quantity);
            }

            public Builder setProductCategory(String category) {
                item.category = category;
                return this;
            }

            public Item build() {
                return item;
            }
        }
    }
}
