package com.ibm.recordio.util;

import com.ibm.recordio.KeyDescriptor;
import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.INativeException;
import com.ibm.recordio.os390nonvsam.NativeException;
import com.ibm.recordio.os390vsam.NativeKeyFile;

/**
 * Defines and deletes VSAM keyed files by running IDCAMS commands.
 * 
 * @version $Revision: 1.18 $
 */
public class KeyedAccessRecordFileUtils implements IConstants, com.ibm.recordio.os390nonvsam.IConstants
{

    private static final String CID =
            "com.ibm.recordio.util.KeyedAccessRecordFileUtils<$Revision: 1.18 $>";

    /**
     * Every cluster, data, index and alternate index component is defined on this one volume.
     */
    private static final String VSAM_VOLUME = "METWK2";

    /**
     * IDCAMS input is read as fixed 80-byte card images.
     */
    private static final int CARD_LENGTH = 80;

    /**
     * IDCAMS reads columns 2 to 72 by default, so with this offset a command string should stay
     * within 67 characters.
     */
    private static final int COMMAND_OFFSET = 5;

    /**
     * Defines a keyed file;
     * 
     * DEFINE CLUSTER (NAME(<clusterName>.CLUSTER) VOLUMES() TRK(4 4)
     * NOREUSE INDEXED KEYS() RECORDSIZE(80 250)) DATA
     * (NAME(<clusterName>.DATA)) INDEX
     * (NAME(<clusterName>.INDEX))
     * 
     * @param clusterName The name of the cluster.
     * @param maxRecordLength The maximum record length, including the primary
     *            key.
     * @param primaryIndexPathName The name the primary index path entry
     *            <code>String</code>.
     * @param primaryIndexKeyDescriptor @see KeyDescriptor
     * @return <code>true</code> if the cluster definition succeeded.
     */
    public static final boolean defineKeyedFile(String clusterName,
            int maxRecordLength, String primaryIndexPathName,
            KeyDescriptor primaryIndexKeyDescriptor)
    {
        // The id string is only built while tracing, so the concatenation costs nothing otherwise.
        String id = !Debug.isTracing() ? null :
                CID
                        + ".defineUniqueKeyedFile(String,String,KeyDescriptor)";
        if (Debug.isTracing())
            Debug.entry(id, " clusterName=" + clusterName
                    + " primaryIndexPathName=" + primaryIndexPathName
                    + " primaryIndexKeyDescriptor="
                    + primaryIndexKeyDescriptor);

        boolean result = false;
        // Check that the path starts with "//".
        if (clusterName.startsWith("//"))
        {
            System.out.println(VSAM_VOLUME);

            // Drops the prefix that was just checked, so IDCAMS gets the bare data set name. A
            // null clusterName fails earlier, with a NullPointerException from startsWith.
            result =
                    vsamDefineCluster(
                            clusterName.substring(OS390_PREFIX_LENGTH),
                            maxRecordLength, primaryIndexKeyDescriptor);
            if (Debug.isTracing()) Debug.exit(id, " result=" + result);
            return result;
        }
        else
            throw new IllegalArgumentException("clusterName=" + clusterName);
    }

