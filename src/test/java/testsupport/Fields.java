/*
 * Reflection helpers: get and set find a field by name on an object's class or any superclass and
 * open it for access, while setStatic writes a static field declared on the given class.
 */
package testsupport;

import java.lang.reflect.Field;

/** Reads and writes a field that a screen or stand-in keeps to itself (searched up the class chain). */
public final class Fields {

	private Fields() {
	}

	public static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	/** Writes a static field of the class itself. */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// Only the given class is searched, not its superclasses, and the null target makes this a
		// static write.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// The search starts at the runtime class, and the first match wins, so a subclass field
		// hides a superclass field of the same name.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
