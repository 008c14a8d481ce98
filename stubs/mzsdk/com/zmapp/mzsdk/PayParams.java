// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk;

public class PayParams {
	private String productId, productName, productDesc, serverName, serverId, roleId, roleName;
	private String orderID, vip, extension, payNotifyUrl, check;
	private int price, ratio, roleLevel;

	public void setProductId(String productId) { this.productId = productId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setPrice(int price) { this.price = price; }
	public void setRatio(int ratio) { this.ratio = ratio; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public void setVip(String vip) { this.vip = vip; }
	public void setExtension(String extension) { this.extension = extension; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
	public void setCheck(String check) { this.check = check; }

	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
	public String getExtension() { return extension; }

	@Override
	public String toString() {
		return "PayParams{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
				+ ", price=" + price + ", ratio=" + ratio + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip
				+ ", orderID=" + orderID + ", extension=" + extension + ", payNotifyUrl=" + payNotifyUrl
				+ ", check=" + check + "}";
	}
}
