package com.pelbeno.rest.service;

/**
 * The cloud's answer to a login or a registration: responseCode 200 when it is accepted, the
 * cloud's id of the store, and a message for the user.
 */
public class PosResponse {
	/**
	 * There are no setters, so these fields are filled only by reflection.
	 */
	private int responseCode;
	private String msg;
	private String storeId;

	public int getResponseCode() {
		return responseCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getStoreId() {
		return storeId;
	}
}
