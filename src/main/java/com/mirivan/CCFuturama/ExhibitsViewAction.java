/*
 * Exhibits-screen actions carried as int codes, for example in an intent extra. fromCode maps 0
 * and 1 back and returns null for any other code.
 */
package com.mirivan.CCFuturama;

public enum ExhibitsViewAction {
	ExhibitsViewActionViewExhibits(0),
	ExhibitsViewActionAddJar(1);
	
	private int code;
	private ExhibitsViewAction(int code) { this.code = code; }
	public final int getCode() { return code; }
	
	public static ExhibitsViewAction fromCode(int code) {
		switch(code) {
		case 0:
			return ExhibitsViewActionViewExhibits;
		case 1:
			return ExhibitsViewActionAddJar;
		}
		
		return null;
	}
}
