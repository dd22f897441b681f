// Stand-in for the OneStore IAP SDK's ProductDetail: one product the store sells.
package com.onestore.iap.api;

/**
 * This class is empty here; OneStore's ProductDetail carries the product's id, price and title.
 */
public class ProductDetail {
}
