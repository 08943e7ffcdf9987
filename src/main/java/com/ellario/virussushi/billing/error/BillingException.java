/*
 * Checked exception for billing failures, optionally carrying a detail message.
 */
package com.ellario.virussushi.billing.error;

/**
 * Exception for billing-related errors.
 */
public final class BillingException extends Exception {

	public BillingException() {
	}

	public BillingException(String msg) {
		super(msg);
	}
}
