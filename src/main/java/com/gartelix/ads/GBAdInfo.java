/*
 * Holds one advertised game's display name, package name, Apple id and ad id, set once through the
 * constructor. The setters are private, so the values can't change after construction. toString
 * joins all four with labels for logging.
 */
package com.gartelix.ads;

public class GBAdInfo {
	private String name;
	private String pkgName;
	private String appleId;
	private String adId;

	public GBAdInfo( String name, String pkgName , String appleId, String adId ) {
		setName( name );
		setPkgName( pkgName );
		setAppleId( appleId );
		setAdId( adId );
	}

	public String getName() {
		return name;
	}

	private void setName( String name ) {
		this.name = name;
	}

	public String getPkgName() {
		return pkgName;
	}

	private void setPkgName( String pkgName ) {
		this.pkgName = pkgName;
	}

	public String getAppleId() {
		return appleId;
	}

	private void setAppleId( String appleId ) {
		this.appleId = appleId;
	}

	public String getAdId() {
		return adId;
	}

	private void setAdId( String adId ) {
		this.adId = adId;
	}

	@Override
	public String toString() {
		return "name " + name + " pkgName " + pkgName + " appleId " + appleId + " adId " + adId;
	}
}
