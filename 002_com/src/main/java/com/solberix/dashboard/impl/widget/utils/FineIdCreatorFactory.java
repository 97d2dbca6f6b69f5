/*
 * Holds the current FineIdCreator, which register replaces and clear resets to a new random
 * creator. The random creator hashes a random UUID with SecurityUtils.MD5_16 and draws again while
 * the result is already in existIds. It then appends the new id to that list, so the list must be
 * non-null and mutable.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FineIdCreatorFactory {
    private static FineIdCreator fineIdCreator = new RandomFineIdCreator();

    public static FineIdCreator getFineIdCreator() {
        return fineIdCreator;
    }

    public static void register(FineIdCreator fineIdCreator) {
        FineIdCreatorFactory.fineIdCreator = fineIdCreator;
    }

    public static void clear() {
        fineIdCreator = new RandomFineIdCreator();
    }

    static class RandomFineIdCreator implements FineIdCreator {

        @Override
        public String create(List<String> existIds) {
            String newDimensionId = SecurityUtils.MD5_16(UUID.randomUUID().toString());
            if (existIds.contains(newDimensionId)) {
                return create(existIds);
            }
            // Appending lets a caller pass the same list to repeated calls and get distinct ids
            // each time.
            existIds.add(newDimensionId);
            return newDimensionId;
        }

        @Override
        public String create(){
            // Starts from an empty list, so nothing checks this id against ids produced earlier.
            return create(new ArrayList<>());
        }
    }
}
