/*
 * A Properties subclass adding a typed lookup that returns the default when the key is absent or
 * maps to null.
 */
package brivono.provider.sdk.util;

import java.util.Properties;

public class PropertiesEx extends Properties {
	public PropertiesEx() {
		super();
	}

	public static final long serialVersionUID = -4468598989113717952L;
	
	public synchronized <T> T get(Object key,T def){
		Object obj = get(key);
		if(obj == null)
			return def;
		@SuppressWarnings("unchecked")
		T t = (T) obj;
		return t;
	}

}
