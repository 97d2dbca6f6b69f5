/*
 * DicIndexUtils writes and reads the per-row key indices of dictionary columns at a fixed width
 * per column. ByteUtils.getStorageSize picks that width from the number of keys, and the loops
 * handle widths of 1, 2 and 4 bytes. Writer and reader must be given the same key count so that
 * both pick the same width.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class DicIndexUtils {
    public static void writeIndex(int keySize, int[] indexs, Output output) throws IOException {
        // The width depends only on keySize, not on the index values themselves, so readIndex can
        // recompute it without any extra header.
        int indexBytes = ByteUtils.getStorageSize(keySize);
        switch (indexBytes) {
            case 1:
                for (int i : indexs) {
                    output.writeByte(i);
                }
                break;
            case 2:
                for (int i : indexs) {
                    output.writeShort(i);
                }
                break;
            case 4:
                for (int i : indexs) {
                    output.writeInt(i);
                }
                break;
        }
    }

    public static void readIndex(int keySize, int[] indexs, Input input) throws IOException {
        // The caller must allocate indexs at the row count before this call, because the loops
        // fill it in place and read exactly indexs.length entries.
        int indexBytes = ByteUtils.getStorageSize(keySize);
        switch (indexBytes) {
            case 1:
                for (int i = 0; i < indexs.length; i++) {
                    indexs[i] = input.readByte();
                }
                break;
            case 2:
                for (int i = 0; i < indexs.length; i++) {
                    indexs[i] = input.readShort();
                }
                break;
            case 4:
                for (int i = 0; i < indexs.length; i++) {
                    indexs[i] = input.readInt();
                }
                break;
        }
    }
}
