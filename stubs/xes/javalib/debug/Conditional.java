/* Stand-in for xes.javalib (the maker's library, not available): Conditional, rewritten from its callers in ACT. */
package xes.javalib.debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import xes.javalib.error.UtilLog;

/**
 * Calls a method by reflection, so code can use methods that not every Java version has.
 */
public class Conditional {

	private Conditional() {
	}

	/**
	 * Calls target.method(args), or target.fallbackMethod(args) if there is no such method.
	 * A parameter of a primitive type accepts the matching wrapper (Boolean for boolean etc.).
	 *
	 * @param fallbackMethod the method to call instead, or null
	 * @param verbose log when neither method exists or the call fails
	 * @return the method's result, or null if nothing was called
	 */
	public static Object run(Object target, Object[] args, String method, String fallbackMethod, boolean verbose) {
		Method m = findMethod(target.getClass(), method, args);
		if (m == null && fallbackMethod != null) m = findMethod(target.getClass(), fallbackMethod, args);
		if (m == null) {
			if (verbose) UtilLog.log("Conditional: no method " + method + " in " + target.getClass().getName());
			return null;
		}
		try {
			return m.invoke(target, args);
		}
		catch (IllegalAccessException | InvocationTargetException e) {
			if (verbose) UtilLog.log("Conditional: " + m.getName() + " failed: " + e);
			return null;
		}
	}

	/**
	 * @return a public method of that name whose parameters accept args, or null
	 */
	private static Method findMethod(Class<?> type, String name, Object[] args) {
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) return m;
		}
		return null;
	}

	private static boolean accepts(Class<?>[] params, Object[] args) {
		if (params.length != args.length) return false;
		for (int i = 0; i < params.length; i++) {
			Class<?> param = params[i].isPrimitive() ? wrapperOf(params[i]) : params[i];
			if (args[i] == null ? params[i].isPrimitive() : !param.isInstance(args[i])) return false;
		}
		return true;
	}

	private static Class<?> wrapperOf(Class<?> primitive) {
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == double.class) return Double.class;
		if (primitive == float.class) return Float.class;
		if (primitive == char.class) return Character.class;
		if (primitive == short.class) return Short.class;
		if (primitive == byte.class) return Byte.class;
		return Void.class;
	}
}
