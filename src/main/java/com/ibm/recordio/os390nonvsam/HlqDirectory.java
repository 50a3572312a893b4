package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.IDirectory;
import com.ibm.recordio.driver.INameArrayFilterCallback;
import com.ibm.recordio.impl.Debug;

import java.util.Vector;

/**
 * //HLQ.*
 * 
 * <p>
 * Directory implementation for an OS/390 high level qualifier. Listing
 * returns the dataset names that are catalogued under this qualifier.
 * 
 * @see Directory
 * 
 */
@Deprecated
public class HlqDirectory extends Directory implements IDirectory,
        INameArrayFilterCallback {
    /**
     * Class identifier: {@value}.
     */
    private static final String CID = "com.ibm.recordio.os390nonvsam.HlqDirectory<$Revision: 1.35 $>"; //$NON-NLS-1$

    /**
     * Every catalog entry begins with a 2 byte header; the entry type is its second byte, so the
     * name starts at offset 2.
     */
    private final static int SIZE_HEADER = 2;

    /**
     * Size of one detailed entry in a batch buffer: the 2 byte header plus 208 bytes, which
     * matches SIZE_DSCB_BYTES.
     */
    private final static int SIZE_DETAIL_ENTRY = 210;

    /**
     * Size of one non-detailed entry: the 2 byte header followed by a 44 byte name (2 + 44 = 46).
     */
    private final static int SIZE_NONDETAIL_ENTRY = 46;

    /**
     * Constructor.
     * 
     * @param dirName
     *            (String) OS/390 file name in the syntax defined by
     *            IConstants.
     * 
     * @see IConstants
     */
    HlqDirectory(String dirName) {
        // The HLQ is taken from dirName by the superclass, which also sets _fullName and
        // _nativeName as used below.
        super(dirName);
    }

    /**
     * An HLQ directory cannot be deleted; this method always returns false
     * after the security check.
     * 
     * @return false -- deleting an HLQ directory is not supported.
     * @throws SecurityException
     *             JVM or resource security manager denies delete ability.
     * 
     * @see IDirectory#delete()
     */
    public final boolean delete() throws SecurityException {
        // The id string is built only while tracing, so nothing is concatenated on the normal
        // path.
        final String id =
                (Debug.isTracing() == false) ? null : CID + ".delete()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " (HLQ) _nativeName=" + _nativeName); //$NON-NLS-1$

        // Quit immediately if access is denied.
        this.checkSecurityList(3);

        if (Debug.isTracing())
            Debug.println(id, " HLQ directory cannot be deleted"); //$NON-NLS-1$

        // We just return 'false' and let the caller decide.
        boolean result = false;

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Determines whether the path represented by this object exists. For the
     * HLQ directory object, we always return true.
     * 
     * @return true - by convention //HLQ always exists
     */
    public final boolean exists() throws SecurityException {
        final String id =
                (Debug.isTracing() == false) ? null : CID + ".exists()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " _nativeName=" + _nativeName); //$NON-NLS-1$

        // Level 1 is checked here, level 3 in delete and level 2 in renameTo; a denial throws
        // before any result is produced.
        this.checkSecurityList(1);

        // //HLQ always exists by convention.
        boolean result = true;

        if (Debug.isTracing())
            Debug
                    .println(id, " by convention //HLQ exists=" + result); //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Returns an array of strings representing the names of all entries
     * (files and directories) that reside within this HLQ directory.
     * 
     * <p>
     * This implementation does not support a FilenameFilter or
     * FileFilter. It returns ALL OS/390 file names under this directory as a
     * String[] array. Filters will have to be implemented at a higher level.
     * 
     * @return array of strings representing entries (files and directories)
     *         under this HLQ directory object. If none are found, an empty
     *         array is returned.
     */
    public final String[] list() {
        // The names come back relative to the HLQ, for example "PROJ.DATA" rather than
        // "HLQ.PROJ.DATA".
        final String id =
                (Debug.isTracing() == false) ? null : CID + ".list()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // By passing 'false' we get only the 44 byte names.
        byte nameByteArrays[][] = getSubordinateNames(false);

        // This calculation accounts for the qualifier name and its extra
        // dot character.
        int skip = _fullName.length() - OS390_PREFIX_LENGTH
                + ".".length(); //$NON-NLS-1$

        // Non-detailed entries have no header, so only the name is counted.
        int trunc = MAX_DS_NAME_BYTES - skip;

        // With _fullName "//ABC", skip is 5 - 2 + 1 = 4 and trunc is 44 - 4 = 40. The scan reads
        // bytes 4..43 of each 44 byte name.
        String[] result = newStringArraySkipTrunc(nameByteArrays, skip, trunc);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Retrieves the detailed entries (names and attributes) of all datasets
     * under this HLQ directory.
     * 
     * @return array of fixed length (210 byte) entries, each starting with a
     *         2 byte header followed by the dataset name.
     */
    public final byte[][] listDetailed() {
        // The entries are returned raw, without filtering by type, so callers must read the header
        // themselves.
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".listDetailed()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // The detailed list passes isDirectory and isFile as true, but entries of type 0 are still
        // left out.
        byte[][] result = getSubordinateNames(true);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * <b>Note: This method does not do anything. By convention //HLQ already
     * exists.</b>
     * 
     * @param modelDirectory
     *            directory that contains desired attributes for this new
     *            directory.
     * @return false -- by convention (i.e., //HLQ) always exists.
     * @throws IllegalArgumentException
     *             if modelDirectory is null.
     */
    public final boolean mkdirLike(IDirectory modelDirectory) {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".mkdirLike(IDirectory)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // Although modelDirectory is ignored, we still complain when
        // "null" is specified.
        if (modelDirectory == null) {
            throw new IllegalArgumentException(
                    "JRIO parameter [IDirectory modelDirectory] cannot be null." //$NON-NLS-1$
                            + " modelDirectory=" + modelDirectory); //$NON-NLS-1$
        }

        // The caller gets false even though the directory exists, so false here does not mean
        // failure.
        boolean result = false;

        if (Debug.isTracing())
            Debug.println(id, " by convention //HLQ already exists"); //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * An HLQ directory cannot be renamed; this method always returns false
     * after the security check.
     * 
     * @param dest
     *            the destination directory.
     * 
     * @return false -- renaming HLQ directory is not supported.
     * @throws IllegalArgumentException
     *             if dest is null.
     * @throws SecurityException
     *             JVM or resource security manager denies the operation.
     * 
     * @see IDirectory#renameTo(IDirectory)
     */
    public final boolean renameTo(IDirectory dest) throws SecurityException {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".renameTo(IDirectory)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // Although dest is ignored, we still complain when "null" is
        // specified.
        if (dest == null) {
            throw new IllegalArgumentException(
                    "JRIO parameter [IDirectory dest] cannot be null." //$NON-NLS-1$
                            + " dest=" + dest); //$NON-NLS-1$
        }

        // Quit immediately if access is denied.
        this.checkSecurityList(2);

        // We just return 'false' and let the caller decide.
        boolean result = false;

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Returns an array of strings representing the partitioned datasets
     * (directories) within this directory.
     * 
     * @return array of strings representing entries(directories) <b>only</b>.
     *         If none are found, an empty array is returned.
     */
    public final String[] selectDirectories() {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".selectDirectories()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        byte[][] nameByteArrays = getSubordinateDirectoryNames();

        // For detailed entries, skip also counts the 2 byte header. With _fullName "//ABC", skip =
        // 2 + 3 + 1 = 6 and trunc = 40, so bytes 6..45 are scanned. This is the same 40
        // bytes list() scans for the same HLQ.
        int skip = SIZE_HEADER + (_fullName.length() - OS390_PREFIX_LENGTH)
                + ".".length(); //$NON-NLS-1$
        int trunc = MAX_DS_NAME_BYTES + SIZE_HEADER - skip;

        // The detailed entries are 210 bytes long, so the scan always stays inside the array.
        String[] result = newStringArraySkipTrunc(nameByteArrays, skip, trunc);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Returns an array of strings representing the non-partitioned datasets
     * (files) within the current HLQ directory.
     * 
     * @return array of strings representing entries(files) <b>only</b>. If none
     *         are found, an empty array is returned.
     */
    public final String[] selectFiles() {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".selectFiles()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        byte[][] nameByteArrays = getSubordinateFileNames();

        // Uses the same skip and trunc as selectDirectories; see the worked example there.
        int skip = SIZE_HEADER + (_fullName.length() - OS390_PREFIX_LENGTH)
                + ".".length(); //$NON-NLS-1$
        int trunc = MAX_DS_NAME_BYTES + SIZE_HEADER - skip;

        String[] result = newStringArraySkipTrunc(nameByteArrays, skip, trunc);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Retrieves the detailed entries of the partitioned datasets only.
     * 
     * @return array of fixed length detailed entries of directories.
     */
    private final byte[][] getSubordinateDirectoryNames() {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".getSubordinateDirectoryNames()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // Detailed entries are needed here because only they carry the type byte that selects
        // partitioned datasets.
        Vector batches = getBatches(true);
        // Only entries of type FILE_TYPE_NONVSAM_PDS are kept.
        byte[][] result = extractEntries(batches, true, true, false);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Retrieves the detailed entries of the non-partitioned datasets only.
     * 
     * @return array of fixed length detailed entries of files.
     */
    private final byte[][] getSubordinateFileNames() {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".getSubordinateFileNames()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id);

        // Detailed entries are needed so the type byte can be tested.
        Vector batches = getBatches(true);
        // Keeps every entry whose type is neither 0 nor FILE_TYPE_NONVSAM_PDS.
        byte[][] result = extractEntries(batches, true, false, true);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Retrieves either the 44 byte OS/390 file names or the 210 byte detailed
     * entries of all datasets under this directory. The order in which
     * batches are returned is preserved.
     * 
     * @param isDetailed
     *            true to get detailed entries, false to get names only.
     * @return array of fixed length byte arrays.
     */
    private final byte[][] getSubordinateNames(boolean isDetailed) {
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".getSubordinateNames()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " isDetailed=" + isDetailed); //$NON-NLS-1$

        // The same isDetailed must go to both calls, because it fixes the entry size used to walk
        // the batches.
        Vector batches = getBatches(isDetailed);
        byte[][] result = extractEntries(batches, isDetailed, true, true);

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Collects the results of repeated calls to getNextBatch.
     * <p>
     * Each call starts after the last name of the previous batch. When a
     * batch is empty or holds fewer entries than requested, there are no
     * more names and the loop ends.
     * </p>
     * 
     * @return vector of batch buffers in the order in which they were
     *         returned.
     * @see #getNextBatch(byte[], int, boolean)
     */
    private Vector getBatches(boolean isDetailed) {
        // Each batch resumes after the name in the last entry of the one before, so the order of
        // the batches is the catalog order.
        final String id = (Debug.isTracing() == false) ? null : CID
                + ".getBatches()"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " isDetailed=" + isDetailed); //$NON-NLS-1$

        // Holds the raw batch buffers in the order they arrive; extractEntries relies on that
        // order.
        Vector result = new Vector();

        boolean done = false;
        byte[] batch;
        // The first call passes 44 blanks as its starting point so the listing begins at the first
        // name under the HLQ.
        byte[] prev = new byte[BLANK_DSN.length()];
        System.arraycopy(BLANK_DSN_BYTES, 0, prev, 0, prev.length);
        while (!done) {
            // A null result or a failure reported without an exception comes back as an empty
            // array and ends the loop.
            batch = getNextBatch(prev, HLQ_NAMES_BATCH_SIZE, isDetailed);
            int batchLength = batch.length;

            if (Debug.isTracing())
                Debug.println(id, " prev=" + prev + " as String=" + //$NON-NLS-1$ //$NON-NLS-2$
                        new String(prev) + " batch=" + batch + //$NON-NLS-1$
                        " HLQ_NAMES_BATCH_SIZE=" + HLQ_NAMES_BATCH_SIZE + //$NON-NLS-1$
                        " batchLength=" + batchLength); //$NON-NLS-1$

            // An empty batch means no names follow prev.
            if (batchLength == 0) {
                if (Debug.isTracing())
                    Debug
                            .println(
                                    id,
                                    " last batch returned was empty, so exiting loop."); //$NON-NLS-1$
                done = true;
                continue;
            }

            // Preserve the original order in which batches were returned.
            result.addElement(batch);

            // How many batches have we accumulated?
            int batchesAccumulated = result.size();

            // Again length depends on format.
            int entrySize =
                    (isDetailed == false) ? SIZE_NONDETAIL_ENTRY
                            : SIZE_DETAIL_ENTRY;

            // How many entries did we just process?
            int batchCount = batchLength / entrySize;

            // We could increment an index but this seems simpler.
            int offsetToLastName = batchLength - entrySize + SIZE_HEADER;

            // Only used for tracing.
            String lastName =
                    ((offsetToLastName + MAX_DS_NAME_BYTES) < batchLength) ? new String(
                            batch, offsetToLastName, MAX_DS_NAME_BYTES)
                            : "*invalid*"; //$NON-NLS-1$

            if (Debug.isTracing())
                Debug.println(id, " batchLength=" + batchLength + //$NON-NLS-1$
                        " batchesAccumulated=" + batchesAccumulated + //$NON-NLS-1$
                        " entrySize=" + entrySize + //$NON-NLS-1$
                        " batchCount=" + batchCount + //$NON-NLS-1$
                        " offsetToLastName=" + offsetToLastName + //$NON-NLS-1$
                        " lastName=" + lastName); //$NON-NLS-1$

            // Works for either format: a non-detailed batch of 200 entries is 9200 bytes, and a
            // detailed one is 42000.
            Debug.jrioAssert(id, (batchLength % entrySize) == 0);

            // Save name for possible next call.
            System.arraycopy(batch, offsetToLastName, prev, 0,
                    MAX_DS_NAME_BYTES);

            // A zero first byte in the saved name would make a bad starting point for the next
            // call.
            Debug.jrioAssert(id, (prev[0] != 0));

            // Check for logical termination: the most recent batch did
            // not return all possible entries i.e. it has to be the last
            // one so don't bother asking for another.
            if (batchCount != HLQ_NAMES_BATCH_SIZE) {
                if (Debug.isTracing())
                    Debug
                            .println(id,
                                    " last batch processed was short, so exiting loop."); //$NON-NLS-1$

                done = true;
            }
        }

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Produces an array of entries from the batches returned by getBatches.
     * Non-detailed entries are all taken, as 44 byte names. Detailed entries
     * are taken whole, and only when their type is not 0 and they are
     * partitioned datasets (if isDirectory) or other datasets (if isFile).
     * 
     * @param batches
     *            (Vector) batch buffers returned by getBatches.
     * @return (byte[][]) the selected entries, in batch order.
     * 
     * @see #getNextBatch(byte[], int, boolean)
     * @see #getBatches(boolean)
     */
    private final byte[][] extractEntries(Vector batches, boolean isDetailed,
            boolean isDirectory, boolean isFile) {
        final String id =
                (Debug.isTracing() == false) ? null : CID
                        + ".extractEntries(Vector,boolean,boolean,boolean)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " batches=" + batches + " isDetailed=" //$NON-NLS-1$ //$NON-NLS-2$
                    + isDetailed + " isDirectory=" + isDirectory + //$NON-NLS-1$
                    " isFile=" + isFile); //$NON-NLS-1$

        // The array is sized by a counting pass first. That pass must use exactly the same filter
        // as the copy loop below, or the index will overrun the array or leave nulls at the end.
        int validCount =
                countEntries(batches, isDetailed, isDirectory, isFile);
        byte[][] result = new byte[validCount][];
        int entryOffset; // offset within entry data to dsn
        int entrySize; // amount of entry data between dsns
        int targetSize; // entrysize minus anything discarded

        // Format matters only to the extent that it changes the size of a
        // single entry and the location of the filename within the entry.
        if (isDetailed == false) {
            // Skip the 2 byte entry header
            entryOffset = SIZE_HEADER;
            // The non-detailed copy loop also uses this offset of 2, so the name is taken without
            // the header.
            entrySize = SIZE_NONDETAIL_ENTRY;
            targetSize = MAX_DS_NAME_BYTES;
        }

        else {
            // Keep the whole entry, header included
            entryOffset = 0;
            entrySize = SIZE_DETAIL_ENTRY;
            // Keeps the whole entry, header included, so the type byte and attributes reach the
            // caller.
            targetSize = entrySize;
        }

        if (Debug.isTracing())
            Debug
                    .println(id, " validCount=" + validCount + //$NON-NLS-1$
                            " entryOffset=" + entryOffset + //$NON-NLS-1$
                            " entrySize=" + entrySize + //$NON-NLS-1$
                            " targetSize=" + targetSize); //$NON-NLS-1$

        // Keep track of next insertion point.
        int resultIndex = 0;

        int numberOfBatches = batches.size();

        // Elements must be copied to array in insertion order
        Object batchArray[] = new Object[numberOfBatches];

        // This just copies references.
        batches.copyInto(batchArray);

        for (int batchIndex = 0; batchIndex < numberOfBatches; batchIndex++) {
            byte[] batch = (byte[]) batchArray[batchIndex];
            int batchLength = batch.length;

            if (Debug.isTracing())
                Debug
                        .println(id,
                                " batchIndex=" + batchIndex + //$NON-NLS-1$
                                        " numberOfBatches=" + numberOfBatches + //$NON-NLS-1$
                                        " batch=" + batch + //$NON-NLS-1$
                                        " batchLength=" + batchLength); //$NON-NLS-1$

            Debug.jrioAssert(id, (batchLength % entrySize) == 0);

            int entryIndex = 0;
            while (entryIndex < batchLength) {
                // The entry type is the second byte of the entry header.
                int entryTypeOffset = entryIndex + 1;
                byte entryType = batch[entryTypeOffset];

                if (Debug.isTracing())
                    Debug.println(id, " entryIndex=" + entryIndex + //$NON-NLS-1$
                            " batchLength=" + batchLength + //$NON-NLS-1$
                            " entryTypeOffset=" + entryTypeOffset + //$NON-NLS-1$
                            " entryType=" + entryType); //$NON-NLS-1$

                // Non-detailed entries are never filtered, since they carry no reliable type to
                // test. This matches countEntries, which does not test their type either.
                if ((isDetailed == true)
                        &&
                        // Skip empty entries and entries of the unwanted kind
                        ((entryType == FILE_TYPE_IGNORE_FILE) || !(((isDirectory == true) && (entryType == FILE_TYPE_NONVSAM_PDS)) || ((isFile == true) && (entryType != FILE_TYPE_NONVSAM_PDS))))) {
                    entryIndex += entrySize;
                    continue;
                }

                byte[] bytes = new byte[targetSize];
                System.arraycopy(batch, entryIndex + entryOffset, bytes, 0,
                        targetSize);

                if (Debug.isTracing())
                    Debug.println(id, " bytes=" + bytes + //$NON-NLS-1$
                            " resultIndex=" + resultIndex); //$NON-NLS-1$

                // resultIndex is tested before it is incremented, so this check alone does not
                // catch a write one past the end.
                Debug.jrioAssert(id, (resultIndex <= validCount));

                result[resultIndex++] = bytes;

                entryIndex += entrySize;
            }
        }

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Counts the entries whose type is not 0 and that are partitioned
     * datasets (if isDirectory) or other datasets (if isFile).
     * 
     * @param batches
     *            (Vector) a collection of byte arrays each of which represents
     *            one or more entries in the directory.
     * @return the number of matching entries.
     * @see #extractEntries(Vector, boolean, boolean, boolean)
     */
    private final int countEntries(Vector batches, boolean isDetailed,
            boolean isDirectory, boolean isFile) {
        final String id =
                (Debug.isTracing() == false) ? null : CID
                        + ".countEntries(Vector,boolean,boolean,boolean)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " batches=" + batches + " isDetailed=" //$NON-NLS-1$ //$NON-NLS-2$
                    + isDetailed + " isDirectory=" + isDirectory + " isFile=" //$NON-NLS-1$ //$NON-NLS-2$
                    + isFile);

        // Non-detailed batches are not filtered here, the same as in extractEntries.
        int result = 0; // i.e., number of matching entries
        int numberOfBatches = batches.size();
        int entrySize; // format variable

        // Elements must be copied to array in insertion order
        Object batchArray[] = new Object[numberOfBatches];

        // This just copies references.
        batches.copyInto(batchArray);

        // Format matters only to the extent that it changes the size of a
        // single entry.
        if (isDetailed == false) {
            entrySize = SIZE_NONDETAIL_ENTRY;
        }

        else {
            entrySize = SIZE_DETAIL_ENTRY;
        }

        if (Debug.isTracing())
            Debug
                    .println(id, " numberOfBatches=" + numberOfBatches + //$NON-NLS-1$
                            " entrySize=" + entrySize); //$NON-NLS-1$

        for (int i = 0; i < batchArray.length; i++) {
            byte[] batch = (byte[]) batchArray[i];
            int batchLength = batch.length;

            if (Debug.isTracing())
                Debug.println(id, " batchIndex=" + i + //$NON-NLS-1$
                        " numberOfBatches=" + numberOfBatches + //$NON-NLS-1$
                        " batch=" + batch + " batchLength=" + batchLength); //$NON-NLS-1$ //$NON-NLS-2$

            Debug.jrioAssert(id, (batchLength % entrySize) == 0);

            int j = 0;
            while (j < batchLength) {
                // The entry type is the second byte of the entry header.
                int entryTypeOffset = j + 1;
                byte entryType = batch[entryTypeOffset];

                if (Debug.isTracing())
                    Debug.println(id, " entryIndex=" + j + //$NON-NLS-1$
                            " batchLength=" + batchLength + "entryTypeOffset=" //$NON-NLS-1$ //$NON-NLS-2$
                            + entryTypeOffset + " entryType=" + entryType); //$NON-NLS-1$

                // Skip empty entries and entries of the unwanted kind
                if ((isDetailed == true) && ((entryType == FILE_TYPE_IGNORE_FILE)
						|| !(((isDirectory == true) && (entryType == FILE_TYPE_NONVSAM_PDS))
						|| ((isFile == true) && (entryType != FILE_TYPE_NONVSAM_PDS))))) {
                    j += entrySize;
                    continue;
                }

                if (Debug.isTracing())
                    Debug.println(id, " result=" + result); //$NON-NLS-1$

                result++;
                j += entrySize;
            }
        }

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Retrieves the next batch of catalog entries under this qualifier,
     * following the given name.
     * 
     * @param prevName
     *            (byte[]) name that precedes the first name of interest. Note
     *            that this should be fixed length blank padded.
     * 
     * @param batchSize
     *            (int) number of names to attempt to return
     * 
     * @return (byte[]) array of zero or more fixed length entries
     *         concatenated into one buffer. 0 length return would be expected
     *         when no datasets follow the "prevName" name.
     * 
     * @see #getBatches(boolean)
     */
    private final byte[] getNextBatch(byte[] prevName, int batchSize,
            boolean isDetailed) {
        final String id =
                (Debug.isTracing() == false) ? null : CID
                        + ".getNextBatch(byte[],int,boolean)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug
                    .entry(id, " prevName=" + prevName + " as String=" + //$NON-NLS-1$ //$NON-NLS-2$
                            new String(prevName) + "  batchSize=" + batchSize //$NON-NLS-1$
                            + " isDetailed=" + isDetailed); //$NON-NLS-1$

        byte[] result = null;

        try {
            // The HLQ is passed as a blank-padded field of up to 8 bytes, the level width the
            // catalog expects.
            byte[] nativeLevelBytes =
                    DataSetName.getByteArrayFromName(_nativeName,
                            _nativeNameLength, MAX_DS_LEVEL_BYTES);

            result =
                    NativeCatalog.getDataSetControlBlockBytesForLevel(
                            nativeLevelBytes,
                            prevName, // Not really a filter but a starting point.
                            batchSize, // how many names to return at a time
                            isDetailed, // get 210 bytes instead of 44
                            _errorObject, Debug.isTracing());
        }

        catch (NativeException ne) {
            // rethrowError is expected to throw; if it returns instead, finally turns the null
            // result into an empty array, which ends the listing.
            ne.rethrowError();
        } finally {
            // Ensures the method never returns null, so callers can always read batch.length.
            if (result == null) {
                result = new byte[0];
            }
        }

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }

    /**
     * Converts byte arrays into an array of java strings, each item
     * representing an OS/390 file name. Each name starts at 'skip' and ends
     * at the first blank or after 'trunc' bytes.
     * 
     * @param byteArrays
     *            represent arbitrary (yet fixed) length names returned
     *            from JNI layer.
     * 
     * @return String[] containing a list of file names.
     */
    private final static String[] newStringArraySkipTrunc(byte[][] byteArrays,
            int skip, int trunc) {
        final String id =
                (Debug.isTracing() == false) ? null : CID
                        + ".newStringArraySkipTrunc(byte[][],int,int)"; //$NON-NLS-1$

        if (Debug.isTracing())
            Debug.entry(id, " byteArrays=" + byteArrays + //$NON-NLS-1$
                    " .lenght=" + byteArrays.length + //$NON-NLS-1$
                    " skip=" + skip + " trunc=" + trunc); //$NON-NLS-1$ //$NON-NLS-2$

        int byteArraysLength = byteArrays.length;
        // The blank is taken in the default charset, the same one used to encode BLANK_DSN_BYTES.
        byte blankChar = " ".getBytes()[0]; //$NON-NLS-1$
        String[] result = new String[byteArraysLength];

        for (int i = 0; i < byteArraysLength; i++) {
            int truncate = trunc;

            // Stops at the first blank. A name with no blank keeps all trunc bytes; a blank at
            // skip gives an empty string.
            for (int j = skip; j < (trunc + skip); j++) {
                if (byteArrays[i][j] != blankChar) {
                    continue;
                }

                // Update position with that of the initial blank character.
                truncate = j - skip;
                break;
            }

            if (Debug.isTracing())
                Debug.println(id, " i=" + i + //$NON-NLS-1$
                        ", .length=" + byteArrays[i].length + //$NON-NLS-1$
                        ", skip=" + skip + //$NON-NLS-1$
                        ", trunc=" + trunc + //$NON-NLS-1$
                        " truncate=" + truncate); //$NON-NLS-1$

            // Decodes with the JVM default charset, so names are only readable when that matches
            // the native encoding.
            result[i] = new String(byteArrays[i], skip, truncate);
        }

        if (Debug.isTracing())
            Debug.exit(id, " result=" + result); //$NON-NLS-1$

        return result;
    }
}
