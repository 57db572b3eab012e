package com.telvelix.update;

import java.awt.Component;

/**
 * Told by UpdateService what a check or a download came to.
 */
public interface UpdateHandler {

	/**
	 * A check found this newer release, or the download of it has finished.
	 */
	void updateFound(Component parent, Information info);

	/**
	 * A check found no newer release (error null), or the check or download failed.
	 */
	void noUpdate(Component parent, Exception error);
}
