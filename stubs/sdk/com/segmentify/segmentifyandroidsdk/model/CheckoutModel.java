// Stand-in for the Segmentify SDK's purchase: its product lines and total price.
package com.segmentify.segmentifyandroidsdk.model;

import java.util.List;

public class CheckoutModel {
    private List<ProductModel> productList;
    private double totalPrice;

    public List<ProductModel> getProductList() { return productList; }
    public void setProductList(List<ProductModel> productList) { this.productList = productList; }
    public double getTotalPrice() { return totalPrice; }
    public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }
}