    /**
     * Define alternative files
     * 
     * DEFINE AIX ( NAME(<clusterName>.$<index>.[N]UAIX) RECORDS(25) -
     * KEYS(<length>,<offset>) - VOLUMES(METWK2) - [NON]UNIQUEKEY -
     * RELATE(<clusterName>.CLUSTER)) - DATA - (NAME
     * (<clusterName>.$<index>.[N]UAIXDA)) - INDEX(NAME
     * (<clusterName>.$<index>.[N]UAIXIX)) -
     * 
     * DEFINE PATH ( NAME(<alternativeIndexPathName>) -
     * PATHENTRY(<clusterName>.$<index>.[N]UAIX)) -
     * 
     * BLDINDEX INDATASET(<clusterName>.CLUSTER) - OUTDATASET(
     * <clusterName>.$<index>.[N]UAIX)
     * 
     * @param clusterName The name of the cluster.
     * @param altIndexFileIsUnique
     * @param altIndexPathNames
     * @return <code>true</code> if all alternative index definitions
     *         succeeded.
     */
    public static boolean defineAltIndexFiles(String clusterName,
            boolean[] altIndexFileIsUnique, String[] altIndexPathNames,
            KeyDescriptor[] altIndexKeyDescriptors)
    {
        String id = !Debug.isTracing() ? null :
                CID
                        + ".defineUniqueKeyedFile(String,boolean[],KeyDescriptor[])";
        if (Debug.isTracing()) Debug.entry(id);

        boolean result = false;
        // Check that the parameter arrays are all of the same length.
        if (altIndexFileIsUnique.length != altIndexPathNames.length
                || altIndexPathNames.length != altIndexKeyDescriptors.length)
            throw new IllegalArgumentException("altIndexFileIsUnique="
                    + altIndexFileIsUnique + " altIndexPathNames="
                    + altIndexPathNames + " altIndexKeyDescriptors="
                    + altIndexKeyDescriptors);

        // Check that the path starts with "//".
        if (clusterName.startsWith("//"))
        {
            // Drops the prefix that was just checked before the names are built.
            result =
                    vsamDefine(clusterName.substring(OS390_PREFIX_LENGTH),
                            altIndexFileIsUnique, altIndexPathNames,
                            altIndexKeyDescriptors);
            if (Debug.isTracing()) Debug.exit(id, " result=" + result);
            return result;
        }
        else
            throw new IllegalArgumentException("clusterName=" + clusterName);
    }

    /**
     * Deletes a keyed file.
     * 
     * DELETE <clusterName>.CLUSTER CLUSTER - PURGE - ERASE
     * 
     * @param clusterName The name of the cluster.
     */
    public static boolean deleteKeyedFile(String clusterName)
    {
        String id = !Debug.isTracing() ? null :
                CID + ".deleteKeyedFile(String)";
        if (Debug.isTracing()) Debug.entry(id);

        boolean result = false;
        if (clusterName.startsWith("//"))
        {
            // Deleting the base cluster also removes the alternate indexes and paths related to
            // it. PURGE deletes even before the retention date, and ERASE overwrites the data.
            String nativeFileName = clusterName.substring(OS390_PREFIX_LENGTH)
                    + ".CLUSTER";
            String vsamDelete[] =
                { "DELETE  " + nativeFileName + " - ", "CLUSTER - ", "PURGE - ",
                        "ERASE" };
            try
            {
                int idcamsRC = executeIdcamsCommand(vsamDelete);

                // Only return code 0 counts as deleted. Exceptions are printed and leave result
                // false.
                if (idcamsRC == 0) result = true;
            }
            catch (Exception e)
            {
                // The failure is reported only through the false result, with the exception
                // printed to standard error.
                System.err.println(e);
                e.printStackTrace(System.err);
            }
            if (Debug.isTracing()) Debug.exit(id, " result=" + result);
            return result;
        }
        else
            throw new IllegalArgumentException("clusterName=" + clusterName);
    }

    /**
     * Defines the files for a unique or non unique keyed file.
     * 
     * @param clusterName the name of the cluster.
     * @param altIndexFileIsUnique an array that indicates if the alternative
     *            index is unique or non unique.
     * @param altIndexPathNames an array that defines the name of the
     *            alternative index path name <code>String</code>.
     * @return <code>true</code> if the VSAM keyed file definition succeeded.
     */
    private static boolean vsamDefine(String clusterName,
            boolean[] altIndexFileIsUnique, String[] altIndexPathNames,
            KeyDescriptor[] altIndexKeyDescriptors)
    {
        String id = !Debug.isTracing() ? null :
                CID
                        + ".vsamDefine(String,KeyDescriptor,boolean[],KeyDescriptor[])";
        if (Debug.isTracing()) Debug.entry(id);
        // With empty arrays the loop never runs and false is returned.
        boolean result = false;

        // The three arrays are parallel: entry i of each describes alternate index i, and i also
        // becomes the $<index> part of the names.
        for (int i = 0; i < altIndexFileIsUnique.length; i++)
        {
            if (altIndexFileIsUnique[i])
                result =
                        defineUniqueAltIndex(clusterName, i,
                                altIndexKeyDescriptors[i], altIndexPathNames[i]);
            else
                result =
                        defineNonUniqueAltIndex(clusterName, i,
                                altIndexKeyDescriptors[i], altIndexPathNames[i]);
            // Stops at the first failure. Alternate indexes already defined stay in place, and
            // later entries are not attempted.
            if (!result) break;
        }
        if (Debug.isTracing()) Debug.exit(id, " result=" + result);
        return result;
    }

