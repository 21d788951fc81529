/*
 * Plain mutable holder pairing a movie's path with its name.
 */
package com.ic70.kkplayer.sdk;

public class CKKMoviePath {
		
	public String MoviePath;
	public String MovieName;

	public CKKMoviePath() {
	}

}
