package mobi.zenvitia.financiald.ui;

/**
 * Which entry of the search screen's load flags applies.
 */
final class Constant {
	/**
	 * Static: one value shared by every search screen in the process.
	 */
	static int limitLoadOnFlag = 0;
}