    /**
     * Defines a VSAM keyed file.
     * 
     * @param clusterName the name of the cluster.
     * @return <code>true</code> if the VSAM keyed file definition succeeded.
     */
    private static final boolean vsamDefineCluster(String clusterName,
            int maxRecordLength, KeyDescriptor primaryIndexKeyDescriptor)
    {
        String id = !Debug.isTracing() ? null :
                CID + ".defineCluster(String,int,KeyDescriptor)";
        if (Debug.isTracing()) Debug.entry(id, " clusterName=" + clusterName
                + " maxRecordLength=" + maxRecordLength
                + " primaryIndexKeyDescriptor=" + primaryIndexKeyDescriptor);
        boolean result = false;

        int offset = primaryIndexKeyDescriptor.getOffset();
        int length = primaryIndexKeyDescriptor.getLength();

        // KEYS gives the length first, then the offset. An 8-byte key at offset 0 yields KEYS(8
        // 0).
        String vsamDefine[] = { "DEFINE  CLUSTER  - ",
                " (NAME(" + clusterName + ".CLUSTER)" + " - ",
                "VOLUMES(" + VSAM_VOLUME + ") - ",
                "TRK(4 4) NOREUSE INDEXED KEYS(" + length + " " + offset + ")"
                        + " RECORDSIZE(80 250)) - ",
                "DATA  (NAME(" + clusterName + ".DATA))" + " - ",
                "INDEX (NAME(" + clusterName + ".INDEX))" + " " };

        try
        {
            int idcamsRC = executeIdcamsCommand(vsamDefine);
            if (idcamsRC == 0) result = true;
        }
        catch (Exception e)
        {
            System.err.println(e);
            e.printStackTrace(System.err);
        }
        if (Debug.isTracing()) Debug.exit(id, " result=" + result);
        return result;
    }

