// Stand-in for com.pelbeno.licensemanager.LicenseMode of the maker's licence library, which no
// registry serves. A licence that is not valid (every OroLicense here) is UNINILIZED.
package com.pelbeno.licensemanager;

public enum LicenseMode {
	UNINILIZED, LICENSED
}
