/*
 * Mutable record for one calendar in Utility's list, holding its store text, IDs, redeem codes,
 * and ownership and trial flags.
 */
package prirelor.android.dailycal;

public class CalendarItem 
{
	String title,ID,Location,caltype,uniqueID,calBornDate,displayear,commonid,calWebsite,QRCode,publisherName,description,calEndDate,moreCalWebsite,uniqueIDBundle;
	boolean intrail,isBought,isBroughtbundle;
	String storedescription,price="loading..",bundleprice="loading..";
}
