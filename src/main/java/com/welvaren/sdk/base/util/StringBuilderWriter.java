/*
 * Writer that collects everything in an in-memory StringBuilder, read back with toString. close
 * and flush do nothing, so writing after close still works. Null strings or arrays passed to write
 * are ignored, while a null CharSequence passed to append is stored as "null".
 */
package com.welvaren.sdk.base.util;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

	private static final long serialVersionUID = -146927496096066153L;
	private final StringBuilder buffer;
	
	public StringBuilderWriter() {
		this.buffer = new StringBuilder();
	}
	
	public Writer append(char value) {
		buffer.append(value);
		
		return this;
	}

	public Writer append(CharSequence value) {
		buffer.append(value);
		
		return this;
	}
	
	public Writer append(CharSequence value, int start, int end) {
		buffer.append(value, start, end);
		
		return this;
	}
	
	public void close() {
		
	}
	
	public void flush() {
		
	}
	
	public String toString() {
		return buffer.toString();
	}
	
	public void write(String value) {
		if (value != null) {
			buffer.append(value);
		}
	}

	/**
	 * Writer's inherited write(int) and write(char[]) come through here; an offset or length
	 * outside the array makes StringBuilder throw IndexOutOfBoundsException.
	 */
	public void write(char[] value, int offset, int length) {
		if (value != null) {
			buffer.append(value, offset, length);
		}
	}
}
