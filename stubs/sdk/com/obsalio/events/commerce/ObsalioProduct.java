// Stand-in for the push SDK's product of the commerce events, made with its Builder.
package com.obsalio.events.commerce;

import java.util.List;

public class ObsalioProduct {
    private final String id;
    private final String name;
    private final double price;
    private final String brandName;
    private final List<String> categoryNames;

    private ObsalioProduct(Builder builder) {
        id = builder.id;
        name = builder.name;
        price = builder.price;
        brandName = builder.brandName;
        categoryNames = builder.categoryNames;
    }

    public static class Builder {
        private final String id;
        private final String name;
        private final double price;
        private String brandName;
        private List<String> categoryNames;

        public Builder(String id, String name, double price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setCategoryNames(List<String> categoryNames) {
            this.categoryNames = categoryNames;
            return this;
        }

        public ObsalioProduct build() {
            return new ObsalioProduct(this);
        }
    }
}