    // DEFINE AIX (NAME(<clusterName>.$<index>.[N]UAIX) - RECORDS(25) - KEYS(
    // <length>,<offset>) - VOLUMES(METWK2) - [NON]UNIQUEKEY - RELATE(
    // <clusterName>.CLUSTER)) - DATA (NAME (<clusterName>.$<index>.[N]UAIXDA))
    // - INDEX(NAME (<clusterName>.$<index>.[N]UAIXIX)) -
    private static boolean defineUniqueAltIndex(String clusterName, int index,
            KeyDescriptor altIndexKeyDescriptor, String indexPathName)
    {
        String id = !Debug.isTracing() ? null :
                CID
                        + ".defineUniqueAltIndex(String,KeyDescriptor,String)";
        if (Debug.isTracing()) Debug.entry(id, " clusterName=" + clusterName
                + " index=" + index + " altIndexKeyDescriptor="
                + altIndexKeyDescriptor + " indexPathName=" + indexPathName);

        boolean result = false;
        // The alternate key uses the same length-then-offset order, comma-separated. A 4-byte key
        // at offset 10 yields KEYS(4,10).
        int offset = altIndexKeyDescriptor.getOffset();
        int length = altIndexKeyDescriptor.getLength();

        // One IDCAMS run holding three commands in order. The alternate index must exist before
        // DEFINE PATH and BLDINDEX can name it. RELATE needs the base cluster already defined, so
        // defineKeyedFile has to succeed before this runs. A trailing hyphen continues a command
        // onto the next card. The blank card separates the commands. Index 1 of cluster USER.KF
        // gives USER.KF.$1.UAIX, with USER.KF.$1.UAIXDA and USER.KF.$1.UAIXIX as its data and
        // index.
        String vsamDefineUnique[] =
            {
                    // DEFINE AIX ( NAME
                    // (<clusterName>.$<index>.UAIX) - RECORDS(25) -
                    // KEYS( <length>,<offset>) - VOLUMES(METWK2) -
                    // UNIQUEKEY -
                    // RELATE(<clusterName>.CLUSTER)) - DATA
                    // (NAME(<clusterName>.$<index>.UAIXDA)) - INDEX
                    // (NAME(<clusterName>.$<index>.UAIXIX)) -
                    "DEFINE    AIX  -     ",
                    "(NAME(" + clusterName + ".$" + index + ".UAIX" + ")"
                            + "  - ",
                    "RECORDS(25)    -  ",
                    "KEYS(" + length + "," + offset + ")      -  ",
                    "VOLUMES(" + VSAM_VOLUME + ") - ",
                    "UNIQUEKEY     - ",
                    "RELATE(" + clusterName + ".CLUSTER" + ")) - ",
                    "DATA  -  ",
                    "(NAME(" + clusterName + ".$" + index + ".UAIX" + "DA"
                            + ")) -  ",
                    "INDEX -   ",
                    "(NAME(" + clusterName + ".$" + index + ".UAIX" + "IX"
                            + "))    ",
                    "                                             ",
                    // DEFINE PATH ( NAME(<indexPathName>) -
                    // PATHENTRY(<clusterName>.$<index>.UAIX))
                    "DEFINE  PATH  -    ",
                    "(NAME(" + indexPathName.substring(OS390_PREFIX_LENGTH)
                            + ")"
                            + "  - ",
                    "PATHENTRY(" + clusterName + ".$" + index + ".UAIX"
                            + "))  ",
                    "                                             ",
                    // BLDINDEX INDATASET(<clusterName>.CLUSTER) -
                    // OUTDATASET( <clusterName>.$<index>.UAIX)
                    "BLDINDEX   -       ",
                    "INDATASET(" + clusterName + ".CLUSTER" + ")" + " -  ",
                    "OUTDATASET(" + clusterName + ".$" + index + ".UAIX" + ") " };

        // Any return code other than 0, including IDCAMS warning level 4, is reported as failure.
        int idcamsRC = executeIdcamsCommand(vsamDefineUnique);
        if (idcamsRC == 0) result = true;

        return result;
    }

    // DEFINE AIX (NAME(<clusterName>.$<index>.[N]UAIX) - RECORDS(25) - KEYS(
    // <length>,<offset>) - VOLUMES(METWK2) - [NON]UNIQUEKEY - RELATE(
    // <clusterName>.CLUSTER)) - DATA (NAME (<clusterName>.$<index>.[N]UAIXDA))
    // - INDEX(NAME (<clusterName>.$<index>.[N]UAIXIX)) -
    private static boolean defineNonUniqueAltIndex(String clusterName,
            int index, KeyDescriptor altIndexKeyDescriptor, String indexPathName)
    {
        String id = !Debug.isTracing() ? null :
                CID
                        + ".defineNonUniqueAlternativeIndex(String,KeyDescriptor,String)";
        if (Debug.isTracing()) Debug.entry(id, " clusterName=" + clusterName
                + " index=" + index + " altIndexKeyDescriptor="
                + altIndexKeyDescriptor + " indexPathName=" + indexPathName);

        boolean result = false;
        int offset = altIndexKeyDescriptor.getOffset();
        int length = altIndexKeyDescriptor.getLength();

        // Same command sequence as the unique case, with NONUNIQUEKEY and the NUAIX suffix. Index
        // 0 of USER.KF gives USER.KF.$0.NUAIX.
        String vsamDefineNonUnique[] =
            {
                    // DEFINE AIX ( NAME
                    // (<clusterName>.$<index>.NUAIX) - RECORDS(25) -
                    // KEYS( <length>,<offset>) - VOLUMES(METWK2) -
                    // NONUNIQUEKEY -
                    // RELATE(<clusterName>.CLUSTER)) - DATA
                    // (NAME(<clusterName>.$<index>.NUAIXDA)) - INDEX
                    // (NAME(<clusterName>.$<index>.NUAIXIX)) -
                    "DEFINE    AIX  -     ",
                    "(NAME(" + clusterName + ".$" + index + ".NUAIX" + ")"
                            + "  - ",
                    "RECORDS(25)    -  ",
                    "KEYS(" + length + "," + offset + ")      -  ",
                    "VOLUMES(" + VSAM_VOLUME + ") - ",
                    "NONUNIQUEKEY     - ",
                    "RELATE(" + clusterName + ".CLUSTER" + ")) - ",
                    "DATA  -  ",
                    "(NAME(" + clusterName + ".$" + index + ".NUAIX" + "DA"
                            + ")) -  ",
                    "INDEX -   ",
                    "(NAME(" + clusterName + ".$" + index + ".NUAIX" + "IX"
                            + "))    ",
                    "                                             ",
                    // DEFINE PATH ( NAME(<indexPathName>) -
                    // PATHENTRY(<clusterName>.$<index>.NUAIX))
                    "DEFINE  PATH  -    ",
                    "(NAME(" + indexPathName.substring(OS390_PREFIX_LENGTH)
                            + ")"
                            + "  - ",
                    "PATHENTRY(" + clusterName + ".$" + index + ".NUAIX"
                            + "))  ",
                    "                                             ",
                    // BLDINDEX INDATASET(<clusterName>.CLUSTER) -
                    // OUTDATASET( <clusterName>.$<index>.NUAIX)
                    "BLDINDEX   -       ",
                    "INDATASET(" + clusterName + ".CLUSTER" + ")" + " -  ",
                    "OUTDATASET(" + clusterName + ".$" + index + ".NUAIX"
                            + ") " };

        // Any return code other than 0, including IDCAMS warning level 4, is reported as failure.
        int idcamsRC = executeIdcamsCommand(vsamDefineNonUnique);
        if (idcamsRC == 0) result = true;

        return result;
    }

