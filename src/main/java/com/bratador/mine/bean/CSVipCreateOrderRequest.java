/*
 * Holds a create-order request as an int pay type and a product SKU id string, exposed through
 * plain getters and setters.
 */
package com.bratador.mine.bean;

public class CSVipCreateOrderRequest {

    private int payType;

    private String productSkuId;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getProductSkuId() {
		return productSkuId;
	}

	public void setProductSkuId(String productSkuId) {
		this.productSkuId = productSkuId;
	}

}
