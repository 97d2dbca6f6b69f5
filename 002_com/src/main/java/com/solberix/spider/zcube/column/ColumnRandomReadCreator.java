/*
 * Builds column readers (ColReadService) for stored sections by reading each column's metadata and
 * then opening the files that metadata implies. create picks a sequence or dictionary reader from
 * the stored protocol and value type; an optional Function switches every path to the function
 * column's files. The related, multi-section and row-index builders combine such readers into
 * wrappers that read a target column through a source column that maps rows. Multi-section
 * builders key per-section readers by section id, and open the group index and the per-section
 * conflict files under the cache DB's conflict path only when every section reader has groups.
 * Row-index builders collect what they open in a Guava Closer and close it only when construction
 * fails.
 */
package com.solberix.spider.zcube.column;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.MultiSectionRelationReadFileErrorException;
import com.solberix.spider.common.helper.CloseHelper;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.local.rowindex.RowIndexCache;
import com.solberix.spider.zcube.column.dic.BoolDicColReadService;
import com.solberix.spider.zcube.column.dic.DateDicColReadService;
import com.solberix.spider.zcube.column.dic.DoubleDicColReadService;
import com.solberix.spider.zcube.column.dic.FloatDicColReadService;
import com.solberix.spider.zcube.column.dic.IntDicColReadService;
import com.solberix.spider.zcube.column.dic.LongDicColReadService;
import com.solberix.spider.zcube.column.dic.LongStringDicColReadService;
import com.solberix.spider.zcube.column.dic.StringDicColReadService;
import com.solberix.spider.zcube.column.dic.TimeDicColReadService;
import com.solberix.spider.zcube.column.dic.TimestampDicColReadService;
import com.solberix.spider.zcube.column.dic.related.MultiSectionsRelatedDicColReadService;
import com.solberix.spider.zcube.column.dic.related.RelatedDicColReadService;
import com.solberix.spider.zcube.column.dic.related.RowIndexMultiSectionsRelatedDicColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.BoolDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.DateDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.DoubleDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.FloatDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.IntDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.LongDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.StringDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.TimeDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.multisection.TimestampDicRowIndexMultiSectionsColReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.BoolDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.DateDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.DoubleDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.FloatDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.IntDicRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.LongDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.StringDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.TimeDicColRowIndexReadService;
import com.solberix.spider.zcube.column.dic.rowindex.singlesection.TimeStampDicColRowIndexReadService;
import com.solberix.spider.zcube.column.seq.BoolSeqColReadService;
import com.solberix.spider.zcube.column.seq.DateSeqColReadService;
import com.solberix.spider.zcube.column.seq.DoubleSeqColReadService;
import com.solberix.spider.zcube.column.seq.FloatSeqColReadService;
import com.solberix.spider.zcube.column.seq.IntSeqColReadService;
import com.solberix.spider.zcube.column.seq.LongSeqColReadService;
import com.solberix.spider.zcube.column.seq.LongStringSeqColReadService;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.spider.zcube.column.seq.MarkSeqColReadService;
import com.solberix.spider.zcube.column.seq.StringSeqColReadService;
import com.solberix.spider.zcube.column.seq.TimeSeqColReadService;
import com.solberix.spider.zcube.column.seq.TimestampSeqColReadService;
import com.solberix.spider.zcube.column.seq.related.MultiSectionsRelatedSeqColReadService;
import com.solberix.spider.zcube.column.seq.related.RelatedSeqColReadService;
import com.solberix.spider.zcube.column.seq.related.RowIndexMultiSectionsSeqColReadService;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.spider.zcube.index.IndexCreator;
import com.solberix.utils.CloseUtils;
import com.fr.log.FineLoggerFactory;
import com.google.common.io.Closer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class holds only static factory methods and no fields. Each call opens its own inputs, and
 * the returned reader keeps them, so the caller owns what comes back.
 */
public class ColumnRandomReadCreator {

    /**
     * Opens the mark file of the section called name under path and hands the open input to the
     * reader. The input is not closed here; the returned reader holds it.
     */
    public static MarkReadService createMark(PathManager pm, FileSystem fs, String path, String name) {
        Input input = fs.open(pm.getSectionMarkPath(path, name));
        return new MarkSeqColReadService(input);
    }

