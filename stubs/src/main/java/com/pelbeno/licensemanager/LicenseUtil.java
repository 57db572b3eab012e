// Stand-in for com.pelbeno.licensemanager.LicenseUtil of the maker's licence library, which no
// registry serves. It validates no licence: every file is refused, and no key exists here.
package com.pelbeno.licensemanager;

import java.io.File;
import java.io.IOException;

public class LicenseUtil {
	private static final String REFUSED = "This build cannot validate licences; the licence file was not accepted: "; //$NON-NLS-1$

	public static OroLicense loadAndValidate(File licenseFile, String productName, String productVersion, String systemUid) throws Exception {
		throw new Exception(REFUSED + licenseFile.getName());
	}

	public static void copyLicenseFile(File licenseFile, String productName) throws IOException {
		throw new IOException(REFUSED + licenseFile.getName());
	}
}
