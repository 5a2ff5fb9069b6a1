/*
 * Accepts a name only if it does not start with a dot and contains none of the characters listed
 * in invalidChars.
 */
package com.fenterix.project.impl.utils;

public class Validate {
	private final static String invalidChars = "/\\?%*:|\"<>&$#@!¡¿;";
	
	public static boolean validateName(String name) {
		// names can't start with a dot
		if (name.startsWith("."))return false; 
		
		for (int i=0; i<invalidChars.length(); i++){
			if (name.indexOf(invalidChars.charAt(i)) >= 0)return false;
		}
		return true;
	}
}