    /**
     * Executes an Idcams command.
     * 
     * @param idcamsCommandString
     * @return the IDCAMS return code.
     */
    private static int executeIdcamsCommand(String[] idcamsCommandString)
    {
        String id = !Debug.isTracing() ? null :
                CID + ".executeIdcamsCommand(String)";
        if (Debug.isTracing()) Debug.entry(id);

        INativeException error = new NativeException();
        // Stays -1 if building the cards or the native call throws, so callers see a failure
        // because only 0 counts as success.
        int idcamsRC = -1;

        // One card per command string: three strings give 240 bytes.
        byte[] idcamsCommandBytes =
                new byte[CARD_LENGTH * idcamsCommandString.length];

        try
        {
            // New byte arrays are all zero, so blanking must come before the strings are copied
            // in.
            blankBytes(idcamsCommandBytes);
            for (int i = 0; i < idcamsCommandString.length; i++)
            {
                // Each string becomes one 80-byte card that starts at column 6: string i goes to
                // byte 5 + i * 80, so the third string starts at byte 165. The count is the
                // string's character count, which assumes one byte per character in the default
                // charset. A string longer than 75 characters spills into the next card. On the
                // last card it throws instead, which is caught and gives -1.
                System.arraycopy(idcamsCommandString[i].getBytes(), 0,
                        idcamsCommandBytes, COMMAND_OFFSET + (i * CARD_LENGTH),
                        idcamsCommandString[i].length());
            }
            idcamsRC =
                    NativeKeyFile.invokeIdcams(idcamsCommandBytes, error,
                            Debug.isTracing());
        }
        catch (Exception e)
        {
            System.err.println(e);
            e.printStackTrace(System.err);
        }
        if (Debug.isTracing()) Debug.exit(id, " idcamsRC=" + idcamsRC);
        return idcamsRC;
    }

    /**
     * Fills a byte array with blanks in the default encoding, the one the card text is in.
     * 
     * @param bytesToBlank
     */
    private static void blankBytes(byte[] bytesToBlank)
    {

        String id = !Debug.isTracing() ? null : CID + ".blankBytes(byte[])";
        for (int i = 0; i < bytesToBlank.length; i++)
        {
            // The untouched columns of every card read as spaces rather than as zero bytes.
            bytesToBlank[i] = " ".getBytes()[0];
        }
    }
}
