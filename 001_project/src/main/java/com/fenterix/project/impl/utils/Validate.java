package com.fenterix.project.impl.utils;

public class Validate {
	private final static String invalidChars = "/\\?%*:|\"<>&$#@!¡¿;";
	
	/**
	 * A name is rejected if it starts with a dot or contains any character from invalidChars.
	 */
	public static boolean validateName(String name) {
		byte [] invalids = invalidChars.getBytes();
		byte[] invalidChar = "0".getBytes();
		
		// names can't start with a dot
		if (name.startsWith("."))return false; 
		
		for (int i=0; i<invalids.length; i++){
			invalidChar[0]=new Byte(invalids[i]);
			if (name.contains(new String(invalidChar)))return false;
		}
		return true;
	}
}
