/*
 * Four string constants are filled by StringDecoder.decode when the class loads; the static block
 * runs one more decode call and discards the result.
 */
package com.pm.liquidlink.util;

import lib.crypto.strings.codec.StringDecoder;

public class ConfigValues {

	public ConfigValues(){
		
	}
	public static final String firstValue = StringDecoder.decode("", 0);
	public static final String secondValue = StringDecoder.decode("", 0);
	public static final String thirdValue = StringDecoder.decode("", 0);
	public static final String fourthValue = StringDecoder.decode("", 0);

	static {
		StringDecoder.decode("", 0);
	}

}
