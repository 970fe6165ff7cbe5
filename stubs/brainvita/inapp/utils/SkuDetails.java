/* Stand-in for the billing helper's listing of one product (see IabHelper). */
package brainvita.inapp.utils;

public class SkuDetails {
	final String price, description;

	SkuDetails(String price, String description) {
		this.price = price;
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
