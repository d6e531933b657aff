/*
 * Thin static wrapper that decodes a drawable resource id into a Bitmap through Android's
 * BitmapFactory.
 */
package com.example.dm_erp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MyBitmapFactory {
	   public static Bitmap decodeResource(Resources res, int id) {
	    	
	        return BitmapFactory.decodeResource(res, id);
	    }
}
