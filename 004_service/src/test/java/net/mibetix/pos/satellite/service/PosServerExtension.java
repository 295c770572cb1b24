package net.mibetix.pos.satellite.service;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ParameterContext;
import org.junit.jupiter.api.extension.ParameterResolver;

/**
 * Gives test classes the one {@link PosServer} of the test JVM: the first class that asks starts
 * it, later classes reuse it, and it stops when the test run ends. Use with
 * {@code @ExtendWith(PosServerExtension.class)} and a {@code PosServer} parameter.
 */
public class PosServerExtension implements ParameterResolver {

	@Override
	public boolean supportsParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
		return parameterContext.getParameter().getType() == PosServer.class;
	}

	@Override
	public Object resolveParameter(ParameterContext parameterContext, ExtensionContext extensionContext) {
		// The root context's GLOBAL store is shared by all test classes, and being a
		// CloseableResource the server is closed when that root context closes.
		return extensionContext.getRoot().getStore(ExtensionContext.Namespace.GLOBAL)
			.getOrComputeIfAbsent(PosServer.class, k -> {
				try {
					return new PosServer();
				} catch (Exception ex) {
					// The lambda cannot throw checked exceptions, so the cause is wrapped.
					throw new IllegalStateException("the POS server did not start", ex);
				}
			}, PosServer.class);
	}
}
