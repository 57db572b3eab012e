/*
 * Kitchen states; DISPATCHED is its only constant.
 */
package com.telvelix.model.ext;

public enum KitchenStatus {
	DISPATCHED
}
