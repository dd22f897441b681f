/*
 * Mutable holder for the details of one purchase: the purchase JSON, product and order ids,
 * payload, price in two forms, price unit and count, several game and device fields, and the
 * pgp4purchasetoken issued by the server. PayGooglePlayActivity gets one from
 * PayPlugin.makePurchaseVO, sets the token from the server reply, and passes it to
 * PurchaseSuccessListener. String fields start as "" rather than null, so their getters return
 * null only after a setter is given null.
 */
package sdk.panggame.ui.thirdparty.pay;

import org.json.simple.JSONObject;

public class PurchaseVO {
	
	/**
	 * Package-private, unlike the other fields, and null until set; the activity reports no
	 * success when this is null or empty.
	 */
	JSONObject purchaseInfoJSON = null;
	private long guid = 0;
	private String game_ver = "";
	private String device_model = "";
	private String char_name = "";
	private String cur_game_server = "";
	private double doubleProductPrice = 0;
	/**
	 * The price is kept twice, as the string product_price and as doubleProductPrice, and the
	 * setters do not keep the two in step.
	 */
	private String product_price = "0"; 
	/**
	 * Starts at -99 rather than 0 until a unit is set.
	 */
	private int price_unit = -99;
	private int product_count = 0;
	private String payload = "";
	
	private String product_id = "";
	private String orderId = "";
	
	/**
	 * Stays empty unless the activity copies in the token from the purchaseAuthDataInsertAPI
	 * response.
	 */
	private String pgp4purchasetoken = "";
	
	public JSONObject getPurchaseInfoJSON() {
		return purchaseInfoJSON;
	}
	public void setPurchaseInfoJSON(JSONObject purchaseInfoJSON) {
		this.purchaseInfoJSON = purchaseInfoJSON;
	}
	public long getGuid() {
		return guid;
	}
	public void setGuid(long guid) {
		this.guid = guid;
	}
	public String getGame_ver() {
		return game_ver;
	}
	public void setGame_ver(String game_ver) {
		this.game_ver = game_ver;
	}

	public String getDevice_model() {
		return device_model;
	}
	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	} 
	public String getChar_name() {
		return char_name;
	}
	public void setChar_name(String char_name) {
		this.char_name = char_name;
	}
	public String getCur_game_server() {
		return cur_game_server;
	}
	public void setCur_game_server(String cur_game_server) {
		this.cur_game_server = cur_game_server;
	}
	public double getDoubleProductPrice() {
		return doubleProductPrice;
	}
	public void setDoubleProductPrice(double doubleProductPrice) {
		this.doubleProductPrice = doubleProductPrice;
	}
	public String getProduct_price() {
		return product_price;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
	public int getPrice_unit() {
		return price_unit;
	}
	public void setPrice_unit(int price_unit) {
		this.price_unit = price_unit;
	}
	public int getProduct_count() {
		return product_count;
	}
	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getPgp4purchasetoken() {
		return pgp4purchasetoken;
	}
	public void setPgp4purchasetoken(String pgp4purchasetoken) {
		this.pgp4purchasetoken = pgp4purchasetoken;
	}

}
