/*
 * Copies an object's own declared fields into a raw HashMap keyed by field name, reading each
 * value by reflection.
 */
package com.callalio.hzhomework.students.tools;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ObjectFieldMap {
		public static Map toFieldMap(Object obj) {
			Map map = new HashMap();
			// Null input returns null, not an empty map.
			if(obj == null){
				return null;
			}
			// Covers only fields declared by the runtime class itself. Inherited fields are not
			// included, while static fields are.
			Field[] fields = obj.getClass().getDeclaredFields();

			try {
				for (int i = 0; i < fields.length; i++) {
					try {
                        // These two names are skipped, so neither appears as a key.
                        if(!fields[i].getName().equals("$change") && !fields[i].getName().equals("serialVersionUID")) {
                            Field field = obj.getClass().getDeclaredField(fields[i].getName());
                            // Needed to read private fields.
                            field.setAccessible(true);
                            Object object = field.get(obj);
                            map.put(fields[i].getName(), object);
                        }
					} catch (NoSuchFieldException e) {
						// Exceptions are caught per field, so a failing field is left out of the
						// map and the loop continues.
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			return map;
		}
}
