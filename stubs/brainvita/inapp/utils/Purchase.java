/* Stand-in for the billing helper's record of one purchase (see IabHelper). */
package brainvita.inapp.utils;

public class Purchase {
	final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}
}
