package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectProxy {

	public final Class<?> type;
	public final Object object;

	public ReflectProxy(final Class<?> type, final Object object) {
		this.type = type;
		this.object = object;
	}

	// Forwards the call to the method of the same name on the target, matched by the runtime classes of the arguments.
	public static Object invokeOn(final Object object, final Object obj, final Method method, final Object[] args2) throws Throwable {

		final int length = args2 == null ? 0 : args2.length;

		Class<?>[] classes = null;

		if (length > 0) {
			classes = new Class[length];

			for (int i = 0; i < length; i++) {
				// A null argument has no runtime class, so the declared parameter type is used for it.
				classes[i] = args2[i] == null ? method.getParameterTypes()[i] : args2[i].getClass();
			}
		}
		// getMethod needs an exact public match, so when the runtime classes do not match, the
		// declared parameter types of the interface method are tried instead.
		Method target;
		try {
			target = object.getClass().getMethod(method.getName(), classes);
		} catch (NoSuchMethodException e) {
			target = object.getClass().getMethod(method.getName(), method.getParameterTypes());
		}
		try {
			return target.invoke(object, args2);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public static ReflectProxy implement(final String name, final Object object) throws Throwable {
		final Class<?> type = Class.forName(name);

		// Every call on the proxy is forwarded to object, whose own class needs a public method
		// with matching name and argument classes.
		return new ReflectProxy(type, Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (obj, method, args_) -> invokeOn(object, obj, method, args_)));
	}
}