    /**
     * Reads the metadata of a plain column: the protocol (sequence or dictionary) and the value
     * type that create switches on. try-with-resources closes the stream before returning, also
     * when deserialize fails, and the IOException then propagates to the caller.
     */
    public static ColumnMetaImpl getColumnMeta(PathManager pm, FileSystem fs, String sectionPath, int column)
            throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        try (Input metaInput = fs.openStream(pm.getColMetaPath(sectionPath, column));) {
            meta.deserialize(metaInput);
        }
        return meta;
    }

    /**
     * Same as the plain variant, but the path also depends on function. It therefore reads the
     * metadata of the function column derived from column, not of the raw column.
     */
    public static ColumnMetaImpl getColumnMeta(PathManager pm, FileSystem fs, String sectionPath, Function function, int column)
            throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        try (Input metaInput = fs.openStream(pm.getColMetaPath(sectionPath, function, column));) {
            meta.deserialize(metaInput);
        }
        return meta;
    }

    /**
     * Builds the reader for one plain column. The metadata is read first because its protocol
     * decides which files to open: a SEQUENCE column needs a value file (plus position and length
     * files for strings), and a DICTIONARY column needs a dictionary file, an index file and a
     * bitmap reader. bitmapIndex picks the bitmap within the section's bitmap path; the
     * four-argument overload passes col itself. Every input opened here goes to the returned
     * reader.
     */
    public static ColReadService create(PathManager pm, FileSystem fs, String path, int col, int bitmapIndex) throws IOException {
        ColumnMetaImpl meta = getColumnMeta(pm, fs, path, col);
        // The switch has no default. A protocol other than the two handled cases falls out of the
        // switch to the DSUnsupportedException at the end.
        switch (meta.getProtocol()) {
            case SEQUENCE: {
                // In the sequence layout every value type reads from this one file. Only strings
                // need more files.
                Input seqInput = fs.open(pm.getColSeqPath(path, col));
                switch (meta.getType()) {
                    case Bool:
                        return new BoolSeqColReadService(meta, seqInput);
                    case Int:
                        return new IntSeqColReadService(meta, seqInput);
                    case Float:
                        return new FloatSeqColReadService(meta, seqInput);
                    case Long:
                        return new LongSeqColReadService(meta, seqInput);
                    case Double:
                        return new DoubleSeqColReadService(meta, seqInput);
                    case Date:
                        return new DateSeqColReadService(meta, seqInput);
                    case Time:
                        return new TimeSeqColReadService(meta, seqInput);
                    case Timestamp:
                        return new TimestampSeqColReadService(meta, seqInput);
                    // Strings vary in width, so their position and length files are opened too.
                    // getStringSeqColReadService then picks a normal or long-string reader from
                    // the size of the value file.
                    case String: {
                        Input seqPosInput = fs.open(pm.getColSeqPositionPath(path, col));
                        Input seqLengthInput = fs.open(pm.getColSeqLengthPath(path, col));
                        return getStringSeqColReadService(meta, seqInput, seqPosInput, seqLengthInput);
                    }
                    // A type outside the nine listed ones stops creation with
                    // DSIllegalTypeException, which carries that type.
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            }
            // In the dictionary layout, the dictionary file, its index file and the bitmap reader
            // are opened before the type is checked, because every type takes all three.
            case DICTIONARY: {
                Input dicInput = fs.open(pm.getColDicPath(path, col));
                Input indexInput = fs.open(pm.getColDicIndexPath(path, col));
                // The bitmap comes from the section-level bitmap path, at position bitmapIndex,
                // not from a per-column path. That is why bitmapIndex can differ from col.
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(path), bitmapIndex);
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Int:
                        return new IntDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Float:
                        return new FloatDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Long:
                        return new LongDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Double:
                        return new DoubleDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Date:
                        return new DateDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Time:
                        return new TimeDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Timestamp:
                        return new TimestampDicColReadService(meta, dicInput, indexInput, roaringInput);
                    // String dictionaries also need the dictionary's position and length files.
                    // Whether the normal or the long reader is used depends on the dictionary
                    // file's length.
                    case String:
                        Input seqPosInput = fs.open(pm.getColDicPositionPath(path, col));
                        Input seqLengthInput = fs.open(pm.getColDicLengthPath(path, col));
                        return getStringDicColReadService(meta, dicInput, indexInput, roaringInput, seqPosInput, seqLengthInput);
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            }
        }
        // Reached only when the protocol is neither SEQUENCE nor DICTIONARY, because each case
        // above either returns or throws. The message is the metadata's text form.
        throw new DSUnsupportedException(meta.toString());
    }

    /**
     * Uses the column index as the bitmap index. For example, col 3 reads bitmap 3 of the section.
     */
    public static ColReadService create(PathManager pm, FileSystem fs, String path, int col) throws IOException {
        return create(pm, fs, path, col, col);
    }

    /**
     * Function counterpart of the short overload. Here too the bitmap index equals col.
     */
    public static ColReadService create(PathManager pm, FileSystem fs, String path, Function function, int col) throws IOException {
        return create(pm, fs, path, function, col, col);
    }

    /**
     * Mirror of the plain create, with every path resolved through function: metadata, value,
     * dictionary, index, position, length and bitmap. A function column is therefore read with the
     * same protocol and type dispatch as a raw column. The two bodies dispatch identically, case
     * for case.
     */
    public static ColReadService create(PathManager pm, FileSystem fs, String path, Function function, int col, int bitmapIndex) throws IOException {
        ColumnMetaImpl meta = getColumnMeta(pm, fs, path, function, col);
        switch (meta.getProtocol()) {
            case SEQUENCE: {
                Input seqInput = fs.open(pm.getColSeqPath(path, function, col));
                switch (meta.getType()) {
                    case Bool:
                        return new BoolSeqColReadService(meta, seqInput);
                    case Int:
                        return new IntSeqColReadService(meta, seqInput);
                    case Float:
                        return new FloatSeqColReadService(meta, seqInput);
                    case Long:
                        return new LongSeqColReadService(meta, seqInput);
                    case Double:
                        return new DoubleSeqColReadService(meta, seqInput);
                    case Date:
                        return new DateSeqColReadService(meta, seqInput);
                    case Time:
                        return new TimeSeqColReadService(meta, seqInput);
                    case Timestamp:
                        return new TimestampSeqColReadService(meta, seqInput);
                    case String: {
                        Input seqPosInput = fs.open(pm.getColSeqPositionPath(path, function, col));
                        Input seqLengthInput = fs.open(pm.getColSeqLengthPath(path, function, col));
                        return getStringSeqColReadService(meta, seqInput, seqPosInput, seqLengthInput);
                    }
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            }
            case DICTIONARY: {
                Input dicInput = fs.open(pm.getColDicPath(path, function, col));
                Input indexInput = fs.open(pm.getColDicIndexPath(path, function, col));
                // The bitmap reader also goes through the function-aware builder, so a function
                // column's dictionary is paired with that function's bitmaps.
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(path), function, bitmapIndex);
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Int:
                        return new IntDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Float:
                        return new FloatDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Long:
                        return new LongDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Double:
                        return new DoubleDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Date:
                        return new DateDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Time:
                        return new TimeDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case Timestamp:
                        return new TimestampDicColReadService(meta, dicInput, indexInput, roaringInput);
                    case String:
                        Input seqPosInput = fs.open(pm.getColDicPositionPath(path, function, col));
                        Input seqLengthInput = fs.open(pm.getColDicLengthPath(path, function, col));
                        return getStringDicColReadService(meta, dicInput, indexInput, roaringInput, seqPosInput, seqLengthInput);
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            }
        }
        throw new DSUnsupportedException(meta.toString());
    }

    /**
     * Builds a reader for a target function column reached through a source column in another
     * section. srcRowMap is the plain source column, read without function, and the target is the
     * function column. If the target reader reports groups, the dictionary-style wrapper is
     * returned, otherwise the sequence-style one. Both take the target first and the row map
     * second.
     */
    public static ColReadService createRelated(Platform platform, Function function, String srcSectionPath, int srcCol,
                                               String tgtSectionPath, int tgtCol) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowMap = create(pm, fs, srcSectionPath, srcCol);
        ColReadService tgtService = create(pm, fs, tgtSectionPath, function, tgtCol);
        // hasGroup decides the wrapper, not meta.getProtocol. That decision is made on the
        // finished target reader.
        if (tgtService.hasGroup()) {
            return new RelatedDicColReadService(tgtService, srcRowMap);
        }
        return new RelatedSeqColReadService(tgtService, srcRowMap);
    }

    /**
     * Plain variant: both columns are read from their paths without a function, then wrapped the
     * same way as above.
     */
    public static ColReadService createRelated(Platform platform, String srcSectionPath, int srcCol,
                                               String tgtSectionPath, int tgtCol) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowColReadService = create(pm, fs, srcSectionPath, srcCol);
        ColReadService tgtService = create(pm, fs, tgtSectionPath, tgtCol);
        if (tgtService.hasGroup()) {
            return new RelatedDicColReadService(tgtService, srcRowColReadService);
        }
        return new RelatedSeqColReadService(tgtService, srcRowColReadService);
    }

    /**
     * Variant for sections that are already open. The readers come from each section's
     * getColumnRandomRead, so no paths or Platform are involved and no IOException is declared.
     */
    public static ColReadService createRelated(ReadableSection srcSection, int srcCol,
                                               ReadableSection tgtSection, int tgtCol) {
        ColReadService srcRowColReadService = srcSection.getColumnRandomRead(srcCol);
        ColReadService tgtService = tgtSection.getColumnRandomRead(tgtCol);
        if (tgtService.hasGroup()) {
            return new RelatedDicColReadService(tgtService, srcRowColReadService);
        }
        return new RelatedSeqColReadService(tgtService, srcRowColReadService);
    }

    /**
     * Relates one source column to a target column split across several right-hand sections. Each
     * section's reader is stored under its section id. The grouped wrapper is built only when
     * every section reader has groups, because it also needs the group index, the group size and
     * one conflict file per section, all under the conflict path spliced from the cache DB and
     * tableName. Otherwise the sequence wrapper is used and none of those files is opened.
     */
    public static ColReadService createRelatedMultiSections(Platform platform, ReadableSection srcSection, int srcCol, int tgtCol, List<ReadableSection> realRightSections, String tableName) {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowColReadService = srcSection.getColumnRandomRead(srcCol);
        Map<Integer, ColReadService> tgtServices = getTgtServices(realRightSections, tgtCol);
        // allSectionHasGroup receives the map's values, so the check spans every section in
        // realRightSections.
        if (RowNumAnalyzeHelper.allSectionHasGroup(tgtServices.values())) {
            String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
            Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol);
            long groupSize = getGroupSize(pm, fs, conflictPath, tgtCol);
            Map<Integer, Input> conflictInput = getConflictInput(realRightSections, pm, fs, tgtCol, conflictPath);
            // The group size is stored as a long and is narrowed to int here for the constructor.
            return new MultiSectionsRelatedDicColReadService(tgtServices, srcRowColReadService, groupIndexInput, (int) groupSize, conflictInput);
        }
        return new MultiSectionsRelatedSeqColReadService(tgtServices, srcRowColReadService);
    }

    /**
     * Like createRelatedFunctionMultiSections, except that each right section's reader is its
     * plain column wrapped by createFunctionCast instead of a stored function column. The group
     * index, group size and conflict files still come from the function-specific paths.
     */
    public static ColReadService createRelatedFunctionCastMultiSections(Platform platform, Function function, String srcSectionPath, int srcCol,
                                                                        int tgtCol, List<ReadableSection> realRightSection, String tableName) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowMap = create(pm, fs, srcSectionPath, srcCol);
        // Each section is rebuilt from its path with the global PathManager and FileSystem passed
        // in, not taken from the section object.
        Map<Integer, ColReadService> tgtServices = getTgtFunctionCastServices(pm, fs, function, realRightSection, tgtCol);
        if (RowNumAnalyzeHelper.allSectionHasGroup(tgtServices.values())) {
            String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
            Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol, function);
            long groupSize = getGroupSize(pm, fs, conflictPath, tgtCol, function);
            Map<Integer, Input> conflictInput = getConflictInput(realRightSection, pm, fs, tgtCol, conflictPath, function);
            return new MultiSectionsRelatedDicColReadService(tgtServices, srcRowMap, groupIndexInput, (int) groupSize, conflictInput);
        }
        return new MultiSectionsRelatedSeqColReadService(tgtServices, srcRowMap);
    }

    /**
     * Multi-section relation over a function column. Each right section supplies its own function
     * column reader, and the group and conflict files come from the function-specific paths under
     * the conflict path.
     */
    public static ColReadService createRelatedFunctionMultiSections(Platform platform, Function function, String srcSectionPath, int srcCol,
                                                                    int tgtCol, List<ReadableSection> realRightSection, String tableName) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowMap = create(pm, fs, srcSectionPath, srcCol);
        Map<Integer, ColReadService> tgtServices = getTgtFunctionServices(function, realRightSection, tgtCol);
        if (RowNumAnalyzeHelper.allSectionHasGroup(tgtServices.values())) {
            String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
            Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol, function);
            long groupSize = getGroupSize(pm, fs, conflictPath, tgtCol, function);
            Map<Integer, Input> conflictInput = getConflictInput(realRightSection, pm, fs, tgtCol, conflictPath, function);
            return new MultiSectionsRelatedDicColReadService(tgtServices, srcRowMap, groupIndexInput, (int) groupSize, conflictInput);
        }
        return new MultiSectionsRelatedSeqColReadService(tgtServices, srcRowMap);
    }

    /**
     * Reads the group count, stored as the first long of the group-size file for tgtCol. The input
     * is closed on return. An IOException inside the try, including one from closing, is rethrown
     * as MultiSectionRelationReadFileErrorException.
     */
    private static long getGroupSize(PathManager pm, FileSystem fs, String conflictPath, int tgtCol) {
        String groupSizePath = pm.spliceGroupSizePath(conflictPath, tgtCol);
        try (Input in = fs.open(groupSizePath)) {
            return in.readLong();
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("get group size error.", e);
        }
    }

    /**
     * Function-column counterpart; only the path, built by spliceGroupSizeFunctionPath, differs.
     */
    private static long getGroupSize(PathManager pm, FileSystem fs, String conflictPath, int tgtCol, Function function) {
        String groupSizePath = pm.spliceGroupSizeFunctionPath(function, conflictPath, tgtCol);
        try (Input in = fs.open(groupSizePath)) {
            return in.readLong();
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("get group size error.", e);
        }
    }

    /**
     * Opens the group index file of tgtCol under the conflict path. The input is not closed here,
     * so whoever receives it owns it.
     */
    public static Input getGroupIndexInput(PathManager pm, FileSystem fs, String conflictPath, int tgtCol) {
        String groupIndexPath = pm.spliceGroupPath(conflictPath, tgtCol);
        return fs.open(groupIndexPath);
    }

    /**
     * Function counterpart, using spliceGroupFunctionPath for the path.
     */
    public static Input getGroupIndexInput(PathManager pm, FileSystem fs, String conflictPath, int tgtCol, Function function) {
        String groupIndexPath = pm.spliceGroupFunctionPath(function, conflictPath, tgtCol);
        return fs.open(groupIndexPath);
    }

    /**
     * Opens one conflict file per right section, with the path built from the conflict path, the
     * section name and tgtCol. Each input is keyed by section id so it lines up with the keys of
     * the reader map. An empty list gives an empty map. If two sections share an id, the later
     * input replaces the earlier one in the map.
     */
    public static Map<Integer, Input> getConflictInput(List<ReadableSection> realRightSections, PathManager pm, FileSystem fs, int tgtCol, String conflictPath) {
        Map<Integer, Input> conflictMap = new HashMap<>();
        realRightSections.forEach(section -> {
            String colConflictPath = pm.spliceColPath(conflictPath, section.getName(), tgtCol);
            int sectionId = section.getId();
            Input conflictInput = fs.open(colConflictPath);
            conflictMap.put(sectionId, conflictInput);
        });
        return conflictMap;
    }

    /**
     * Same as above, with the column's conflict path also depending on function.
     */
    public static Map<Integer, Input> getConflictInput(List<ReadableSection> realRightSections, PathManager pm, FileSystem fs, int tgtCol, String conflictPath,
                                                       Function function) {
        Map<Integer, Input> conflictMap = new HashMap<>();
        realRightSections.forEach(section -> {
            String colConflictPath = pm.spliceColPath(conflictPath, section.getName(), tgtCol, function);
            conflictMap.put(section.getId(), fs.open(colConflictPath));
        });
        return conflictMap;
    }

    /**
     * Collects each section's own reader for tgtCol, keyed by section id. HashMap iteration order
     * is unrelated to the list order, so consumers must look readers up by id.
     */
    private static Map<Integer, ColReadService> getTgtServices(List<ReadableSection> realRightSections, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection realRightSection : realRightSections) {
            tgtServices.put(realRightSection.getId(), realRightSection.getColumnRandomRead(tgtCol));
        }
        return tgtServices;
    }

    /**
     * Function counterpart: each section supplies its function column reader through
     * getColumnRandomRead(function, tgtCol).
     */
    private static Map<Integer, ColReadService> getTgtFunctionServices(Function function, List<ReadableSection> realRightSections, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection realRightSection : realRightSections) {
            tgtServices.put(realRightSection.getId(), realRightSection.getColumnRandomRead(function, tgtCol));
        }
        return tgtServices;
    }

    /**
     * Builds each section's reader from its path with createFunctionCast. A failure opening any
     * section's files surfaces as MultiSectionRelationReadFileErrorException.
     */
    private static Map<Integer, ColReadService> getTgtFunctionCastServices(PathManager pm, FileSystem fs, Function function, List<ReadableSection> realRightSections, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection realRightSection : realRightSections) {
            tgtServices.put(realRightSection.getId(), createFunctionCast(pm, fs, realRightSection.getPath(), function, tgtCol));
        }
        return tgtServices;
    }

    /**
     * Picks the string sequence reader from the size of the value file: the long-string reader
     * above the configured limit, the normal one otherwise. The position and length inputs are
     * passed unchanged to either.
     */
    private static ColReadService getStringSeqColReadService(ColumnMetaImpl meta, Input seqInput, Input seqPosInput, Input seqLengthInput) {
        if (isFileLengthOutOfIntMax(seqInput)) {
            return new LongStringSeqColReadService(meta, seqInput, seqPosInput, seqLengthInput);
        } else {
            return new StringSeqColReadService(meta, seqInput, seqPosInput, seqLengthInput);
        }
    }

    /**
     * The same choice for dictionaries, judged by the dictionary file's length. The constructors
     * take position and length before the index and bitmap inputs, which is not the order of this
     * method's parameters.
     */
    private static ColReadService getStringDicColReadService(ColumnMetaImpl meta, Input dicInput, Input indexInput,
                                                             DefaultBitmapReader roaringInput, Input seqPosInput, Input seqLengthInput) {
        if (isFileLengthOutOfIntMax(dicInput)) {
            return new LongStringDicColReadService(meta, dicInput, seqPosInput, seqLengthInput, indexInput, roaringInput);
        } else {
            return new StringDicColReadService(meta, dicInput, seqPosInput, seqLengthInput, indexInput, roaringInput);
        }
    }

    /**
     * Returns true only when the input's length is strictly greater than the configured
     * FILE_MAX_MMAP_BYTES value. For example, with a limit of 1000 bytes, a 1000-byte file gives
     * false and a 1001-byte file gives true.
     */
    public static boolean isFileLengthOutOfIntMax(Input input) {
        try {
            // The limit is read from ClientConfig on every call, so a changed setting affects
            // readers built afterwards.
            long maxFileSize = ClientConfig.INSTANCE.getLong(ClientPropertyKey.FILE_MAX_MMAP_BYTES);
            long length = input.getLength();
            return length > maxFileSize;
        } catch (Throwable ignore) {
            // Any Throwable from reading the config or the length is only logged as a warning with
            // the input's path. Execution then reaches return false, so the normal, non-long
            // reader is chosen.
            FineLoggerFactory.getLogger().warn(ignore, "get {} length failed!", input.getPath());
        }
        return false;
    }

    /**
     * Builds the plain column reader, whose bitmap index equals col, and wraps it in
     * FunctionCastService together with function. The function picks no file here. An IOException
     * becomes the unchecked MultiSectionRelationReadFileErrorException, so callers need not
     * declare it.
     */
    public static ColReadService createFunctionCast(PathManager pm, FileSystem fs, String path, Function function, int col) {
        ColReadService service;
        try {
            service = create(pm, fs, path, col);
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("create function cast error", e);
        }
        return new FunctionCastService<>(service, function);
    }

    /**
     * Single-section relation whose target is the plain target column wrapped by
     * createFunctionCast. hasGroup is asked of the wrapper, not of the raw column.
     */
    public static ColReadService createRelatedFunctionCast(Platform platform, Function function, String srcSectionPath,
                                                           int srcCol, String tgtSectionPath, int tgtCol) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcRowMap = create(pm, fs, srcSectionPath, srcCol);
        ColReadService tgtService = createFunctionCast(pm, fs, tgtSectionPath, function, tgtCol);
        if (tgtService.hasGroup()) {
            return new RelatedDicColReadService(tgtService, srcRowMap);
        }
        return new RelatedSeqColReadService(tgtService, srcRowMap);
    }

    /**
     * Builds a reader for a target column reached through a row-index column of the source
     * section. The row-index reader comes from rowIndexCache. The bitmap reader and the row-index
     * group file belong to the source section at srcColIndex, while the metadata and the value
     * reader belong to the target section at tgtColIndex. When the target has groups, its value
     * type selects one of nine row-index dictionary readers.
     */
    public static ColReadService createForRowIndexSinglePartition(String srcSectionPath, int srcRowIndexColIndex, int srcColIndex, String tgtSectionPath, int tgtColIndex, RowIndexCache rowIndexCache) {
        // A Guava Closer holds the registered resources so the catch block can close them if
        // construction fails. On success it is left open, so the returned reader keeps them.
        Closer closer = Closer.create();
        try {
            PathManager pm = Platform.getPlatform().getPathManager();
            FileSystem fs = Platform.getPlatform().getFileSystem();
            ColReadService sourceRowIndexColReadService = getRowIndexColReadService(rowIndexCache, pm, fs, srcSectionPath, srcRowIndexColIndex);
            ColReadService tgtService = create(pm, fs, tgtSectionPath, tgtColIndex);
            // The bitmap is taken from the source section at srcColIndex, not from the target
            // section that provides the values.
            DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(srcSectionPath), srcColIndex);
            // The metadata is read again separately, from the target section, because the switch
            // below needs the value type as a ColumnMeta.
            ColumnMeta meta = getColumnMeta(pm, fs, tgtSectionPath, tgtColIndex);
            // May be null: createRowIndexGroupInput returns null when the row-index group file
            // does not exist, and that null is passed on to the reader.
            Input rowIndexGroupIndexInput = getRowIndexGroupInput(srcSectionPath, srcColIndex);
            // Registration lets the catch block close these resources on failures that happen from
            // here on, such as an unsupported value type.
            CloseHelper.registerCloseable(closer, sourceRowIndexColReadService);
            CloseHelper.registerCloseable(closer, tgtService);
            CloseHelper.registerCloseable(closer, roaringInput);
            CloseHelper.registerCloseable(closer, rowIndexGroupIndexInput);
            // The branch depends on the target reader's groups, while the type switch uses the
            // target metadata read above.
            if (tgtService.hasGroup()) {
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Int:
                        return new IntDicRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Float:
                        return new FloatDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Long:
                        return new LongDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Double:
                        return new DoubleDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Date:
                        return new DateDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Time:
                        return new TimeDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Timestamp:
                        return new TimeStampDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case String:
                        return new StringDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    default:
                        // A value type with no row-index reader ends here. The catch below closes
                        // the registered resources and rethrows.
                        throw new DSUnsupportedException();
                }
            } else {
                // Without groups, the target is read value by value through the row-index column,
                // so the bitmap and group inputs are not passed on.
                return new RelatedSeqColReadService(tgtService, sourceRowIndexColReadService);
            }
        } catch (Exception e) {
            CloseUtils.closeSafety(closer);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Function counterpart: the target reader, target metadata, source bitmap and row-index group
     * file all use function paths. The row-index column itself is still fetched through the cache
     * as in the plain variant.
     */
    public static ColReadService createForRowIndexSinglePartition(Function function, String srcSectionPath, int srcRowIndexColIndex, int srcColIndex, String tgtSectionPath, int tgtColIndex, RowIndexCache rowIndexCache) {
        Closer closer = Closer.create();
        try {
            PathManager pm = Platform.getPlatform().getPathManager();
            FileSystem fs = Platform.getPlatform().getFileSystem();
            ColReadService sourceRowIndexColReadService = getRowIndexColReadService(rowIndexCache, pm, fs, srcSectionPath, srcRowIndexColIndex);
            ColReadService tgtService = create(pm, fs, tgtSectionPath, function, tgtColIndex);
            DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(srcSectionPath), function, srcColIndex);
            ColumnMeta meta = getColumnMeta(pm, fs, tgtSectionPath, function, tgtColIndex);
            Input rowIndexGroupIndexInput = getRowIndexGroupInput(function, srcSectionPath, srcColIndex);
            CloseHelper.registerCloseable(closer, sourceRowIndexColReadService);
            CloseHelper.registerCloseable(closer, tgtService);
            CloseHelper.registerCloseable(closer, roaringInput);
            CloseHelper.registerCloseable(closer, rowIndexGroupIndexInput);
            if (tgtService.hasGroup()) {
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Int:
                        return new IntDicRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Float:
                        return new FloatDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Long:
                        return new LongDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Double:
                        return new DoubleDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Date:
                        return new DateDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Time:
                        return new TimeDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case Timestamp:
                        return new TimeStampDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    case String:
                        return new StringDicColRowIndexReadService(meta, roaringInput, rowIndexGroupIndexInput, tgtService, sourceRowIndexColReadService);
                    default:
                        throw new DSUnsupportedException();
                }
            } else {
                return new RelatedSeqColReadService(tgtService, sourceRowIndexColReadService);
            }
        } catch (Exception e) {
            CloseUtils.closeSafety(closer);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Builds a reader for a column spread over several source sections, addressed through a
     * row-index column in a separate section. Per-section readers are keyed by section id. Only if
     * every section reader has groups are the group index, the per-section conflict files, the
     * row-index section's bitmap at rowIndexColumnSrcColIndex and its row-index group file opened
     * and passed to the type-specific reader.
     */
    public static ColReadService createForRowIndexMultiSections(String rowIndexSectionPath, int rowIndexColIndex, int rowIndexColumnSrcColIndex, int tgtCol, List<ReadableSection> srcSections, String tableName, RowIndexCache rowIndexCache) {
        Closer closer = Closer.create();
        try {
            PathManager pm = Platform.getPlatform().getPathManager();
            FileSystem fs = Platform.getPlatform().getFileSystem();
            // srcSections must be non-empty, since get(0) is read first. The first section's type
            // selects the reader for all sections.
            ColumnMeta meta = getColumnMeta(pm, fs, srcSections.get(0).getPath(), tgtCol);
            // The row-index reader is registered with the closer right away, so a failure while
            // creating the section readers below still reaches it in the catch.
            ColReadService rowIndexColReadService = getRowIndexColReadService(rowIndexCache, pm, fs, rowIndexSectionPath, rowIndexColIndex);
            CloseHelper.registerCloseable(closer, rowIndexColReadService);
            // Each section reader is registered once the map is complete, so a failure in the
            // grouped branch closes them as well.
            Map<Integer, ColReadService> detailColReadServices = getDetailColReadServices(srcSections, pm, fs, tgtCol);
            detailColReadServices.values().forEach(closeable -> {
                ColReadService service = CloseHelper.registerCloseable(closer, closeable);
            });
            // One section without groups is enough to fall back to the sequence reader.
            if (RowNumAnalyzeHelper.allSectionHasGroup(detailColReadServices.values())) {
                // The conflict path is resolved from the current cache DB in ExecuteContext and
                // the table name, as in createRelatedMultiSections.
                String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
                Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol);
                Map<Integer, Input> conflictInput = getConflictInput(srcSections, pm, fs, tgtCol, conflictPath);
                // The bitmap belongs to the row-index section at rowIndexColumnSrcColIndex, not to
                // any of the detail sections.
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(rowIndexSectionPath), rowIndexColumnSrcColIndex);
                // May be null when the row-index group file is absent; it is registered and passed
                // on as is.
                Input rowIndexGroupIndexInput = getRowIndexGroupInput(rowIndexSectionPath, rowIndexColumnSrcColIndex);

                CloseHelper.registerCloseable(closer, groupIndexInput);
                conflictInput.values().forEach(closeable -> {
                    Input input = CloseHelper.registerCloseable(closer, closeable);
                });
                CloseHelper.registerCloseable(closer, roaringInput);
                CloseHelper.registerCloseable(closer, rowIndexGroupIndexInput);

                // The switch covers the nine types handled by create. Any other type throws after
                // the resources above have been registered, so the catch closes them.
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Int:
                        return new IntDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Float:
                        return new FloatDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Long:
                        return new LongDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Double:
                        return new DoubleDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Date:
                        return new DateDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Time:
                        return new TimeDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Timestamp:
                        return new TimestampDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case String:
                        return new StringDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    default:
                        throw new DSUnsupportedException();
                }
            } else {
                // Without groups in every section, only the section readers and the row-index
                // reader are used.
                return new RowIndexMultiSectionsSeqColReadService(detailColReadServices, rowIndexColReadService);
            }
        } catch (IOException e) {
            CloseUtils.closeSafety(closer);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Function counterpart: metadata, section readers, group index, conflict files, bitmap and
     * row-index group file all use function paths. The row-index column is still fetched plainly
     * from the cache.
     */
    public static ColReadService createForRowIndexMultiSections(Function function, String rowIndexSectionPath, int rowIndexColIndex, int rowIndexColumnSrcColIndex, int tgtCol, List<ReadableSection> srcSections, String tableName, RowIndexCache rowIndexCache) {
        Closer closer = Closer.create();
        try {
            PathManager pm = Platform.getPlatform().getPathManager();
            FileSystem fs = Platform.getPlatform().getFileSystem();
            // The first section's function column metadata decides the value type; srcSections
            // must be non-empty.
            ColumnMeta meta = getColumnMeta(pm, fs, srcSections.get(0).getPath(), function, tgtCol);
            ColReadService rowIndexColReadService = getRowIndexColReadService(rowIndexCache, pm, fs, rowIndexSectionPath, rowIndexColIndex);
            CloseHelper.registerCloseable(closer, rowIndexColReadService);
            Map<Integer, ColReadService> detailColReadServices = getDetailColReadServices(srcSections, function, pm, fs, tgtCol);
            detailColReadServices.values().forEach(closeable -> {
                ColReadService service = CloseHelper.registerCloseable(closer, closeable);
            });
            // As in the plain variant, the grouped branch needs groups in every section's function
            // column reader.
            if (RowNumAnalyzeHelper.allSectionHasGroup(detailColReadServices.values())) {
                String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
                Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol, function);
                Map<Integer, Input> conflictInputMap = getConflictInput(srcSections, pm, fs, tgtCol, conflictPath, function);
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(rowIndexSectionPath), function, rowIndexColumnSrcColIndex);
                Input rowIndexGroupIndexInput = getRowIndexGroupInput(function, rowIndexSectionPath, rowIndexColumnSrcColIndex);

                CloseHelper.registerCloseable(closer, groupIndexInput);
                conflictInputMap.values().forEach(closeable -> {
                    Input input = CloseHelper.registerCloseable(closer, closeable);
                });
                CloseHelper.registerCloseable(closer, roaringInput);
                CloseHelper.registerCloseable(closer, rowIndexGroupIndexInput);
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Int:
                        return new IntDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Float:
                        return new FloatDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Long:
                        return new LongDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Double:
                        return new DoubleDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Date:
                        return new DateDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Time:
                        return new TimeDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case Timestamp:
                        return new TimestampDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    case String:
                        return new StringDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInputMap, roaringInput);
                    default:
                        throw new DSUnsupportedException();
                }
            } else {
                return new RowIndexMultiSectionsSeqColReadService(detailColReadServices, rowIndexColReadService);
            }
        } catch (Exception e) {
            CloseUtils.closeSafety(closer);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }


    /**
     * Variant in which each section's reader is the plain column wrapped by createFunctionCast.
     * Consistent with that, the metadata, group index, conflict files, bitmap and row-index group
     * file all come from the plain, non-function paths; only the section readers see function.
     */
    public static ColReadService createForRowIndexFunctionCastMultiSections(Function function, String rowIndexSectionPath, int rowIndexColIndex, int rowIndexColumnSrcColIndex, int tgtCol, List<ReadableSection> srcSections, String tableName, RowIndexCache rowIndexCache) {
        Closer closer = Closer.create();
        try {
            PathManager pm = Platform.getPlatform().getPathManager();
            FileSystem fs = Platform.getPlatform().getFileSystem();
            // Plain metadata of the first section decides the type, matching the plain columns
            // inside the cast wrappers; srcSections must be non-empty.
            ColumnMeta meta = getColumnMeta(pm, fs, srcSections.get(0).getPath(), tgtCol);
            ColReadService rowIndexColReadService = getRowIndexColReadService(rowIndexCache, pm, fs, rowIndexSectionPath, rowIndexColIndex);
            CloseHelper.registerCloseable(closer, rowIndexColReadService);
            Map<Integer, ColReadService> detailColReadServices = getDetailFunctionCastColReadServices(srcSections, function, pm, fs, tgtCol);
            detailColReadServices.values().forEach(closeable -> {
                ColReadService service = CloseHelper.registerCloseable(closer, closeable);
            });
            // hasGroup is asked of the cast wrappers, so the grouped branch depends on what they
            // report.
            if (RowNumAnalyzeHelper.allSectionHasGroup(detailColReadServices.values())) {
                String conflictPath = pm.spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
                Input groupIndexInput = getGroupIndexInput(pm, fs, conflictPath, tgtCol);
                Map<Integer, Input> conflictInput = getConflictInput(srcSections, pm, fs, tgtCol, conflictPath);
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pm, fs, pm.getBitmapPath(rowIndexSectionPath), rowIndexColumnSrcColIndex);
                Input rowIndexGroupIndexInput = getRowIndexGroupInput(rowIndexSectionPath, rowIndexColumnSrcColIndex);

                CloseHelper.registerCloseable(closer, groupIndexInput);
                conflictInput.values().forEach(closeable -> {
                    Input input = CloseHelper.registerCloseable(closer, closeable);
                });
                CloseHelper.registerCloseable(closer, roaringInput);
                CloseHelper.registerCloseable(closer, rowIndexGroupIndexInput);
                switch (meta.getType()) {
                    case Bool:
                        return new BoolDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Int:
                        return new IntDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Float:
                        return new FloatDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Long:
                        return new LongDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Double:
                        return new DoubleDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Date:
                        return new DateDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Time:
                        return new TimeDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case Timestamp:
                        return new TimestampDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    case String:
                        return new StringDicRowIndexMultiSectionsColReadService(detailColReadServices, rowIndexColReadService, groupIndexInput, rowIndexGroupIndexInput, conflictInput, roaringInput);
                    default:
                        throw new DSUnsupportedException();
                }
            } else {
                return new RowIndexMultiSectionsSeqColReadService(detailColReadServices, rowIndexColReadService);
            }
        } catch (Exception e) {
            CloseUtils.closeSafety(closer);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Row-index relation across several right sections without conflict files. The source column,
     * read from its path, serves as the row map. The wrapper is dictionary-style only when every
     * section reader has groups.
     */
    public static ColReadService createForRowIndexRelatedMultiSections(Platform platform, String srcSectionPath, int srcCol, int tgtCol, List<ReadableSection> realRightSections) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcService = create(pm, fs, srcSectionPath, srcCol);
        Map<Integer, ColReadService> tgtServices = getTgtServices(realRightSections, tgtCol);
        if (RowNumAnalyzeHelper.allSectionHasGroup(tgtServices.values())) {
            return new RowIndexMultiSectionsRelatedDicColReadService(tgtServices, srcService);
        } else {
            return new RowIndexMultiSectionsSeqColReadService(tgtServices, srcService);
        }
    }

    /**
     * Function counterpart: each right section supplies its function column reader, while the
     * source column is read plainly from its path.
     */
    public static ColReadService createForRowIndexRelatedMultiSections(Platform platform, Function function, String srcSectionPath, int srcCol, int tgtCol, List<ReadableSection> realRightSections) throws IOException {
        PathManager pm = platform.getPathManager();
        FileSystem fs = platform.getFileSystem();
        ColReadService srcService = create(pm, fs, srcSectionPath, srcCol);
        Map<Integer, ColReadService> tgtServices = getTgtFunctionServices(function, realRightSections, tgtCol);
        if (RowNumAnalyzeHelper.allSectionHasGroup(tgtServices.values())) {
            return new RowIndexMultiSectionsRelatedDicColReadService(tgtServices, srcService);
        } else {
            return new RowIndexMultiSectionsSeqColReadService(tgtServices, srcService);
        }
    }

    /**
     * Reads a function-cast target column through the source section's row-index column. The
     * result is always the sequence-style wrapper, without asking hasGroup, and no Closer is
     * involved.
     */
    public static ColReadService createRowIndexFunctionCast(Function function, String srcSectionPath, int rowIndexCol, String tgtSectionPath, int tgtCol, RowIndexCache rowIndexCache) {
        PathManager pm = Platform.getPlatform().getPathManager();
        FileSystem fs = Platform.getPlatform().getFileSystem();
        ColReadService srcRowIndexColService = getRowIndexColReadService(rowIndexCache, pm, fs, srcSectionPath, rowIndexCol);
        ColReadService detailColService = createFunctionCast(pm, fs, tgtSectionPath, function, tgtCol);
        return new RelatedSeqColReadService(detailColService, srcRowIndexColService);
    }


    /**
     * Every row-index reader in this class comes from the cache's fetchReadServiceRowIndex, called
     * with the section path and the column index.
     */
    private static ColReadService getRowIndexColReadService(RowIndexCache rowIndexCache, PathManager pm, FileSystem fs, String srcSectionPath, int rowIndexColIndex) {
        return rowIndexCache.fetchReadServiceRowIndex(pm, fs, srcSectionPath, rowIndexColIndex);
    }

    /**
     * Resolves the row-index group file for srcColIndex in the given section, using the global
     * platform's PathManager.
     */
    private static Input getRowIndexGroupInput(String rowIndexSectionPath, int srcColIndex) {
        PathManager pm = Platform.getPlatform().getPathManager();
        String rowIndexGroupPath = pm.getRowIndexGroupPath(rowIndexSectionPath, srcColIndex);
        return createRowIndexGroupInput(rowIndexGroupPath);
    }

    /**
     * Function counterpart; the path also depends on function.
     */
    private static Input getRowIndexGroupInput(Function function, String rowIndexSectionPath, int srcColIndex) {
        PathManager pm = Platform.getPlatform().getPathManager();
        String rowIndexGroupPath = pm.getRowIndexGroupPath(rowIndexSectionPath, function, srcColIndex);
        return createRowIndexGroupInput(rowIndexGroupPath);
    }

    /**
     * Returns an open input when the file exists and null otherwise. Callers pass the result on
     * unchanged, so the row-index readers get null when there is no row-index group file.
     */
    private static Input createRowIndexGroupInput(String rowIndexGroupPath) {
        FileSystem fs = Platform.getPlatform().getFileSystem();
        Input rowIndexGroupIndexInput = null;
        if (fs.exists(rowIndexGroupPath)) {
            rowIndexGroupIndexInput = fs.open(rowIndexGroupPath);
        }
        return rowIndexGroupIndexInput;
    }


    /**
     * Creates a plain reader for tgtCol in each detail section, keyed by section id. The first
     * IOException is converted by EngineExceptionHandlerManager and thrown, which ends the loop.
     */
    private static Map<Integer, ColReadService> getDetailColReadServices(List<ReadableSection> detailSections, PathManager pm, FileSystem fs, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection detailSection : detailSections) {
            try {
                tgtServices.put(detailSection.getId(), create(pm, fs, detailSection.getPath(), tgtCol));
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        return tgtServices;
    }

    /**
     * Function counterpart: each detail section's function column is read through create with
     * function.
     */
    private static Map<Integer, ColReadService> getDetailColReadServices(List<ReadableSection> detailSections, Function function, PathManager pm, FileSystem fs, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection detailSection : detailSections) {
            try {
                tgtServices.put(detailSection.getId(), create(pm, fs, detailSection.getPath(), function, tgtCol));
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        return tgtServices;
    }

    /**
     * Wraps each detail section's plain column with createFunctionCast. Errors come out of there
     * as MultiSectionRelationReadFileErrorException.
     */
    private static Map<Integer, ColReadService> getDetailFunctionCastColReadServices(List<ReadableSection> detailSections, Function function, PathManager pm, FileSystem fs, int tgtCol) {
        Map<Integer, ColReadService> tgtServices = new HashMap<>();
        for (ReadableSection detailSection : detailSections) {
            tgtServices.put(detailSection.getId(), createFunctionCast(pm, fs, detailSection.getPath(), function, tgtCol));
        }
        return tgtServices;
    }

    /**
     * 判断源表里是否有效果列
     *
     * @param function          左表上面的效果列
     * @param sourceColIndex    源列索引
     * @param realRightSections 所有右表分区
     * @return 所有右表分区是否都存在该效果列
     */
    public static boolean sourceTableFunctionColumnExists(Function function, int sourceColIndex, List<ReadableSection> realRightSections) {
        // Uses the cache DB's platform rather than a Platform passed in, so the check runs against
        // the current ExecuteContext.
        DB db = ExecuteContext.getCacheDB();
        FileSystem fs = db.getPlatform().getFileSystem();
        PathManager pm = db.getPlatform().getPathManager();
        // The check looks for the function column's metadata file in each section. allMatch gives
        // true for an empty list and stops at the first section where the file is missing.
        return realRightSections.stream().allMatch(s -> fs.exists(pm.getColMetaPath(s.getPath(), function, sourceColIndex)));
    }

    /**
     * 右表无结果关联
     *
     * @param rightService 右表列值域
     * @param leftService  左表列值域
     * @return 右表一直是空字符串的列
     */
    public static ColReadService createRightTableEmptyRelated(ColReadService rightService, ColReadService leftService) {
        // Returns the sequence-style wrapper with rightService as the target and leftService as
        // the row map, without checking hasGroup.
        return new RelatedSeqColReadService(rightService, leftService);
    }
}
