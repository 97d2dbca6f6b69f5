/*
 * Single-bit byte masks for bit positions 0 to 7; for example, index 3 gives 0b00001000.
 */
package com.solberix.spider.db.mark;

public class FlagsUtil {
    private static final byte[] flags = new byte[8];
    static {
        for (int i =0;i<8;i++){
            flags[i] = (byte) (1 << i);
        }
    }
    public static byte byteFlag(int index){
        return flags[index];
    }
    public static byte[] flags(){
        return flags;
    }

}
