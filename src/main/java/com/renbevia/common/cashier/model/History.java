/*
 * Holds one entry of a history list as Gson reads it from JSON. Each field is bound to the key in
 * its @SerializedName annotation, so JSON keys must match those spellings exactly, including the
 * leading capitals. The class has no logic: getters and setters pass values through unchanged, and
 * nothing here validates or converts them.
 */
package com.renbevia.common.cashier.model;

import com.google.gson.annotations.SerializedName;

public class History {
    /**
     * Amount and Balance are boxed Double, so a missing or null JSON value stays null here;
     * callers that unbox them must check for null first.
     */
    @SerializedName("Amount")
    private Double Amount;
    /**
     * The id fields and Created are primitive long, so when the key is absent Gson leaves them at
     * 0, and a 0 cannot be told apart from a missing value.
     */
    @SerializedName("DocumentId")
    private long DocumentId;
    @SerializedName("TransactionId")

    private long TransactionId;
    @SerializedName("DocumentTypeId")
    private Integer DocumentTypeId;

    @SerializedName("DocumentTypeName")
    private String DocumentTypeName;
    @SerializedName("Balance")
    private Double Balance;
    @SerializedName("Created")
    private long Created;
    /**
     * The Object-typed fields take whatever Gson produces for the raw JSON value: a map for an
     * object, a list for an array, a String, a Boolean, null, or a Double for any number, so an id
     * sent as 5 comes back as 5.0.
     */
    @SerializedName("Game")
    private Object Game;
    @SerializedName("PaymentSystemId")
    private Object PaymentSystemId;
    @SerializedName("PaymentSystemName")
    private Object PaymentSystemName;
    @SerializedName("ProductCategoryId")
    private Object ProductCategoryId;
    @SerializedName("Product")
    private Object Product;
    @SerializedName("BuddyId")
    private Object BuddyId;
    @SerializedName("BuddyLogin")
    private Object BuddyLogin;
    @SerializedName("ThirdPartyId")
    private Object ThirdPartyId;

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        this.Amount = amount;
    }

    public long getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(long documentId) {
        this.DocumentId = documentId;
    }
    public long getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(long transactionId) {
        this.TransactionId = transactionId;
    }
    public Integer getDocumentTypeId() {
        return DocumentTypeId;
    }

    public void setDocumentTypeId(Integer documentTypeId) {
        this.DocumentTypeId = documentTypeId;
    }
    public String getDocumentTypeName() {
        return DocumentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.DocumentTypeName = documentTypeName;
    }

    public Double getBalance() {
        return Balance;
    }

    public void setBalance(Double balance) {
        this.Balance = balance;
    }

    public long getCreated() {
        return Created;
    }

    public void setCreated(long created) {
        this.Created = created;
    }

    /**
     * Returns the raw Gson value described above, so callers must check its runtime type before
     * casting.
     */
    public Object getGame() {
        return Game;
    }

    public void setGame(Object game) {
        this.Game = game;
    }

    public Object getPaymentSystemId() {
        return PaymentSystemId;
    }

    public void setPaymentSystemId(Object paymentSystemId) {
        this.PaymentSystemId = paymentSystemId;
    }

    public Object getPaymentSystemName() {
        return PaymentSystemName;
    }

    public void setPaymentSystemName(Object paymentSystemName) {
        this.PaymentSystemName = paymentSystemName;
    }

    public Object getProductCategoryId() {
        return ProductCategoryId;
    }

    public void setProductCategoryId(Object productCategoryId) {
        this.ProductCategoryId = productCategoryId;
    }

    public Object getProduct() {
        return Product;
    }

    public void setProduct(Object product) {
        this.Product = product;
    }

    public Object getBuddyId() {
        return BuddyId;
    }

    public void setBuddyId(Object buddyId) {
        this.BuddyId = buddyId;
    }

    public Object getBuddyLogin() {
        return BuddyLogin;
    }

    public void setBuddyLogin(Object buddyLogin) {
        this.BuddyLogin = buddyLogin;
    }

    public Object getThirdPartyId() {
        return ThirdPartyId;
    }

    public void setThirdPartyId(Object thirdPartyId) {
        this.ThirdPartyId = thirdPartyId;
    }
}
