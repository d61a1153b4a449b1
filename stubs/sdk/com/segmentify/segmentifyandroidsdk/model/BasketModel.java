// Stand-in for the Segmentify SDK's basket change: step "add" or "remove", product, quantity and price.
package com.segmentify.segmentifyandroidsdk.model;

public class BasketModel {
    private String step;
    private String productId;
    private int quantity;
    private double price;

    public String getStep() { return step; }
    public void setStep(String step) { this.step = step; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
}
