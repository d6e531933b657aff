/*
 * Builds a geo: URI from a coordinate pair and a query label and asks Android to open it with
 * ACTION_VIEW; if startActivity throws, for example because no app handles the intent, a toast is
 * shown instead.
 */
package com.example.dm_erp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.dm_erp.R;

public class MapUtil {

	public static void goingToLocation(Context context, double locationY,
			double locationX,String locationInfo) {
		try {
			StringBuffer urlBu = new StringBuffer();
			urlBu.append("geo:");
			// geo: URIs put latitude first, so locationY must be the latitude; for example 31.2,
			// 121.5 and "Shop" give geo:31.2,121.5?q=Shop.
			urlBu.append(locationY);
			urlBu.append(",");
			urlBu.append(locationX);
			urlBu.append("?q=");
			urlBu.append(locationInfo);
			Uri mUri = Uri.parse(urlBu.toString());
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			context.startActivity(mIntent);
		} catch (Exception e) {
			ToastUtil.showMsg(R.string.no_maps_can_open);
		}

	}
}
