/*
 * Stand-in for the store's in-app billing helper, which can't be had here. It answers as a store
 * where nothing is paid: setup reports billing unavailable, a purchase flow finishes with a
 * failure, and the inventory holds no purchase and no product. Only a test may change that, through
 * answerPaidForTest and listForTest (resetForTest undoes them).
 */
package brainvita.inapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	static boolean answerPaid;
	static final Map<String, SkuDetails> listing = new HashMap<String, SkuDetails>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Ignores both arguments, which the real helper keeps to bind the billing service and check
	 * signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: the store then answers each purchase as paid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** For tests only: the store then lists this product. */
	public static void listForTest(String sku, String price, String description) {
		listing.put(sku, new SkuDetails(price, description));
	}

	/** For tests only: back to a store where nothing is paid or listed. */
	public static void resetForTest() {
		answerPaid = false;
		listing.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
	}

	public void flagEndAsync() {
	}

	public void dispose() {
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		if (answerPaid)
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Paid"), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Not paid"), null);
	}

	/**
	 * Always false here; the real helper returns true for its own purchase flow's result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
		Inventory inv = new Inventory();
		if (querySkuDetails)
			for (String sku : moreSkus)
				if (listing.containsKey(sku))
					inv.skuMap.put(sku, listing.get(sku));
		return inv;
	}
}
