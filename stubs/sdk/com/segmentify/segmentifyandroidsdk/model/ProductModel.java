// Stand-in for the Segmentify SDK's product line of a checkout.
package com.segmentify.segmentifyandroidsdk.model;

public class ProductModel {
    private String productId;
    private double price;
    private int quantity;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
}
