package com.telvelix.extension;

import com.pelbeno.licensemanager.OroLicense;

/**
 * A plugin that draws tables and seats at their floor positions; the seat dialog uses it only
 * while its licence is in a licensed mode.
 */
public interface FloorLayoutPlugin extends FloreantPlugin {

	OroLicense getLicense();
}
