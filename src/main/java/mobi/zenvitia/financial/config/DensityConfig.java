package mobi.zenvitia.financial.config;

/**
 * Whether the screen has a high density, set once at start.
 */
public final class DensityConfig {
	/**
	 * Created with the class, so getInstance never returns null.
	 */
	private static final DensityConfig instance = new DensityConfig();
	private boolean highDensity;

	public static DensityConfig getInstance() {
		return instance;
	}

	public void setHighDensity(boolean highDensity) {
		this.highDensity = highDensity;
	}
}
