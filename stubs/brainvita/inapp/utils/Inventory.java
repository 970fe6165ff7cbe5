/* Stand-in for the billing helper's inventory: the products the store lists (see IabHelper). */
package brainvita.inapp.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}
}
