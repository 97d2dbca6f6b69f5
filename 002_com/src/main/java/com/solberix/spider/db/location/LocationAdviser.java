/*
 * Picks the worker that should handle a section or a file path. It takes the list of active
 * workers once, at construction. For a section, the recorded location is used when it is among
 * those workers; otherwise the file system is asked where the section's path lives. When a single
 * answer is needed, the code picks randomly among several candidates, takes the only candidate, or
 * falls back to any active worker when there are none.
 */
package com.solberix.spider.db.location;

import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.SectionSupplier;
import com.solberix.spider.direct.ExecuteContext;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LocationAdviser {
    private Platform platform;
    /**
     * A single static Random is shared by every instance.
     */
    private static Random random = new Random();
    private List<String> workers;

    public LocationAdviser() {
        this(Platform.getPlatform());
    }

    public LocationAdviser(Platform platform) {
        this.platform = platform;


        // This is a snapshot: workers that become active after construction are not seen by this
        // instance.
        workers = platform.getFileSystem().getActiveWorkers();
    }

    public String adviseLocation(ReadableSection readableSection) {
        List<String> locationList = adviseLocationList(readableSection);
        return selectSingleLocation(locationList);
    }

    public String adviseLocation(String path) {
        List<String> locationList = adviseLocationList(path);
        return selectSingleLocation(locationList);
    }

    public String anyActive() {
        // Random.nextInt throws IllegalArgumentException when the worker list is empty.
        int keyIndex = random.nextInt(workers.size());
        return workers.get(keyIndex);
    }

    public List<String> adviseLocationList(String path) {
        return platform.getFileSystem().getLocations(path);
    }

    public List<String> adviseLocationList(ReadableSection readableSection) {
        String location = readableSection.getSectionInfo().getLocation();
        // The stored location is trusted only while it names an active worker; otherwise the
        // candidates come from the file system for the section's path.
        if (!workers.contains(location)) {
            return platform.getFileSystem().getLocations(readableSection.getPath());
        }
        return Collections.singletonList(location);
    }

    public String adviseLocation(SectionSupplier sectionSupplier) {
        List<String> locationList = adviseLocationList(sectionSupplier);
        return selectSingleLocation(locationList);
    }

    public List<String> adviseLocationList(SectionSupplier sectionSupplier) {
        String location = sectionSupplier.getSectionLocation();
        // The section path is built by joining the DB path, table, satellite, partition and
        // section names, in that order.
        String sectionPath = platform.getPathManager()
                .join(
                        ExecuteContext.getDBPath(),
                        sectionSupplier.getTableName(),
                        sectionSupplier.getSatelliteName(),
                        sectionSupplier.getPartitionName(),
                        sectionSupplier.getSectionName()
                );
        if (!workers.contains(location)) {
            return platform.getFileSystem().getLocations(sectionPath);
        }
        return Collections.singletonList(location);
    }

    private String selectSingleLocation(List<String> locationList) {
        String location;
        // With three candidates, for example, nextInt(3) returns 0, 1 or 2, and the candidate at
        // that index is chosen.
        if (locationList.size() > 1) {
            int keyIndex = random.nextInt(locationList.size());
            location = locationList.get(keyIndex);
        } else if (locationList.size() == 1) {
            location = locationList.get(0);
        } else {
            // An empty candidate list falls back to a random active worker.
            return anyActive();
        }
        return location;
    }
}
