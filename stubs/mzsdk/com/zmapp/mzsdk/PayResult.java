// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk;

public class PayResult {
	private final String productID;
	private final String productName;
	private final String extension;

	public PayResult(PayParams params) {
		productID = params.getProductId();
		productName = params.getProductName();
		extension = params.getExtension();
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public String getExtension() {
		return extension;
	}
}
