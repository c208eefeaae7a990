/*
 * Holds the product id and order id of a verified purchase, plus a success type of 0, 1 or 2 set
 * by VerifySender.
 */
package jp.co.gu3.gacct;

public class VerifyData {
	public String productId;
	public String orderId;
	public int successType;
}
