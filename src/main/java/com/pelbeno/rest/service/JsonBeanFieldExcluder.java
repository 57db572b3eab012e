package com.pelbeno.rest.service;

import java.util.Arrays;
import java.util.List;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out of Gson's reading every field declared as one of the given classes.
 */
public class JsonBeanFieldExcluder implements ExclusionStrategy {
	private final List<Class<?>> excludedClasses;

	public JsonBeanFieldExcluder(Class<?>... excludedClasses) {
		// Classes match by equality only, so a subclass of a listed class is not skipped.
		this.excludedClasses = Arrays.asList(excludedClasses);
	}

	@Override
	public boolean shouldSkipField(FieldAttributes field) {
		return excludedClasses.contains(field.getDeclaredClass());
	}

	@Override
	public boolean shouldSkipClass(Class<?> type) {
		// Also skips any value whose own type is listed.
		return excludedClasses.contains(type);
	}
}
