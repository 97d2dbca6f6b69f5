/*
 * Binary search over a file of 4-byte ints stored in ascending order, returning the element index
 * (not the byte offset) of a match, or -1.
 */
package com.solberix.spider.common.helper;

import com.solberix.io.Input;

import java.io.IOException;

public class FileDataHelper {
    /**
     * 在有序 int 文件中二分查找 value 的下标
     *
     * @param indexFile 按升序存放 int 的文件
     * @param value     要查找的值
     * @return 若返回 -1 标识未找到
     * @throws IOException 读取失败时抛出
     */
    public static int findIndexBinarySearch(Input indexFile, int value) throws IOException {
        int start = 0;
        // Length shifted right by 2 is the int count, so the last index is count - 1; an empty
        // file gives -1, the loop never runs, and -1 is returned.
        int end = (int) ((indexFile.getLength() >> 2) - 1L);
        return findIndexBinarySearch(indexFile, value, start, end);
    }

    public static int findIndexBinarySearch(Input indexFile, int value, int start, int end) throws IOException {

        int curIndex;
        while (start <= end) {
            // Taking half the distance from start keeps the midpoint from overflowing, which start
            // + end could do for large indexes.
            curIndex = start + (end - start) / 2;

            // Shifting left by 2 turns the element index into its byte offset; index 3 reads the
            // int at byte 12.
            int indexPosition = curIndex << 2;
            int val = indexFile.readInt(indexPosition);
            if (val == value) {
                return curIndex;
            } else if (val > value) {
                end = curIndex - 1;
            } else {
                start = curIndex + 1;
            }
        }
        return -1;
    }
}
