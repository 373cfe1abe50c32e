package mm.yp.purchasesdk;

/**
 * One pay point of the payment config.
 */
public class PayInfo {
    private final String name;
    // in fen
    private final int price;

    /**
     * Holds what init parsed; a price of 200 fen shows as 2.00 in pay's dialog.
     */
    public PayInfo(String name, int price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
