/*
 * Declares an empty final class with no members or behaviour.
 */
package mobi.zenvitia.financiald;

public final class PlaceholderHolder {
}
