/*
 * Adds nothing to BaseSlideShowImageDAO, so all of its behavior comes from that class.
 */
package com.telvelix.model.dao;

public class SlideShowImageDAO extends BaseSlideShowImageDAO {
}
