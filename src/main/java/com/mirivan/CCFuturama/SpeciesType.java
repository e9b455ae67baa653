/*
 * Gives each species type an integer code, grouped in tens: 10–16, 20, 30 and 40–47. fromCode maps
 * a code back to its constant.
 */
package com.mirivan.CCFuturama;

public enum SpeciesType
{
	SpeciesTypeA0(10),
	SpeciesTypeA1(11),
	SpeciesTypeA2(12),
	SpeciesTypeA3(13),
	SpeciesTypeA4(14),
	SpeciesTypeA5(15),
	SpeciesTypeA6(16),
	SpeciesTypeF0(20),
	SpeciesTypeM0(30),
	SpeciesTypeR0(40), 
	SpeciesTypeR1(41), 
	SpeciesTypeR2(42), 
	SpeciesTypeR3(43), 
	SpeciesTypeR4(44), 
	SpeciesTypeR5(45), 
	SpeciesTypeR6(46), 
	SpeciesTypeR7(47);
	
	private int code;
	
	private SpeciesType(int code)
	{
		this.code = code;
	}

	public static SpeciesType fromCode(int key) 
	{
		switch (key) 
		{
			case 10: return SpeciesTypeA0;
			case 11: return SpeciesTypeA1;
			case 12: return SpeciesTypeA2;
			case 13: return SpeciesTypeA3;
			case 14: return SpeciesTypeA4;
			case 15: return SpeciesTypeA5;
			case 16: return SpeciesTypeA6;
			case 20: return SpeciesTypeF0;
			case 30: return SpeciesTypeM0;
			case 40: return SpeciesTypeR0;
			case 41: return SpeciesTypeR1;
			case 42: return SpeciesTypeR2;
			case 43: return SpeciesTypeR3;
			case 44: return SpeciesTypeR4;
			case 45: return SpeciesTypeR5;
			case 46: return SpeciesTypeR6;
			case 47: return SpeciesTypeR7;	
			// An unknown code does not give null but falls back to SpeciesTypeA0. So
			// fromCode(99).getCode() returns 10, not 99.
			default: return SpeciesTypeA0;
		}
	}
	
	public final int getCode()
	{
		return code;
	}
}
