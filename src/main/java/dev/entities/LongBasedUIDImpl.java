/*
 * Packs three numbers into one long, and the getters mask and shift them back out. Bits 0 to 15
 * hold the constant part, bits 16 to 31 the low key and bits 32 to 63 the high key. Equality and
 * hashing use only the packed long.
 */
package dev.entities;

public class LongBasedUIDImpl implements LongBasedUID {
	private long fValue = Long.MIN_VALUE ;
	private long CONSTANT_PART_MASK = 0x000000000000FFFFL ;
	private long LOW_KEY_MASK       = 0x00000000FFFF0000L ;
	private long HIGH_KEY_MASK      = 0xFFFFFFFF00000000L ;
	
	private long SHORT_VALUE_MASK   = 0x000000000000FFFFL ;
	private long INT_VALUE_MASK   =   0x00000000FFFFFFFFL ;
	
	private int CONSTANT_PART_SHIFT = 0 ;
	private int LOW_KEY_SHIFT       = 16 ;
	private int HIGH_KEY_SHIFT      = 32 ;
	
	public static final long NOT_ASSIGNED = Long.MIN_VALUE ;
	
	public LongBasedUIDImpl(long aValue) {
		fValue = aValue ;
	}
	
	public LongBasedUIDImpl(long aConstantPart, long aHighKey, long aLowKey) {
		// Inputs are cut to 16, 16 and 32 bits. Constant 1, high key 2 and low key 3 give
		// 0x0000000200030001, and a low key of 0x12345 keeps only 0x2345.
		aLowKey = (aLowKey & SHORT_VALUE_MASK) << LOW_KEY_SHIFT & LOW_KEY_MASK ;
		aConstantPart = (aConstantPart & SHORT_VALUE_MASK) << CONSTANT_PART_SHIFT & CONSTANT_PART_MASK ;
		aHighKey = (aHighKey & INT_VALUE_MASK) << HIGH_KEY_SHIFT & HIGH_KEY_MASK ;
		fValue = aHighKey | aLowKey | aConstantPart ;
	}
	
	public short getConstantPart() {
		return ((short)((fValue & CONSTANT_PART_MASK)>>> CONSTANT_PART_SHIFT));
	}
	
	public int getHighKey() {
		return (int)((fValue & HIGH_KEY_MASK)>>> HIGH_KEY_SHIFT) ;
	}
	
	public short getLowKey() {
		// The short cast makes low keys from 0x8000 upward come back negative, so 0xFFFF returns
		// -1.
		return ((short)((fValue & LOW_KEY_MASK)>>> LOW_KEY_SHIFT)) ;
	}
	
	public long getAsLong() {
		return fValue ;
	}
	
	public String toString() {
		return "binary : " + Long.toBinaryString(fValue) + ", hex : " + Long.toHexString(fValue) + ", decimal: " + java.lang.Long.toString(fValue) ;
	}
	
	public int hashCode() {
		// Keeps only the low 32 bits, so values that differ only in the high key share a hash
		// code.
		return (int)fValue ;
	}
	
	public boolean equals(Object anObject) {
		if(anObject instanceof LongBasedUID) {
			return (this.fValue == ((LongBasedUID)anObject).getAsLong()) ;
		}
		return false ;
	}
}
