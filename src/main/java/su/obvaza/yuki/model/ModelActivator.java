package su.obvaza.yuki.model;

/**
 * Entry point of the model layer: hands out the program's model provider.
 */
public class ModelActivator {

	private static final ModelActivator DEFAULT = new ModelActivator();

	private final ModelProvider modelProvider = new ModelProvider();

	public static ModelActivator getDefault() {
		return DEFAULT;
	}

	public ModelProvider getModelProvider() {
		return modelProvider;
	}
}
