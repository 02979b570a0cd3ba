/*
 * Static reflection helpers: create an object by class name through its public no-argument
 * constructor, call a public method chosen by name and argument types, and read a public static
 * field.
 */
package com.jalnoren.bbmodule.utils;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtil {

	public static Object newInstance(String className) throws Exception {
		return Class.forName(className).newInstance();
	}

	/**
	 * Calls the public method of that name whose parameters take the given (boxed) arguments, and
	 * returns its result.
	 */
	public static Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		// getMethods lists inherited public methods too; among overloads, the first match in its
		// order wins.
		for (Method method : owner.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(methodName) && types.length == args.length && accepts(types, args)) {
				return method.invoke(owner, args);
			}
		}
		throw new NoSuchMethodException(owner.getClass().getName() + "." + methodName);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			// A null argument fits any parameter type.
			if (args[i] != null && !types[i].isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	public static Object getStaticProperty(String className, String fieldName) throws Exception {
		// get(null) reads the static value, as it does for the fields of Const.
		return Class.forName(className).getField(fieldName).get(null);
	}
}
