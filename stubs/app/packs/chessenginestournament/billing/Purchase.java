// Stand-in for the Play billing helper's record of an owned in-app item.
package app.packs.chessenginestournament.billing;

public class Purchase {
    public final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
