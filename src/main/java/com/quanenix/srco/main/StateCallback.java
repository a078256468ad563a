/*
 * Two no-argument callbacks, one for completion and one for error.
 */
package com.quanenix.srco.main;

public interface StateCallback {
	
	public void onComplete();	

	public void onError();		

}
