/*
 * Permission entity holding an id and a name. Equality and hash rest on the id alone, so two
 * instances loaded separately with the same id match in sets and maps.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseUserPermission implements java.io.Serializable {

	public static String REF = "UserPermission";

	public BaseUserPermission() {
	}

	public BaseUserPermission(String id) {
		this.id = id;
	}

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// An object without an id equals only itself, since the identity check above is the only
		// path to true. Any subclass instance with the same id counts as equal.
		if (!(obj instanceof BaseUserPermission) || getId() == null)
			return false;
		return getId().equals(((BaseUserPermission) obj).getId());
	}

	@Override
	public int hashCode() {
		// A null id falls back to the identity hash, which matches equals being true for such an
		// object only against itself.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
