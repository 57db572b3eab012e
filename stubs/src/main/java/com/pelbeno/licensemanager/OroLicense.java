// Stand-in for com.pelbeno.licensemanager.OroLicense of the maker's licence library, which no
// registry serves. Nothing creates one (LicenseUtil refuses every file); it holds no fields and is
// never valid.
package com.pelbeno.licensemanager;

import java.util.Date;

public class OroLicense {

	public boolean isValid() {
		return false;
	}

	public String getProductName() {
		return null;
	}

	public String getProductVersion() {
		return null;
	}

	public String getIssuer() {
		return null;
	}

	public String getHolderName() {
		return null;
	}

	public String getHolderEmail() {
		return null;
	}

	public Date getIssueDate() {
		return null;
	}

	public Date getExpiryDate() {
		return null;
	}

	public LicenseMode getLicenseMode() {
		return isValid() ? LicenseMode.LICENSED : LicenseMode.UNINILIZED;
	}
}
