package com.solberix.spider.db.table.writer;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;

/**
 * Asynchronous write the column data.
 *
 */
public class MassDataWriter extends AbstractMassDataWriter {

    /**
     * Construct a mass data writer which write table's columns.
     * there are two configurations to init the column writer.
     * every column has a column writer which are organized as map.
     *
     * @param satelliteMeta        The meta info about the satellite
     * @param sectionName          The name of the section to write
     * @param massWriteFlow        The flow to create file.
     * @param asynCompressConfig asynchronous configuration.
     */
    public MassDataWriter(SatelliteMeta satelliteMeta, String sectionName, MassWriteFlow massWriteFlow, AsynCompressConfig asynCompressConfig) {
        super(satelliteMeta, sectionName, massWriteFlow, asynCompressConfig);
        // init() runs only after the superclass constructor has finished with the four arguments.
        // Each new writer is therefore initialised exactly once, here.
        init();
    }
}
