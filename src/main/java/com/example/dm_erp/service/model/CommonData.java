/*
 * Holds one entry of a shared option list: its id, display name and two flags.
 * GetCommonTypeDataTask builds these from each JSON object it parses, defaulting the id to an
 * empty string and the name to null.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

public class CommonData implements Serializable {
	public CommonData(boolean isWaterMark, String commonName, String commonId, boolean isAlbum) {
		super();
		this.isWaterMark = isWaterMark;
		this.commonName = commonName;
		this.commonId = commonId;
		this.isAlbum = isAlbum;
	}
	public boolean isWaterMark;//"fIsWaterMark": false,
	public String commonName;//"fCommonName": "多选或者单选"
	public String commonId;//"fCommonID": "1"
	public boolean isAlbum;//"fIsAlbum": false,
}
