package mobi.zenvitia.financial.types;

/**
 * The stock a report screen was opened for; NeicanTaskManager only keeps it.
 */
public class StockInfo {
}
