/*
 * An enum with no constants, so no value of it exists but null.
 */
package com.telvelix.model.ext;

public enum ReciptPaperSize {
}
