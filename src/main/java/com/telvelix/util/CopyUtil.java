/*
 * Deep-copies an object graph by serializing it to memory and reading it back.
 */
package com.telvelix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CopyUtil {

	/**
	 * A deep copy made by serialization; null gives null.
	 */
	public static Object deepCopy(Object object) throws Exception {
		if (object == null)
			return null;
		// The object and everything it references must be Serializable, or writeObject throws
		// NotSerializableException. Transient fields come back with default values.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return in.readObject();
		}
	}
}
