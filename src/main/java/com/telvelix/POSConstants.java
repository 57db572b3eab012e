package com.telvelix;

public interface POSConstants {
	String CANCEL = Messages.getString("CANCEL"); //$NON-NLS-1$
}
